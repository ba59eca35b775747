/*
 * Builds the answer widget for one chatbot questionnaire message and adds it to a host
 * FrameLayout. showOption picks the widget from the question's numeric type: tappable option rows,
 * a text field, a year-month-day picker or a RuleView ruler. Each widget sends the user's answer
 * to OnAnswerPostListener as a RobotAnswerBean. The bean holds one QuestionAnswerRobot2 with the
 * display strings, the option values, the first option's pid and the question number, plus the
 * questionnaire pid. Failed input checks go to onToast instead. Multi-select state lives in the
 * shared QuestionOptionRobot objects' isSelected flags, which the submit button reads back.
 */
package com.drasavia.health.control.activity.message

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.get

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.QuestionAnswerRobot2
import com.drasavia.health.control.data.QuestionMsg
import com.drasavia.health.control.data.QuestionOptionRobot
import com.drasavia.health.control.data.RobotAnswerBean
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XTimeUtil
import com.drasavia.health.control.utils.view.StreamingViewGroup
import com.drasavia.health.control.utils.view.ruler.RuleView

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Holds no question state of its own apart from the picker field: each showOption call adds a new
 * view to viewGrooup and leaves earlier ones in place.
 */
class RobotQuestionHelp(
    private val context: Context,
    private val viewGrooup: FrameLayout,
    val listener: OnAnswerPostListener
) {

    /**
     * Callback for the widgets this class builds: onAnswerPost gets every finished answer, and
     * onToast gets the hint text when submit is pressed with nothing chosen or typed.
     */
    interface OnAnswerPostListener {
        fun onAnswerPost(data: RobotAnswerBean)
        fun onToast(msg:String)
    }

    // 显示问题的选项
    fun showOption(questionVo: QuestionMsg) {
        // Types 1 to 6 are handled; any other questionType adds nothing and posts nothing.
        when (questionVo.questionType) {
            1 -> // 单选
                addChooseView(questionVo, true)

            2 -> // 多选
                addChooseView(questionVo, false)

            3 -> // 文本
                fillInText(questionVo)

            4 -> // 日期
                dateSelect(questionVo)

            5 -> // 数值
                numberSelect(questionVo, false)

            6 -> // 数值 小数
                numberSelect(questionVo, true)

        }
    }

    /**
     * Builds one row per option. Single mode posts on the first tap, while multi mode toggles rows
     * and posts through tv_ok. Callers must supply at least one option, because the tv_leapfrog
     * and tv_ok answers read questionOptions[0].optionPid.
     */
    private fun addChooseView(questionVo: QuestionMsg, single: Boolean) {
        val questionOptions = questionVo.questionOptions
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_robot_question_list_select, null)
        val layout = view.findViewById<FrameLayout>(R.id.fl_select)
        val tvLEapFrog = view.findViewById<TextView>(R.id.tv_leapfrog)
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)
        // Only multi-select needs a confirm button, because a single-select tap already submits.
        tvOk.visibility = if (single) View.GONE else View.VISIBLE


        // tv_leapfrog is shown only when the question carries a defaultValue, and it posts that
        // default as the answer.
        if(TextUtils.isEmpty(questionVo.defaultValue)){
            tvLEapFrog.visibility = View.GONE
        }else{
            tvLEapFrog.visibility = View.VISIBLE
            // In single mode the default is parsed with toInt() as the option value, so it must be
            // an integer string. Multi mode sends -1 as the value instead.
            tvLEapFrog.setSingleClickListener{
                listener.onAnswerPost(RobotAnswerBean(3,-1,listOf(QuestionAnswerRobot2(
                    listOf(questionVo.defaultValue),
                    listOf(if(single) questionVo.defaultValue.toInt() else -1),
                    questionOptions[0].optionPid,
                    questionVo.questionNumber
                )),questionVo.questionnairePid))
            }
        }
        val group: ViewGroup
        val params: ViewGroup.MarginLayoutParams
        // More than five options go into a flowing StreamingViewGroup of wrap-content chips. For
        // example, six options give chips with 15px margins, while five give a right-aligned
        // vertical stack of full-width rows with 30/10 margins.
        if (questionOptions.size > 5) {
            group = StreamingViewGroup(context)
            params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(15, 15, 15, 15)
        } else {
            group = LinearLayout(context)
            group.orientation = LinearLayout.VERTICAL
            group.gravity = Gravity.RIGHT
            group.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(30, 10, 30, 10)
        }
        for (robot in questionOptions) {
            val tv = TextView(context)
            // Every row is given this same params instance, chosen above by option count.
            tv.layoutParams = params
            tv.setPadding(35, 15, 35, 15)
            tv.text = robot.optionTitle
            tv.textSize = 16f
            if (single) {
                // Single and multi rows start with different backgrounds. Rows are cut to one line
                // with an ellipsis, so long titles are truncated.
                tv.setBackgroundResource(R.drawable.water_c2_r6)
            } else {
                tv.setBackgroundResource(R.drawable.c2_r6)
            }
            tv.setTextColor(ContextCompat.getColor(context, R.color.c6))
            tv.maxLines = 1
            tv.ellipsize = TextUtils.TruncateAt.END
            tv.elevation = 1f
            tv.setSingleClickListener (){
                // Single choice clears every option's flag and restyles all rows, marks the tapped
                // option, then posts its title and value right away.
                if (single) {
                    clearSingleChoose(group, questionOptions)
                    robot.isSelected = true
                    listener.onAnswerPost(RobotAnswerBean(3,-1,listOf(QuestionAnswerRobot2(
                        listOf(robot.optionTitle),
                        listOf(robot.optionValue),
                        robot.optionPid,
                        questionVo.questionNumber
                    )),questionVo.questionnairePid))
                } else {
                    // The style is picked from the old flag before it is flipped: a selected row
                    // goes back to c2_r6 with c6 text, and an unselected one becomes c0_r6 with c2
                    // text.
                    if (robot.isSelected) {
                        it.setBackgroundResource(R.drawable.c2_r6)
                        it.setTextColor(ContextCompat.getColor(context, R.color.c6))
                    } else {
                        it.setBackgroundResource(R.drawable.c0_r6)
                        it.setTextColor(ContextCompat.getColor(context, R.color.c2))
                    }
                    robot.isSelected = !robot.isSelected
                }
            }
            group.addView(tv)
        }
        // The null listener in single mode matches the hidden button.
        if(single){
            tvOk.setOnClickListener(null)
        }else{
            tvOk.setSingleClickListener {
                val data = ArrayList<String>()
                val data2 = ArrayList<Int>()
                // Answers are gathered in option-list order, not tap order. For example, tapping
                // the third and then the first option sends [first, third].
                for(robot in questionOptions){
                    if(robot.isSelected){
                        data.add(robot.optionTitle)
                        data2.add(robot.optionValue)
                    }
                }
                // Pressing submit with no option flagged shows a toast, and nothing is posted.
                if(data.isEmpty()){
                    listener.onToast(context.getString(R.string.ple_select_option))
                }else{
                    listener.onAnswerPost(RobotAnswerBean(3,-1,listOf(QuestionAnswerRobot2(
                        data,
                        data2,
                        questionOptions[0].optionPid,
                        questionVo.questionNumber
                    )),questionVo.questionnairePid))
                }
            }
        }
        layout.addView(group)
        viewGrooup.addView(view)
    }

    /**
     * Resets both the data flags and the row styles. It casts every child to TextView, which holds
     * because addChooseView adds only TextViews to the group.
     */
    private fun clearSingleChoose(group: ViewGroup, questionOptions: List<QuestionOptionRobot>){
        for(robot in questionOptions){
            robot.isSelected = false
        }
        val cc = group.childCount
        for(i in 0 until cc){
            val tv = group[i] as TextView
            tv.setBackgroundResource(R.drawable.c2_r6)
            tv.setTextColor(context.resources.getColor(R.color.c6))
        }
    }

    /**
     * Set by each dateSelect call. The custom layout's tv_ok reads it inside a click listener,
     * which only runs after build() has assigned it.
     */
    private lateinit var tpv : TimePickerView

    // 日期也是单选
    private fun dateSelect(questionVo: QuestionMsg) {
        // Answers are formatted as year-month-day, to match the three wheels enabled below.
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        val selectedDate: Calendar = XTimeUtil.String2Calendar(XTimeUtil.getNowTime2())
        // The picker allows dates from 1900-01-01 up to the current date and starts at 1970-01-01.
        val startDate: Calendar = XTimeUtil.String2Calendar("1900-01-01")
        val endDate: Calendar = XTimeUtil.String2Calendar("1970-01-01")
        tpv = TimePickerBuilder(context, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // Runs when tpv.returnData() is called from the layout's tv_ok. The formatted date
                // is posted with -1 as its value.
                val s = df.format(date) // 将时间对象进行格式化
                listener.onAnswerPost(RobotAnswerBean(3,-1,listOf(QuestionAnswerRobot2(
                    listOf(s),
                    listOf(-1),
                    questionVo.questionOptions[0].optionPid,
                    questionVo.questionNumber
                )),questionVo.questionnairePid))
            }
        })
            .setLayoutRes(R.layout.view_robot_question_list_date, object: CustomListener{
                override fun customLayout(v: View) {
                    val tvOk = v.findViewById<View>(R.id.tv_ok)
                    tvOk.setSingleClickListener {
                        // returnData makes the picker deliver the wheel's current date to
                        // onTimeSelect above.
                        tpv.returnData()
                    }
                    val tvLeapfrog = v.findViewById<View>(R.id.tv_leapfrog)
                    // The skip button in the date layout uses the same rule as the other widgets:
                    // it appears only for a non-empty defaultValue.
                    if(TextUtils.isEmpty(questionVo.defaultValue)){
                        tvLeapfrog.visibility = View.GONE
                    }else{
                        tvLeapfrog.visibility = View.VISIBLE
                        tvLeapfrog.setSingleClickListener{
                            listener.onAnswerPost(RobotAnswerBean(3,-1,listOf(QuestionAnswerRobot2(
                                listOf(questionVo.defaultValue),
                                listOf(-1),
                                questionVo.questionOptions[0].optionPid,
                                questionVo.questionNumber
                            )),questionVo.questionnairePid))
                        }
                    }
                }

            })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("", "", "", "", "", "") // 设置空字符串以隐藏单位提示   hide label
            .setContentTextSize(20)
            .setTitleColor(R.color.c7)
            .setOutSideColor(ContextCompat.getColor(context, R.color.cn))
            .setBgColor(ContextCompat.getColor(context, R.color.cn))
            .setTitleSize(15)
            .setSubCalSize(15)
            .setSubmitColor(ContextCompat.getColor(context, R.color.c1))
            .setCancelColor(ContextCompat.getColor(context, R.color.c1))
            .isCenterLabel(false)
            .setDate(endDate)
            .setRangDate(startDate, selectedDate)
            .setDecorView(viewGrooup)
            .setOutSideCancelable(false)
            .build()

        // Neither the back key nor a tap outside dismisses the picker. show(false) displays it
        // inside viewGrooup, the decor view set above, instead of as a dialog.
        tpv.setKeyBackCancelable(false)
        tpv.show(false)
    }

    /**
     * Shows a ruler whose value is mirrored in tv_number. The decimal flag only changes the ruler
     * step; the posted answer is always the ruler's current Float as text.
     */
    private fun numberSelect(questionVo: QuestionMsg, decimal: Boolean) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_robot_question_list_number_choose, null)
        val tvNumber = view.findViewById<TextView>(R.id.tv_number)
        val tvUnit = view.findViewById<TextView>(R.id.tv_unit)
        val ruleView = view.findViewById<RuleView>(R.id.rule_view)
        val tvOK = view.findViewById<TextView>(R.id.tv_ok)
        val tvLeapfrog = view.findViewById<TextView>(R.id.tv_leapfrog)
        if(TextUtils.isEmpty(questionVo.defaultValue)){
            tvLeapfrog.visibility = View.GONE
        }else{
            tvLeapfrog.visibility = View.VISIBLE
            tvLeapfrog.setSingleClickListener {
                listener.onAnswerPost(RobotAnswerBean(3,-1,listOf(QuestionAnswerRobot2(
                    listOf(questionVo.defaultValue),
                    listOf(-1),
                    questionVo.questionOptions[0].optionPid,
                    questionVo.questionNumber
                )),questionVo.questionnairePid))
            }
        }
        tvOK.setSingleClickListener {
            // The Float is sent with toString, so an integer ruler reading such as 170 is posted
            // as "170.0".
            val currentValue = ruleView.currentValue
            listener.onAnswerPost(RobotAnswerBean(3,-1,listOf(QuestionAnswerRobot2(
                listOf(currentValue.toString()),
                listOf(-1),
                questionVo.questionOptions[0].optionPid,
                questionVo.questionNumber
            )),questionVo.questionnairePid))
        }
        ruleView.setOnValueChangedListener(object : RuleView.OnValueChangedListener {
            override fun onValueChanged(value: Float) {
                // Keeps the label in step with the ruler while the user drags it.
                tvNumber.text = value.toString()
            }
        })

        // Without a rangeUnit the unit shows "?" and the ruler runs from 0 to 555, starting at 170
        // with a step of 1.
        if (questionVo.rangeUnit == null) {
            tvUnit.text = "?"
            ruleView.setValue(0f, 555f, 170f, 1f, 10)
        } else {
            tvUnit.text = questionVo.rangeUnit.unit
            val min = questionVo.rangeUnit.min
            val max = questionVo.rangeUnit.max
            var med = questionVo.rangeUnit.med
            // A start value outside the range is replaced by the midpoint. For example, min 30,
            // max 200 and med 250 give (30+200)/2 = 115.
            if(med < min || med > max){
                med = (min + max) / 2
            }
            // Decimal questions move in steps of 0.01, and integer ones in steps of 1.
            if (decimal) {
                ruleView.setValue(
                    min.toFloat(),
                    max.toFloat(),
                    med.toFloat(),
                    0.01f,
                    10
                )
            } else {
                ruleView.setValue(
                    min.toFloat(),
                    max.toFloat(),
                    med.toFloat(),
                    1f,
                    10
                )
            }
        }

        viewGrooup.addView(view)
    }

    /**
     * Shows an EditText whose input type and length limit come from textQuestionType. tv_ok posts
     * the raw text with -1 as its value.
     */
    private fun fillInText(questionVo: QuestionMsg) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_robot_question_list_edit, null)
        val et = view.findViewById<EditText>(R.id.et)
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)
        val tvLeapfrog = view.findViewById<TextView>(R.id.tv_leapfrog)
        if(TextUtils.isEmpty(questionVo.defaultValue)){
            tvLeapfrog.visibility = View.GONE
        }else{
            tvLeapfrog.visibility = View.VISIBLE
            tvLeapfrog.setSingleClickListener{
                listener.onAnswerPost(RobotAnswerBean(3,-1,listOf(QuestionAnswerRobot2(
                    listOf(questionVo.defaultValue),
                    listOf(-1),
                    questionVo.questionOptions[0].optionPid,
                    questionVo.questionNumber
                )),questionVo.questionnairePid))
            }
        }
        tvOk.setSingleClickListener(){
            // Empty input brings up the fill-in toast; any other text, even spaces alone, is
            // posted as typed.
            if(TextUtils.isEmpty(et.text.toString())){
                listener.onToast(context.getString(R.string.ple_fill_in_data))
            }else{
                listener.onAnswerPost(RobotAnswerBean(3,-1,listOf(QuestionAnswerRobot2(
                    listOf(et.text.toString()),
                    listOf(-1),
                    questionVo.questionOptions[0].optionPid,
                    questionVo.questionNumber
                )),questionVo.questionnairePid))
            }
        }
        // An empty textQuestionType means decimal numeric input of at most 5 characters. "int"
        // allows 10 digits, "double" allows 10 characters with a decimal point, and any other
        // value allows free text up to 200 characters.
        if(TextUtils.isEmpty(questionVo.textQuestionType)){
            et.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            et.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(5))
        }else{
            when(questionVo.textQuestionType){
                "int" -> {
                    et.inputType = InputType.TYPE_CLASS_NUMBER
                    et.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
                }
                "double" -> {
                    et.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    et.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
                }
                else ->{
                    et.inputType = InputType.TYPE_CLASS_TEXT
                    et.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
                }
            }
        }

        viewGrooup.addView(view)
    }


}
