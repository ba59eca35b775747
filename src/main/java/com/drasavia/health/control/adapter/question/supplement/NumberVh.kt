/*
 * Binds one numeric question. The title and unit come from the QuestionVo, a RuleView is set up
 * from the question's range, and tv_value echoes each value the ruler reports. Tapping tv_value
 * opens the shared InputNumberPop, and the number typed there is written into the ruler. Tapping
 * tv_ok wraps the ruler's current value in an AnswerBean and reports it to the UpLoadListener,
 * together with the position captured at bind time.
 */
package com.drasavia.health.control.adapter.question.supplement

import android.content.Context
import android.view.View
import android.widget.TextView

import com.drasavia.health.control.R
import com.drasavia.health.control.data.AnswerBean
import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.view.popwindow.InputNumberPop
import com.drasavia.health.control.utils.view.ruler.RuleView

class NumberVh constructor(
    context: Context,
    private val needDecimal: Boolean,
    itemView: View
) :
    CommonVh(context, itemView) {

    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val tv_value: TextView = itemView.findViewById(R.id.tv_value)
    private val tv_unit: TextView = itemView.findViewById(R.id.tv_unit)
    private val rule_view: RuleView = itemView.findViewById(R.id.rule_view)
    private val tv_tips: TextView = itemView.findViewById(R.id.tv_tips)
    private val tv_ok: TextView = itemView.findViewById(R.id.tv_ok)

    override fun setData(
        position: Int, bean: QuestionVo,
        listener: CommonVh.UpLoadListener?,
        inputPop: InputNumberPop?
    ) {
        tv_title.text = bean.questionTitle

        bean.rangeUnit?.let {
            tv_unit.text = it.unit

            val minValue = it.min
            val maxValue = it.max
            // A median outside min..max is replaced by the midpoint: min 30, max 200 and med 250
            // give 115.
            val midValue = if (it.med >= minValue && it.med <= maxValue) {
                it.med
            } else {
                (minValue + maxValue) / 2
            }
            // needDecimal changes only the fourth argument, 0.01f instead of 1f.
            if (needDecimal) {
                rule_view.setValue(minValue.toFloat(), maxValue.toFloat(), midValue.toFloat(), 0.01f, 10)
            } else {
                rule_view.setValue(minValue.toFloat(), maxValue.toFloat(), midValue.toFloat(), 1f, 10)
            }

        } ?: let {
            // Reached when the range block yields null, which includes a null rangeUnit; the unit
            // text is cleared and the ruler gets fixed defaults.
            tv_unit.text = ""
            rule_view.setValue(0f, 555f, 170f, 1f, 10)
        }

        tv_value.setSingleClickListener() {
            // The adapter passes the same pop to every row, so each tap hands it this row's
            // listener again; blank input leaves the ruler unchanged.
            inputPop?.show(if (needDecimal) 2 else 1)
            inputPop?.setListener(object : InputNumberPop.OnLikeChooseListener {
                override fun onEditInput(msg: String) {
                    if (!msg.isNullOrEmpty()) {
                        rule_view.currentValue = msg.toFloat()
                    }
                }

            })
        }

        rule_view.setOnValueChangedListener(object : RuleView.OnValueChangedListener {
            override fun onValueChanged(f: Float) {
                tv_value.text = f.toString()
            }
        })
        // The answer carries the ruler's value as a one-element string list, along with the
        // question's pid and needSupplement; nothing is sent while the listener is null.
        tv_ok.setSingleClickListener() {
            listener?.let {
                val answer = AnswerBean(
                    bean.pid,
                    listOf(rule_view.currentValue.toString()),
                    listOf(-1),
                    bean.needSupplement
                )
                it.upAnswer(position, bean, answer)
            }
        }
    }

}
