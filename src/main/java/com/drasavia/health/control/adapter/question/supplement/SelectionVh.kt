/*
 * Row holder for questionTypes 1 and 2, built with a flag that is true for type 1. Its setData
 * leaves the views as inflated, and the adapter hides these rows.
 */
package com.drasavia.health.control.adapter.question.supplement

import android.content.Context
import android.view.View

import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.utils.view.popwindow.InputNumberPop

class SelectionVh constructor(
    context: Context,
    singleChoose: Boolean,
    itemView: View
) :
    CommonVh(context, itemView) {
    override fun setData(
        position: Int, bean: QuestionVo,
        listener: CommonVh.UpLoadListener?,
        inputPop: InputNumberPop?
    ) {

    }

}
