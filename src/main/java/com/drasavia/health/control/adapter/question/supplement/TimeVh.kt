/*
 * Row holder for questionType 4. Its setData leaves the views as inflated, and because the adapter
 * shows only types 5 and 6, these rows stay hidden.
 */
package com.drasavia.health.control.adapter.question.supplement

import android.content.Context
import android.view.View

import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.utils.view.popwindow.InputNumberPop

class TimeVh constructor(context: Context, itemView: View) :
    CommonVh(context, itemView) {
    override fun setData(
        position: Int, bean: QuestionVo,
        listener: CommonVh.UpLoadListener?,
        inputPop: InputNumberPop?
    ) {

    }

}
