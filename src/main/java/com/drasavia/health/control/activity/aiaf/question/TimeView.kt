/*
 * Asks a date-and-time question through a picker embedded in this view, with an optional line
 * naming the drug in use and a control to change it. The answer is not returned by getAnswerData.
 * Instead, getAnswerData makes the picker report its current selection, and that goes to the
 * builder's callback, which passes an AnswerBean to OnTimeChooseListener.timeData. The callback
 * reads mQuestionVo, so setData must run before getAnswerData.
 */
package com.drasavia.health.control.activity.aiaf.question

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.AnswerBean
import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XTimeUtil

import java.util.Calendar

class TimeView(context: Context) : AiQuestionFather(context){

    private val tpv : TimePickerView
    private val tv_title : TextView
    private val ll_drug : LinearLayout
    private val tv_drug_name : TextView
    private val tv_change : TextView
    private val framelayout : FrameLayout
    private var mOnTimeChooseListener : OnTimeChooseListener? = null

    init {

        val view = LayoutInflater.from(context).inflate(R.layout.view_aiaf_question_time, this, false)

        tv_title = view.findViewById(R.id.tv_title)
        framelayout = view.findViewById(R.id.framelayout)
        ll_drug = view.findViewById(R.id.ll_drug)
        tv_drug_name = view.findViewById(R.id.tv_drug_name)
        tv_change = view.findViewById(R.id.tv_change)
        addView(view, FrameLayout.LayoutParams(-1, -1))

        // selectDate is both the initial selection and the upper bound of the range, so the picker
        // cannot move past it.
        val selectDate: Calendar = XTimeUtil.String2Calendar2(XTimeUtil.getNowTime(0, 0, 0, 0))
        val startDate: Calendar = XTimeUtil.String2Calendar("2010-01-01 00:00")


        tpv = TimePickerBuilder(context
        ) { date, v -> //选中事件回调
            if (date == null) return@TimePickerBuilder
            // The chosen time is sent as epoch milliseconds in string form, with -1 as its option
            // value.
            mOnTimeChooseListener?.timeData(AnswerBean(mQuestionVo.pid, listOf(date.time.toString()), listOf(-1)))




        }
            .setLayoutRes(R.layout.view_customize_pickerview2) { v -> //自定义布局
            }.setType(booleanArrayOf(
                true,
                true,
                true,
                true,
                true,
                false
            ))
            .setLabel("", "", "日", ":", "", "")
            .setContentTextSize(18)
            .setTitleColor(R.color.c7)
            .setTitleSize(15)
            .setSubCalSize(15)
            .setSubmitColor(R.color.c1)
            .setCancelColor(R.color.c1)
            .setOutSideColor(ContextCompat.getColor(context, R.color.cn))
            .setBgColor(ContextCompat.getColor(context, R.color.cn))
            .isCenterLabel(true)
            .setDate(selectDate)
            .setRangDate(startDate, selectDate)
            .setDecorView(framelayout)
            .setOutSideCancelable(false)
            .build()

        // Together with the outside-cancel setting, this keeps the embedded picker from being
        // dismissed, so it stays part of the question.
        tpv.setKeyBackCancelable(false)
        tpv.show(false)

        tv_change.setSingleClickListener {
            mOnTimeChooseListener?.changeDrug()
        }

    }


    fun setData(data: QuestionVo, lastDrug : String){
        mQuestionVo = data
        tv_title.text = data.questionTitle

        // An empty lastDrug hides the whole drug row, including the change control.
        if (TextUtils.isEmpty(lastDrug)){
            ll_drug.visibility = GONE
        }else{
            tv_drug_name.text  = "当前正在使用 $lastDrug"
            ll_drug.visibility = VISIBLE
        }
    }

    fun setListener(l : OnTimeChooseListener){
        this.mOnTimeChooseListener = l
    }

    override fun getAnswerData(): AnswerBean? {

        // This triggers the selection callback, which delivers the answer through timeData.
        tpv.returnData()
        return null
    }

    interface OnTimeChooseListener{
        fun timeData(data : AnswerBean)

        fun changeDrug()
    }
}
