/*
 * Row holder for questionType 3. Its setData leaves the views as inflated, and the adapter hides
 * these rows because it binds only types 5 and 6.
 */
package com.drasavia.health.control.adapter.question.supplement

import android.content.Context
import android.view.View

import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.utils.view.popwindow.InputNumberPop

class IntputVh constructor(context: Context, itemView: View) :
    CommonVh(context, itemView) {
    override fun setData(
        position: Int, bean: QuestionVo,
        listener: CommonVh.UpLoadListener?,
        inputPop: InputNumberPop?
    ) {

    }

}
