/*
 * Base holder for question rows. The adapter calls setData with the row position, its QuestionVo,
 * an optional answer listener and an optional number pop, and subclasses report answers through
 * UpLoadListener.
 */
package com.drasavia.health.control.adapter.question.supplement

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.data.AnswerBean
import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.utils.view.popwindow.InputNumberPop

abstract class CommonVh(private val context: Context, itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    interface UpLoadListener {
        fun upAnswer(position: Int, bean: QuestionVo, answer: AnswerBean)
    }

    abstract fun setData(
        position: Int,
        bean: QuestionVo,
        listener: UpLoadListener?,
        inputPop: InputNumberPop? = null
    )
}
