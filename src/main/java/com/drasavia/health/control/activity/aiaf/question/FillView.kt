/*
 * Free-text question view that inflates its layout into itself and shows the question title. When
 * the stored answer has a createTime, it shows that time too. setData must run before
 * getAnswerData, because the answer is built from mQuestionVo.pid and the edit text's current
 * contents.
 */
package com.drasavia.health.control.activity.aiaf.question

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView

import com.drasavia.health.control.R
import com.drasavia.health.control.data.AnswerBean
import com.drasavia.health.control.data.QuestionVo

class FillView(context: Context) : AiQuestionFather(context) {
    private val tv_title:TextView
    private val tv_time:TextView
    private val et:EditText

    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_aiaf_question_fill, this,false)
        tv_title=inflate.findViewById(R.id.tv_title)
        tv_time=inflate.findViewById(R.id.tv_time)
        et=inflate.findViewById(R.id.et)

        addView(inflate)

    }

    fun setData(data: QuestionVo){
        mQuestionVo=data
        // Clears old text so a reused view does not carry the previous question's input. Only the
        // stored answer's time is shown; its text is not restored.
        et.setText("")
        tv_title.text=data.questionTitle
        tv_time.visibility= GONE
        data.answer?.apply {
            if (!TextUtils.isEmpty(this.createTime)){
                tv_time.visibility= VISIBLE
                tv_time.text=this.createTime
            }
        }

    }

    /**
     * Always returns one answer string, even when it is empty, paired with the fixed value -1.
     */
    override fun getAnswerData(): AnswerBean {
        return  AnswerBean(mQuestionVo.pid,
            listOf(et.text.toString()),
            listOf(-1))
    }
}
