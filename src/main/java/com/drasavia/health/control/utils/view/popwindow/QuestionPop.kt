/*
 * Shows a bottom popup that asks one question and hands the answer back through
 * QuestionPopListener. The popup and its views are inflated once in the constructor and reused.
 * Each showPop call refills the title and explanation, empties the shared framelayout and builds
 * one input for the question type: option chips, a date picker or a ruler. Every input that
 * succeeds goes through getAnswers, which calls the listener and then dismisses. Showing dims the
 * activity window to 0.6 alpha, and the dismiss listener restores it to 1.0.
 */
package com.drasavia.health.control.utils.view.popwindow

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
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.get
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.data.MyQuestionBean
import com.drasavia.health.control.data.MyQuestionOption
import com.drasavia.health.control.data.QuestionAnswerBean
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XTimeUtil
import com.drasavia.health.control.utils.view.StreamingViewGroup
import com.drasavia.health.control.utils.view.ruler.RuleView
import java.text.DateFormat
import java.text.SimpleDateFormat

/**
 * activity supplies the window that is dimmed, and view is only the anchor for showAtLocation. As
 * an AnimatorUpdateListener, the class turns each animated Float into the window's alpha.
 */
class QuestionPop(private val activity: Activity,
                  private val context: Context,
                  private val view: View,
                  private val questionPopListener: QuestionPopListener) : ValueAnimator.AnimatorUpdateListener {
    private val TAG = "QuestionPop"

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this runs before
     * the declarations below. init() only assigns lateinit properties, which have no initializer.
     * Giving any of them an initializer here would overwrite what init() set.
     */
    init {
        init()
    }

    private lateinit var popupWindow: PopupWindow
    private lateinit var window: Window
    private var animator: ValueAnimator? = null
    private lateinit var inflate: View
    private lateinit var framelayout: FrameLayout
    private lateinit var ll: LinearLayout
    private lateinit var iv_doctor: ImageView
    private lateinit var tv_question: TextView
    private lateinit var tv_question_explanation: TextView
    private lateinit var tpv: TimePickerView

    /**
     * Builds a full-width, wrap-height popup that takes focus and ignores outside touches. The
     * dismiss listener undoes showPop's dimming on every dismissal path, including dimmiss().
     */
    private fun init() {
        window = activity.window
        inflate = LayoutInflater.from(context).inflate(R.layout.view_pop_question_main, null)
        popupWindow = PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = false
        popupWindow.animationStyle = R.style.style_popwindow
        popupWindow.setBackgroundDrawable(BitmapDrawable(context.getResources()))
        popupWindow.setOnDismissListener {
            PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1.0f), activity.window)
        }
        ll = inflate.findViewById(R.id.ll)
        iv_doctor = inflate.findViewById(R.id.iv_doctor)
        tv_question = inflate.findViewById(R.id.tv_question)
        tv_question_explanation = inflate.findViewById(R.id.tv_question_explanation)
        framelayout = inflate.findViewById(R.id.framelayout)
        // The empty listener on ll consumes taps on the content area, so they never reach the
        // root's dismiss listener set in showPop.
        ll.setSingleClickListener {}
    }


    /***
     * 显示
     */
    fun showPop(canClickDimiss: Boolean, questionVo: MyQuestionBean) {
        // The root listener is set or cleared on every call because the popup is reused, so a
        // dismiss-on-tap from an earlier call would otherwise stay active.
        if (canClickDimiss) {
            inflate.setSingleClickListener {
                dimmiss()
            }
        } else {
            inflate.setOnClickListener(null)
        }
        tv_question.text = questionVo.questionTitle
        // With no explanation, the text is hidden and its listener cleared, so a link from a
        // previously shown question cannot be opened.
        if (questionVo.questionExplanation == null) {
            tv_question_explanation.visibility = View.GONE
            tv_question_explanation.setOnClickListener(null)
        } else {
            tv_question_explanation.visibility = View.VISIBLE
            tv_question_explanation.text = questionVo.questionExplanation.questionTitle
            // Opens the explanation in ShowH5Activity, using its title and passing link for both
            // URL arguments.
            tv_question_explanation.setSingleClickListener {
                ShowH5Activity.goIntent(context, questionVo.questionExplanation.questionTitle, questionVo.questionExplanation.link,
                        questionVo.questionExplanation.link, "", true)
            }
        }

        // Removes the previous question's input. Every builder below adds its view to framelayout,
        // so without this, inputs would stack up.
        framelayout.removeAllViews()
        // 0 single choice, 1 multiple choice, 2 date, 3 integer, 4 decimal
        when (questionVo.questionType) {
            0 -> {
                addChooseView(questionVo, true)
            }
            1 -> {
                addChooseView(questionVo, false)
            }
            2 -> {
                dateSelect(questionVo)
            }
            3 -> {
                numberSelect(false, questionVo)
            }
            4 -> {
                numberSelect(true, questionVo)
            }
        }
        // Dims first, then shows. The matching 0.6 to 1.0 change lives in the dismiss listener set
        // in init().
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1.0f, 0.6f), activity.window)
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 消失
     */
    fun dimmiss() {
        // Does nothing if the popup is already hidden, so it is safe to call repeatedly or after
        // the answer has been sent.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    /**
     * The listener gets the answer before dismissal, so it runs while the window is still dimmed.
     */
    private fun getAnswers(answerBean: QuestionAnswerBean) {
        questionPopListener.OnOkChoosed(answerBean)
        dimmiss()
    }

    /**
     * Missing options report the error with the type number appended and add no view, yet showPop
     * still shows the popup with an empty input area.
     */
    private fun addChooseView(questionVo: MyQuestionBean, isSingle: Boolean) {
        if (questionVo.questionOptions == null) {
            questionPopListener.onError(context.resources.getString(R.string.abnormal_parameter) + questionVo.questionType)
            return
        }
        val questionOptions = questionVo.questionOptions
        val view = LayoutInflater.from(context).inflate(R.layout.view_pop_list_select, null)
        val layout = view.findViewById<FrameLayout>(R.id.fl_select)
        val tv_ok = view.findViewById<TextView>(R.id.tv_ok)
        // Single choice commits on the first tap, so only multiple choice needs a confirm button.
        tv_ok.visibility = if (isSingle) View.GONE else View.VISIBLE
        val group: ViewGroup
        val params: ViewGroup.MarginLayoutParams
        // Six or more options go into a StreamingViewGroup, while five or fewer go into a
        // right-aligned vertical LinearLayout. In both cases one params object with 15 px margins
        // is shared by every chip.
        if (questionOptions.size > 5) {
            group = StreamingViewGroup(context)
            params = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(15, 15, 15, 15)
        } else {
            group = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.RIGHT
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            params = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(15, 15, 15, 15)
            }
        }
        for (questionOption in questionOptions) {
            val tv = TextView(context).apply {
                layoutParams = params
                setPadding(35, 10, 35, 10)
                text = questionOption.optionTitle
                textSize = 16f
                if (isSingle) {
                    setBackgroundResource(R.drawable.water_c3_r8)
                } else {
                    setBackgroundResource(R.drawable.c3_r8)
                }
                setTextColor(context.resources.getColor(R.color.c6))
            }

            // Selection state lives on the option objects, not on the views. A single tap clears
            // every option, marks this one and submits optionValue.toInt(). A multiple-choice tap
            // picks the style from the state before the toggle, so an unselected chip gets
            // c0_r8/c2 and then becomes selected.
            tv.setSingleClickListener {
                if (isSingle) {
                    clearSingleChoose(group, questionOptions)
                    questionOption.isSelected = true
                    getAnswers(QuestionAnswerBean("", questionVo.pid, questionOption.optionValue.toInt()))
                } else {
                    if (questionOption.isSelected) {
                        tv.setBackgroundResource(R.drawable.c3_r8)
                        tv.setTextColor(context.resources.getColor(R.color.c6))
                    } else {
                        tv.setBackgroundResource(R.drawable.c0_r8)
                        tv.setTextColor(context.resources.getColor(R.color.c2))
                    }
                    questionOption.isSelected = !questionOption.isSelected
                }
            }
            group.addView(tv)
        }
        if (isSingle) {
            tv_ok.setOnClickListener(null)
        } else {
            tv_ok.setSingleClickListener {
                // Joins the selected titles, each followed by ";". For example, choosing A and C
                // gives "A;C;". With nothing chosen, onError is called and the popup stays open.
                // Text answers carry -1 as their numeric value.
                var s1 = ""
                for (bean in questionOptions) {
                    if (bean.isSelected) {
                        s1 += bean.optionTitle + ";"
                    }
                }
                if (TextUtils.isEmpty(s1)) {
                    questionPopListener.onError(context.resources.getString(R.string.ple_select_option))
                } else {
                    getAnswers(QuestionAnswerBean(s1, questionVo.pid, -1))
                }
            }
        }

        layout.addView(group)
        framelayout.addView(view)

    }

    /**
     * Resets the flag on every option and restyles every child. The cast holds because
     * addChooseView adds only TextViews to the group.
     */
    private fun clearSingleChoose(group: ViewGroup, questionOptions: List<MyQuestionOption>) {
        for (questionOption in questionOptions) {
            questionOption.isSelected = false
        }
        val childCount = group.childCount
        for (i in 0 until childCount) {
            val view = group[i] as TextView
            view.apply {
                setBackgroundResource(R.drawable.c3_r8)
                setTextColor(context.resources.getColor(R.color.c6))
            }
        }
    }

    /**
     * 日期选择组建
     */
    private fun dateSelect(questionVo: MyQuestionBean) {
        // The picker allows dates from 1900-01-01 to today and starts at defaultValue, or at
        // 1970-01-01 when that is empty. The chosen date is sent as yyyy-MM-dd.
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        val calendar = XTimeUtil.String2Calendar(XTimeUtil.getNowTime2())
        val calendar1 = XTimeUtil.String2Calendar("1900-01-01")
        val calendar2 = if (TextUtils.isEmpty(questionVo.defaultValue)) {
            XTimeUtil.String2Calendar("1970-01-01")
        } else {
            XTimeUtil.String2Calendar(questionVo.defaultValue)
        }

        tpv = TimePickerBuilder(context, OnTimeSelectListener { date, v ->
            getAnswers(QuestionAnswerBean(df.format(date),
                    questionVo.pid, -1))

        })
                .setLayoutRes(R.layout.view_customize_pickerview, CustomListener { v ->
                    //自己控制确认按钮
                    v.findViewById<View>(R.id.tv_ok).setSingleClickListener {
                        // tpv is assigned once build() returns, before any click can happen.
                        // returnData() fires the OnTimeSelectListener above, which submits the
                        // date.
                        tpv.returnData()
                    }
                })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("", "", "", "", "", "")
                .setContentTextSize(20)
                .setTitleColor(R.color.c7)
                .setTitleSize(15)
                .setSubCalSize(15)
                .setSubmitColor(R.color.c1)
                .setCancelColor(R.color.c1)
                .setOutSideColor(
                        ContextCompat.getColor(
                                context,
                                R.color.cn
                        )
                )
                .setBgColor(
                        ContextCompat.getColor(
                                context,
                                R.color.cn
                        )
                )
                .isCenterLabel(false)
                .setDate(calendar2)
                .setRangDate(calendar1, calendar)
                .setDecorView(framelayout)
                .setOutSideCancelable(false)
                .build()


        // The picker ignores the back key and outside taps, so its custom confirm button is its
        // only way to submit.
        tpv.setKeyBackCancelable(false) //返回键不能关闭
        tpv.show(false)
    }

    /**
     * 数字选择
     */
    private fun numberSelect(isFloat: Boolean, questionVo: MyQuestionBean) {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_main_number_choose, null)
        val center_value: TextView = view.findViewById(R.id.center_value)
        val title: TextView = view.findViewById(R.id.title)
        val rule_view: RuleView = view.findViewById(R.id.rule_view)
        val tv_ok: TextView = view.findViewById(R.id.tv_ok)
        // Sends the ruler's current value as text, with -1 as the numeric field.
        tv_ok.setOnClickListener(object : OnSingleClickListener {
            override fun onSingleClick(v: View) {
                getAnswers(QuestionAnswerBean(rule_view.currentValue.toString(),
                        questionVo.pid, -1))
            }

        })
        // Keeps the centre label in step with the ruler while it moves.
        rule_view.setOnValueChangedListener { value -> center_value.text = value.toString() }

        // With no rangeUnit, the title is "?" and the ruler runs from 0 to 555, starting at 120 in
        // steps of 1. Otherwise it uses the unit's min, max and median, in steps of 0.01 for
        // decimals or 1 for integers.
        if (questionVo.rangeUnit == null) {
            title.text = "?"
            rule_view.setValue(0f, 555f, 120f,
                    1f, 10)
        } else {
            title.text = questionVo.rangeUnit.unit
            val min = questionVo.rangeUnit.min
            val max = questionVo.rangeUnit.max
            val median = questionVo.rangeUnit.median
            if (isFloat) {
                rule_view.setValue(min.toFloat(), max.toFloat(), median.toFloat(),
                        0.01f, 10)
            } else {
                rule_view.setValue(min.toFloat(), max.toFloat(), median.toFloat(),
                        1f, 10)
            }
        }

        framelayout.addView(view)
    }

    /**
     * The cast requires a Float-valued animator, such as one made with ValueAnimator.ofFloat.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val alpha = animation.animatedValue as Float
        changeBgAlpha(alpha)
    }

    /**
     * 设置窗口背景
     *
     * @param alpha 透明度
     */
    private fun changeBgAlpha(alpha: Float) {
        // The attributes are assigned back because changing the returned LayoutParams alone does
        // not update the window.
        val lp = window.attributes
        lp.alpha = alpha
        window.attributes = lp
    }

    /**
     * OnOkChoosed receives each submitted answer just before dismissal. onError receives messages
     * for missing options and for an empty multiple-choice confirm.
     */
    interface QuestionPopListener {
        fun OnOkChoosed(answerBean: QuestionAnswerBean)
        fun onError(msg: String)
    }
}
