/*
 * Shows a centred popup that explains one grading influence factor: a title, then either a detail
 * text or two tag flows of disease names, and an optional action button whose label and target
 * come from jumpType and addedValue. showPop dims the activity window and fills the views from a
 * GradeInfluencFactorBean, and the dismiss listener undims it. For jumpType 1 the button asks the
 * presenter for a questionnaire while a progress bar replaces the button. On success this popup
 * closes and QuestionOnePop opens with the result. Presenter errors appear as toasts through the
 * host activity.
 */
package com.drasavia.health.control.utils.view.popwindow.grade

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.activity.symptom.bf.StartBFActivity
import com.drasavia.health.control.activity.symptom.bmi.BMIActivity
import com.drasavia.health.control.activity.symptom.bp.StartBPActivity
import com.drasavia.health.control.activity.symptom.heart.HeartActivity
import com.drasavia.health.control.activity.symptom.old.BloodSugarSymptomActivity
import com.drasavia.health.control.activity.symptom.old.PsychologicalSymptomActivity
import com.drasavia.health.control.activity.symptom.sleep.SleepActivity
import com.drasavia.health.control.activity.symptom.sport.SportActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.AnswerBean
import com.drasavia.health.control.data.GradeInfluencFactorBean
import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.persenter.question.GetQuestionVoByUserPidIF
import com.drasavia.health.control.persenter.question.GetQuestionVoByUserPidPersenter
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.view.StreamingViewGroup
import com.drasavia.health.control.utils.view.popwindow.PopWindowAlphaChnage

import unnamed.SpUtil

class InfluenceFactorPop(private val activity: Activity, private val context: Context, private val view: View) :
        QuestionOnePop.QuestionPopListener,
        GetQuestionVoByUserPidIF.View {

    /**
     * Used only to show toasts for presenter errors.
     */
    private val baseActivity: BaseActivity
    private val mGetQuestionVoByUserPidPersenter: GetQuestionVoByUserPidPersenter
    /**
     * Built once and reused for every questionnaire result; it is given this class as its
     * listener.
     */
    private var mQonePop: QuestionOnePop
    /**
     * Captured at construction; showPop and the dismiss listener animate this window's dim level.
     */
    private var window: Window = activity.window
    private lateinit var popupWindow: PopupWindow
    private lateinit var tv_title: TextView
    private lateinit var tv_change: TextView
    private lateinit var tv_content: TextView
    private lateinit var ll_stream: LinearLayout
    private lateinit var streamV1: StreamingViewGroup
    private lateinit var streamV2: StreamingViewGroup
    private lateinit var pb: ProgressBar
    private var mUserInfo: UserInfoBean


    init {
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        baseActivity = activity as BaseActivity
        mQonePop = QuestionOnePop(activity, context, view, this)
        mUserInfo = SpUtil.getUserInfo(context)
        mGetQuestionVoByUserPidPersenter = GetQuestionVoByUserPidPersenter(context, this)
        // Runs last so the popup and all lateinit views exist before showPop can be called.
        init()
    }

    private fun init() {


        // Inflated with a null root, so the size comes from the PopupWindow constructor: full
        // width, content height.
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_pop_influence_factor, null)

        popupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Focusable plus outside touch means a tap outside or the back key closes the popup, which
        // triggers the dismiss listener.
        popupWindow.setFocusable(true)
        popupWindow.setOutsideTouchable(true)
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog)
        // Gives the window a background; on older platform versions, closing on an outside touch
        // depends on one.
        popupWindow.setBackgroundDrawable(BitmapDrawable(context.resources))


        // Reverses the 1 to 0.6 dim that showPop applies.
        popupWindow.setOnDismissListener {
            PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1f), window)
        }

        tv_title = inflate.findViewById(R.id.tv_title)
        tv_change = inflate.findViewById(R.id.tv_change)
        tv_content = inflate.findViewById(R.id.tv_content)
        ll_stream = inflate.findViewById(R.id.ll_stream)
        streamV1 = inflate.findViewById(R.id.streamV1)
        streamV2 = inflate.findViewById(R.id.streamV2)
        pb = inflate.findViewById(R.id.pb)

        // Initial state: button visible, progress bar hidden.
        shwLoding(false)
    }


    fun showPop(data: GradeInfluencFactorBean) {
        // Clears any loading state left by an earlier request, because the popup is reused.
        shwLoding(false)
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1f, 0.6f), window)
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)


        // pop title
        tv_title.text = data.factorTitle

        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the disease tag
        // flows instead of the text.
        if (TextUtils.isEmpty(data.tipsDetail)) {
            tv_content.visibility = View.GONE
            ll_stream.visibility = View.VISIBLE

            // One margin object is shared by every tag; the margins are 15 raw pixels, not dp.
            val streamLp = ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
            )
            streamLp.setMargins(15, 15, 15, 15)
            // Both flows are cleared first so tags from an earlier showPop don't build up.
            streamV1.removeAllViews()
            streamV2.removeAllViews()
            addSon(streamV1, data.diseases, streamLp)
            addSon(streamV2, data.otherDiseases, streamLp)
        } else {
            tv_content.visibility = View.VISIBLE
            ll_stream.visibility = View.GONE
            tv_content.text = data.tipsDetail
        }


        // Reset on each show because jumpType 0 hides the button.
        tv_change.visibility = View.VISIBLE
        when (data.jumpType) {
            // 0不跳
            0 -> {
                tv_change.visibility = View.GONE
            }

            // 1 跳到问卷各项文本
            1 -> {
                tv_change.text = context.getString(R.string.incorrect_records_click_edit)
                tv_change.setSingleClickListener {
                    // addedValue serves as the questionnaire id, and the user pid is read again at
                    // click time. The popup stays open with the progress bar until the result
                    // callback closes it.
                    mGetQuestionVoByUserPidPersenter.APIgetQuestionVoByUserPid(data.addedValue.toLong(), SpUtil.getUserInfo(context).pid)
                }
            }

            // 数据添加、测量（血糖、血压等）
            2 -> {
                tv_change.text = context.getString(R.string.incorrect_records_click_edit)
                // addedValue 1 to 8 picks a module label; any other value keeps the generic edit
                // label.
                when (data.addedValue) {

                    1 -> tv_change.text = "去${context.getString(R.string.blood_lipid)}管理"//"血脂"
                    2 -> tv_change.text = "去${context.getString(R.string.blood_sugar)}管理"//"血糖"
                    3 -> tv_change.text = "去${context.getString(R.string.blood_pressure)}管理"//"血压"
                    4 -> tv_change.text = "去${context.getString(R.string.bmi_weight)}管理"//"bmi体重"
                    5 -> tv_change.text = "去${context.getString(R.string.heart_rate)}管理"//"心率"
                    6 -> tv_change.text = "去${context.getString(R.string.sleep)}管理"//"睡眠"
                    7 -> tv_change.text = "去${context.getString(R.string.psychological)}管理"//"心理症状"
                    8 -> tv_change.text = "去运动管理"//"运动"
                }

                // Same mapping as the labels. For example, addedValue 3 is labelled blood pressure
                // and opens StartBPActivity. Any other value only closes the popup.
                tv_change.setSingleClickListener {
                    when (data.addedValue) {
                        1 -> StartBFActivity.goIntent(context)
                        2 -> BloodSugarSymptomActivity.goIntent(context)
                        3 -> StartBPActivity.goIntent(context)
                        4 -> BMIActivity.goIntent(context)
                        5 -> HeartActivity.goIntent(context)
                        6 -> SleepActivity.goIntent(context)
                        7 -> PsychologicalSymptomActivity.goIntent(context)
                        8 -> SportActivity.goIntent(context)
                    }
                    dimmiss()
                }
            }

            // 重新测试问卷
            3 -> {
                // Here addedValue is the questionnaire id passed to the retest screen.
                tv_change.text = "点击重新测试"
                tv_change.setSingleClickListener {
                    QuestionListProgressActivity.goIntent(context, data.addedValue.toLong())
                    dimmiss()
                }
            }

        }


    }

    /**
     * Calls dismiss only while the popup is showing.
     */
    fun dimmiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    /**
     * The button and the progress bar are never visible together.
     */
    private fun shwLoding(isLoading: Boolean) {
        tv_change.visibility = if (isLoading) View.GONE else View.VISIBLE
        pb.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * A null or empty list still gets one placeholder tag, so neither flow is left blank.
     */
    private fun addSon(streamVG: StreamingViewGroup, dataList: List<String>?, stImp: ViewGroup.MarginLayoutParams) {
        if (dataList == null || dataList.isEmpty()) {
            addTv(streamVG, "[未患有相关疾病]", stImp)
        } else {
            dataList.forEach { addTv(streamVG, it, stImp) }
        }
    }

    /**
     * Each tag keeps to one line and cuts long names with an ellipsis; the padding is in raw
     * pixels.
     */
    private fun addTv(streamVG: StreamingViewGroup, title: String, stImp: ViewGroup.MarginLayoutParams) {
        val tv = TextView(context)
        tv.layoutParams = stImp
        tv.setPadding(15, 7, 15, 7)
        tv.text = title
        tv.textSize = 15f
        tv.setTextColor(ContextCompat.getColor(tv.context, R.color.c6))
        tv.setBackgroundResource(R.drawable.c3_r8)
        tv.maxLines = 1
        tv.ellipsize = TextUtils.TruncateAt.END
        streamVG.addView(tv)
    }


    /**
     * Closes this popup even when data is null; only a non-null result opens QuestionOnePop.
     */
    override fun psAPIgetQuestionVoByUserPid(data: QuestionVo?) {
        dimmiss()
        if (data != null) {
            mQonePop.showPop(true, data)
        }
    }

    /**
     * apiType is ignored, so any request of this presenter toggles the button and progress bar.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        shwLoding(visiable)
    }

    /**
     * The error callbacks below all show the message as a toast.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        baseActivity.showToast2(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        baseActivity.showToast2(msg)
    }

    override fun onError(msg: String) {
        baseActivity.showToast2(msg)
    }

    /**
     * The QuestionOnePop listener callbacks take no action here.
     */
    override fun postAnswerOk() {
    }

    override fun OnOkChoosed(answerBean: AnswerBean) {
    }

}
