/*
 * Shows one questionnaire question in a bottom PopupWindow, builds the matching answer input and
 * submits the chosen answer. showPop either renders a given QuestionVo at once or asks
 * GetQuestionVoByUserPidPersenter to fetch one, and psAPIgetQuestionVoByUserPid feeds the result
 * into the same initQuestion path. initQuestion dims the window, refills framelayout with an
 * option list, a date picker or a ruler, then shows the popup. Every input ends in getAnswers,
 * which tells the listener and passes the answer to SaveOtherAnswersPersenter; the save callback
 * posts EventBus events and closes the popup. The questionnaire and warning pids are kept in
 * fields across calls and sent with each save.
 */
package com.drasavia.health.control.utils.view.popwindow.grade

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.get

import com.alibaba.fastjson.JSONArray
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.AnswerBean
import com.drasavia.health.control.data.AnswerBean2
import com.drasavia.health.control.data.QuestionAnswerBean
import com.drasavia.health.control.data.QuestionOption
import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.data.SaveAnswersResultBean
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.persenter.SaveOtherAnswersContract
import com.drasavia.health.control.persenter.SaveOtherAnswersPersenter
import com.drasavia.health.control.persenter.question.GetQuestionVoByUserPidIF
import com.drasavia.health.control.persenter.question.GetQuestionVoByUserPidPersenter
import com.drasavia.health.control.utils.GsonUtils
import com.drasavia.health.control.utils.eventbus.ETagQuestion
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.timeutil.XTimeUtil
import com.drasavia.health.control.utils.view.StreamingViewGroup
import com.drasavia.health.control.utils.view.popwindow.PopWindowAlphaChnage
import com.drasavia.health.control.utils.view.ruler.RuleView

import java.text.SimpleDateFormat

import org.greenrobot.eventbus.EventBus

import unnamed.SpUtil

/**
 * Acts as the view for both presenters. The activity must be a BaseActivity, because the init
 * block casts it and the cast throws otherwise. The popup is anchored to view.
 */
class QuestionOnePop(private val activity: Activity, private val context: Context, private val view: View, private val questionPopListener: QuestionPopListener) :
    ValueAnimator.AnimatorUpdateListener,
    GetQuestionVoByUserPidIF.View, SaveOtherAnswersContract.View {

    private lateinit var iv_doctor: ImageView
    private val TAG = "QuestionOnePop"

    private lateinit var inflate: View

    private lateinit var ll: LinearLayout
    /**
     * The host activity's window. Its alpha is lowered while the popup is open and restored when
     * the popup is dismissed.
     */
    private var window: Window = activity.window
    /**
     * Read once at construction. Its pid is sent with both the question fetch and the answer save.
     */
    private var mUserInfo: UserInfoBean

    private lateinit var framelayout: FrameLayout
    private val baseActivity: BaseActivity
    private lateinit var tpv: TimePickerView

    private val mXFormatTimeUtil = XFormatTimeUtil()
    private var mQuestionVo: QuestionVo? = null
    private val mSaveOtherAnswersPersenter: SaveOtherAnswersPersenter
    private val mGetQuestionVoByUserPidPersenter: GetQuestionVoByUserPidPersenter

    /**
     * -1 means unset. showPop overwrites these only with values other than -1, so a later call
     * without them keeps the earlier pids.
     */
    private var mQuestionnairePid: Long
    private var mAiAfWarnPid: Long


    /**
     * OnOkChoosed fires as soon as an answer is built, before the save request. postAnswerOk fires
     * only after the save succeeds. onError covers bad input, an unsupported type and an empty
     * multi-choice.
     */
    interface QuestionPopListener {
        fun postAnswerOk()
        fun onError(msg: String)
        fun OnOkChoosed(answerBean: AnswerBean)
    }


    private lateinit var popupWindow: PopupWindow

    /**
     * Runs after the property initializers above it, so window is already set. The lateinit text
     * views declared further down have no initializer, so init() can assign them here.
     */
    init {
        mUserInfo = SpUtil.getUserInfo(context)
        baseActivity = activity as BaseActivity
        mSaveOtherAnswersPersenter = SaveOtherAnswersPersenter(context, this)
        mGetQuestionVoByUserPidPersenter = GetQuestionVoByUserPidPersenter(context, this)
        init()
        mQuestionnairePid = -1
        mAiAfWarnPid = -1
    }

    /**
     * Builds the popup at full width and wrapped height. The dismiss listener raises the alpha
     * from 0.6 back to 1.0 on every close, whatever the cause.
     */
    private fun init() {
        inflate = LayoutInflater.from(context).inflate(R.layout.view_pop_question_main, null)
        popupWindow = PopupWindow(inflate, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        with(popupWindow) {
            isFocusable = true
            isOutsideTouchable = false
            animationStyle = R.style.style_popwindow
            val colorDrawable = BitmapDrawable(context.resources)
            setBackgroundDrawable(colorDrawable)
            setOnDismissListener {
                PopWindowAlphaChnage.getInstance().animaChange(
                    floatArrayOf(0.6f, 1.0f), window
                )
            }
        }
        ll = inflate.findViewById(R.id.ll)
        iv_doctor = inflate.findViewById(R.id.iv_doctor)
        tv_question = inflate.findViewById(R.id.tv_question)
        tv_question_explanation = inflate.findViewById(R.id.tv_question_explanation)
        framelayout = inflate.findViewById(R.id.framelayout)


        // Gives the content area its own click handler, so taps on it are consumed and never reach
        // the root's dismiss listener set in showPop.
        ll.setSingleClickListener {

        }
    }


    private lateinit var tv_question: TextView
    private lateinit var tv_question_explanation: TextView

    /**
     *  状态 1单选 2多选 3驳回 4日期 5数字 6小数
     */
    fun showPop(canClickDimiss: Boolean = true, questionVo: QuestionVo? = null,
                questionPid: Long = -1,
                questionnairePid: Long = -1,
                aiAfWarnPid: Long = -1,) {

        // The -1 defaults leave any previously stored pid untouched.
        if (questionnairePid != -1L) {
            mQuestionnairePid = questionnairePid
        }
        if (aiAfWarnPid != -1L) {
            mAiAfWarnPid = aiAfWarnPid
        }

        // With questionPid -1 the passed questionVo is rendered directly. Otherwise nothing is
        // shown until the fetch callback arrives.
        if (questionPid == -1L) {
            initQuestion(questionVo)
        } else {
            mGetQuestionVoByUserPidPersenter.APIgetQuestionVoByUserPid(questionPid, mUserInfo.pid)
        }
        // With canClickDimiss, a tap on the root outside the content area closes the window.
        if (canClickDimiss) {
            inflate.setSingleClickListener {
                dimmiss()
            }
        } else {
            inflate.setOnClickListener(null)
        }

    }

    /**
     * Rejects a null question or one with an empty title by reporting an error and closing,
     * without ever showing the popup.
     */
    private fun initQuestion(questionVo: QuestionVo?) {
        if (null == questionVo || TextUtils.isEmpty(questionVo.questionTitle)) {
            val string = context.getString(R.string.abnormal_parameter)
            questionPopListener.onError(string)
            dimmiss()
            return
        }
        // The question's own questionnaire pid is used only when none was supplied to showPop.
        if (mQuestionnairePid == -1L) {
            mQuestionnairePid = questionVo.questionnairePid
        }
        mQuestionVo = questionVo
        tv_question.text = questionVo.questionTitle
        // With no explanation the line is hidden and unclickable. Otherwise tapping it opens
        // ShowH5Activity with the explanation title, and its link is passed as two arguments.
        if (questionVo.questionExplanation == null) {
            tv_question_explanation.visibility = View.GONE
            tv_question_explanation.setOnClickListener(null)
        } else {
            tv_question_explanation.visibility = View.VISIBLE
            tv_question_explanation.text = questionVo.questionExplanation.questionTitle
            tv_question_explanation.setSingleClickListener {
                ShowH5Activity.goIntent(
                    context,
                    questionVo.questionExplanation.questionTitle,
                    questionVo.questionExplanation.link,
                    questionVo.questionExplanation.link,
                    "",
                    true
                )
            }
        }
        //[ 1单选 2多选 3驳回 4 日期 5数字 6小数  ]
        PopWindowAlphaChnage.getInstance().animaChange(
            floatArrayOf(
                1.0f,
                0.6f
            ), window
        )
        // Clears the previous question's input so repeated calls do not stack views.
        framelayout.removeAllViews()
        // For a type value not listed here, nothing is added, yet the popup is still shown with
        // only the title.
        when (questionVo.questionType) {
            1 -> {
                //单选
                addChooseView(questionVo, true)
            }
            2 -> {
                //多选
                addChooseView(questionVo, false)
            }
            3 -> {
                //驳回,不支持
                questionPopListener.onError("类型不支持")
                // Undoes the dim just applied. If the popup is showing, dismissing it lets the
                // dismiss listener restore the alpha. If it is not showing, that listener will not
                // fire, so the alpha is restored directly. Then the method returns before
                // showAtLocation.
                if (popupWindow.isShowing) {
                    dimmiss()
                } else {
                    PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1.0f), window)
                }
                return
            }
            4 -> {
                //日期选择
                dateSelect(questionVo)
            }
            5 -> {
                //数字选择
                numberSelect(questionVo, false)
            }
            6 -> {
                //小数选择
                numberSelect(questionVo, true)
            }
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 消失
     */
    fun dimmiss() {
        // Calls dismiss only while the popup is showing, and the dismiss listener then restores
        // the window alpha.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    /**
     * Pairs answerContent[i] with answerValue[i] by index, so answerValue needs at least as many
     * entries as answerContent. For example, a multi-choice with A and C picked gives content [A,
     * C] and values [-1, -1], which becomes two QuestionAnswerBean entries sharing one timestamp.
     * All of them are wrapped into a single AnswerBean2.
     */
    private fun getAnswers(answerBean: AnswerBean) {
        // One timestamp is shared by every entry of this submission.
        val nowTime = mXFormatTimeUtil.getNowTime(0, 0, 0, 0)
        val answerList: MutableList<QuestionAnswerBean> = ArrayList()
        val answerlist: MutableList<AnswerBean2> = ArrayList()
        for (i in 0 until answerBean.answerContent.size) {
            val questionAnswerBean = QuestionAnswerBean(
                answerBean.answerContent[i],
                answerBean.questionPid,
                answerBean.answerValue[i],
                nowTime
            )
            answerList.add(questionAnswerBean)
        }
        // The list is serialized with Gson and parsed back by fastjson into a JSONArray, which
        // AnswerBean2 carries along with both stored pids.
        val answerBean2 = AnswerBean2(
            answerBean.questionPid,
            JSONArray.parseArray(GsonUtils.INSTANCE.toJson(answerList)),
            mQuestionnairePid,
            mAiAfWarnPid
        )
        answerlist.add(answerBean2)
        // The listener hears about the answer before the save is sent, so it is told even if the
        // save later fails.
        questionPopListener.OnOkChoosed(answerBean)
        mSaveOtherAnswersPersenter.savaAnswersOthers(answerlist, mQuestionnairePid, mUserInfo.pid, mAiAfWarnPid)
    }

    /**
     * View - 保存答案成功
     */
    override fun psSavaAnswersOthers(
        data: SaveAnswersResultBean?,
        answerList: MutableList<AnswerBean2>?
    ) {
        // After a successful save the method notifies the listener, shows a toast, posts two
        // ETagQuestion events to EventBus subscribers and closes the popup.
        questionPopListener.postAnswerOk()
        baseActivity.showToast2(context.getString(R.string.submitted_data))
        EventBus.getDefault().post(ETagQuestion(7400, 24L))
        EventBus.getDefault().post(ETagQuestion(7401, true))
        dimmiss()
    }

    /**
     * View 请求 -  某个问题获取 [QuestionVo] 成功
     */
    override fun psAPIgetQuestionVoByUserPid(data: QuestionVo?) {
        // A null result returns quietly, and the popup stays hidden.
        initQuestion(data ?: return)
    }


    /**
     * The activity's loading dialog is shown or hidden for any apiType.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        baseActivity.showLoadingDialog(visiable)
    }

    /**
     * Errors only produce a toast, and the popup is left as it is.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        baseActivity.showToast2(msg)
    }

    override fun psBusinessError(
        apiType: String,
        code: String,
        msg: String
    ) {
        baseActivity.showToast2(msg)
    }

    /**
     * 添加选择
     */
    private fun addChooseView(questionVo: QuestionVo, single: Boolean) {
        val questionOptions = questionVo.questionOptions
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_pop_list_select, null)
        val layout = inflate.findViewById<FrameLayout>(R.id.fl_select)
        val tv_ok = inflate.findViewById<TextView>(R.id.tv_ok)
        // A single choice submits on tap, so its confirm button is hidden.
        tv_ok.visibility = if (single) {
            View.GONE
        } else {
            View.VISIBLE
        }

        val ref: ViewGroup
        val layoutParams: ViewGroup.MarginLayoutParams
        if (questionOptions.size > 5) {
            ref = StreamingViewGroup(context)
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(15, 15, 15, 15)
        } else {
            ref = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.RIGHT
                val layoutParams2 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                setLayoutParams(layoutParams2)
            }
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(15, 15, 15, 15)
        }

        // Finds the first option whose relationType is "2" or "3". For example, the types
        // ["1","3","1"] give index 1. Only that first one is cleared by clearOptioin23.
        var index = -1
        for (i in questionOptions.indices) {
            if ("2" == questionOptions[i].relationType || "3" == questionOptions[i].relationType) {
                index = i
                break
            }
        }
        // Children are added in questionOptions order, and clearOptioin23 relies on this when it
        // looks up ref[index].
        for (item in questionOptions) {
            val tv1 = TextView(context)
            tv1.layoutParams = layoutParams
            tv1.setPadding(35, 10, 35, 10)
            tv1.text = item.optionTitle
            tv1.textSize = 16f
            if (single) {
                tv1.setBackgroundResource(R.drawable.water_c3_r8)
            } else {
                tv1.setBackgroundResource(R.drawable.c3_r8)
            }
            tv1.setTextColor(context.resources.getColor(R.color.c6))
            tv1.setSingleClickListener {
                // Clears every selection, marks the tapped option and submits immediately with its
                // title and value.
                if (single) {
                    clearOptioinChoose(ref, questionOptions) //单选清除
                    item.isSelected = true
                    val answerBean = AnswerBean(questionVo.pid, listOf(item.optionTitle), listOf(item.optionValue))
                    getAnswers(answerBean)
                } else {
                    // A tap on a selected option reverts its look. Selecting an option first
                    // deselects the "2"/"3" option; if the tapped option is itself "2"/"3", every
                    // selection is cleared. The flag is toggled last, so the tapped option ends up
                    // selected. For example, with options 0 and 2 selected, tapping the "3" option
                    // at index 1 leaves only index 1 selected.
                    if (item.isSelected) {
                        tv1.setBackgroundResource(R.drawable.c2_r6)
                        tv1.setTextColor(ContextCompat.getColor(context, R.color.c6))
                    } else {
                        if (index != -1) {
                            clearOptioin23(ref, questionOptions, index) //清除2、3类型选项
                        }
                        if ("2" == item.relationType || "3" == item.relationType) {
                            clearOptioinChoose(ref, questionOptions) //2、3清除所有
                        }

                        tv1.setBackgroundResource(R.drawable.c0_r6)
                        tv1.setTextColor(ContextCompat.getColor(context, R.color.c2))
                    }
                    item.isSelected = !item.isSelected
                }
            }
            ref.addView(tv1)
        }
        if (single) {
            tv_ok.setOnClickListener(null)
        } else {
            // Collects the selected titles in option order, each with the value -1. With nothing
            // selected it reports an error and sends nothing.
            tv_ok.setSingleClickListener {
                val answerList: MutableList<String> = ArrayList()
                val valueList: MutableList<Int> = ArrayList()
                for (item in questionOptions) {
                    if (item.isSelected) {
                        answerList.add(item.optionTitle)
                        valueList.add(-1)
                    }
                }
                if (answerList.isEmpty()) {
                    questionPopListener.onError(context.resources.getString(R.string.ple_select_option))
                } else {
                    val answerBean = AnswerBean(questionVo.pid, answerList, valueList)
                    getAnswers(answerBean)
                }
            }
        }
        layout.addView(ref)
        framelayout.addView(inflate)
    }

    /**
     * Resets every option flag and every child's look. It assumes that every child of ref is a
     * TextView.
     */
    private fun clearOptioinChoose(ref: ViewGroup, questionOptions: List<QuestionOption>) {
        for (item in questionOptions) {
            item.isSelected = false
        }
        val childCount = ref.childCount
        for (i in 0 until childCount) {
            val view1 = ref[i] as TextView
            view1.setBackgroundResource(R.drawable.c3_r8)
            view1.setTextColor(context.resources.getColor(R.color.c6))
        }
    }

    /**
     * Deselects only the option at index, and its view at the same child position.
     */
    private fun clearOptioin23(ref: ViewGroup, questionOptions: List<QuestionOption>, index: Int) {
        questionOptions[index].isSelected = false
        val tv1 = ref[index] as TextView
        tv1.setBackgroundResource(R.drawable.c2_r6)
        tv1.setTextColor(ContextCompat.getColor(context, R.color.c6))
    }


    /**
     * 时间选择器
     */
    private fun dateSelect(questionVo: QuestionVo) {
        // Shows a year-month-day picker inside framelayout, limited to 1900-01-01 through today
        // and starting at 1970-01-01. The picked date is sent as a yyyy-MM-dd string with the
        // value -1.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val nowTime = XTimeUtil.getNowTime2()
        //时间选择器

        val cal1 = XTimeUtil.String2Calendar(nowTime)
        val cal2 = XTimeUtil.String2Calendar("1900-01-01")
        val cal3 = XTimeUtil.String2Calendar("1970-01-01")
        tpv = TimePickerBuilder(context
        ) { data, view ->
            val format = simpleDateFormat.format(data)
            val list: MutableList<String> = ArrayList()
            list.add(format)
            val answerBean = AnswerBean(questionVo.pid, list, listOf(-1))
            getAnswers(answerBean)
        }.setLayoutRes(R.layout.view_customize_pickerview) {
            val tv = it.findViewById<View>(R.id.tv_ok)
            tv.setSingleClickListener { //完成
                tpv.returnData()
            }
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("", "", "", "", "", "")
            .setContentTextSize(20)
            .setTitleColor(R.color.c7)
            .setTitleSize(15)
            .setSubCalSize(15)
            .setSubmitColor(R.color.c1)
            .setCancelColor(R.color.c1)
            .setOutSideColor(context.resources.getColor(R.color.cn))
            .setBgColor(context.resources.getColor(R.color.cn))
            .isCenterLabel(false)
            .setDate(cal3)
            .setRangDate(cal2, cal1)
            .setDecorView(framelayout)
            .setOutSideCancelable(false)
            .build()
        // Neither the back key nor an outside tap can cancel the picker, so leaving it means
        // picking a date or closing the popup.
        tpv.setKeyBackCancelable(false) //回退键监听
        tpv.show(false)
    }


    /**
     * 数子选择器
     */
    private fun numberSelect(questionVo: QuestionVo, isDecimal: Boolean) {
        // Shows a ruler whose current value is mirrored in tv_number. Confirming sends that value
        // as text with the value -1.
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.fragment_main_number_choose, null)
        val tv_number = inflate.findViewById<TextView>(R.id.tv_number)
        val tv_unit = inflate.findViewById<TextView>(R.id.tv_unit)
        val rule_view = inflate.findViewById<RuleView>(R.id.rule_view)
        val tv_ok = inflate.findViewById<TextView>(R.id.tv_ok)
        tv_ok.setOnClickListener(object : OnSingleClickListener {
            override fun onSingleClick(v: View) {
                val answerBean = AnswerBean(questionVo.pid, listOf(rule_view.currentValue.toString()), listOf(-1))
                getAnswers(answerBean)
            }
        })

        rule_view.setOnValueChangedListener { currentValue ->
            tv_number.text = currentValue.toString()
        }

        // Without a range, the unit shows "?" and the ruler falls back to fixed bounds, start and
        // step.
        if (questionVo.rangeUnit == null) {
            tv_unit.text = "?"
            rule_view.setValue(0f, 555f, 120f, 1f, 10)
        } else {
            tv_unit.text = questionVo.rangeUnit.unit
            val min = questionVo.rangeUnit.min
            val max = questionVo.rangeUnit.max
            var mid = questionVo.rangeUnit.med
            // A start value outside [min, max] is replaced by the midpoint. For example, min 30,
            // max 200 and med 250 give 115.
            if (mid !in min..max) { //不在范围重新赋值
                mid = (min + max) / 2
            }

            // Decimal questions step by 0.01 and whole-number questions by 1, over the same range.
            if (isDecimal) {
                rule_view.setValue(
                    min.toFloat(),
                    max.toFloat(),
                    mid.toFloat(),
                    0.01f,
                    10
                ) //小数
            } else {
                rule_view.setValue(
                    min.toFloat(),
                    max.toFloat(),
                    mid.toFloat(),
                    1f,
                    10
                ) //数字
            }
        }

        framelayout.addView(inflate)
    }


    /**
     * Takes each animated value as a Float and applies it as the window alpha.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue
        value as Float
        changeBgAlpha(value)
    }

    /**
     * 设置背景透明度
     */
    private fun changeBgAlpha(alpha: Float) {
        // Changes alpha on the attributes object and assigns it back, so the window applies the
        // new value.
        val lp = window.attributes
        lp.alpha = alpha
        window.attributes = lp
    }


}
