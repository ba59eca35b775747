/*
 * Lets the user pick a length on one ruler and shows it as a whole number plus 尺 and 英寸
 * conversions, updated on every change through caculate. bindEvent always seeds the ruler at 75,
 * and getResult returns the current value as answer 5.
 */
package com.drasavia.health.control.fragment.firstentry

import android.os.Bundle
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.QuestionAnswerBean
import com.drasavia.health.control.utils.help.MathHelp
import com.drasavia.health.control.utils.view.ruler.RuleView
import kotlinx.android.synthetic.main.fragment_firstentry3.*

class FirstEntry3Fragment : BaseFragment() {

    companion object {
        fun getInstance(): FirstEntry3Fragment {
            val fragment = FirstEntry3Fragment()
            return fragment
        }
    }

    override fun onLazyLoad() {

    }

    override fun setLayout(): Int {
        return R.layout.fragment_firstentry3
    }

    override fun initialization(savedInstanceState: Bundle?) {
    }

    override fun onCreateView() {
    }

    override fun bindEvent() {
        setDefaultValue(1)
        rule_view.setOnValueChangedListener(object : RuleView.OnValueChangedListener{
            override fun onValueChanged(value:Float) {
                caculate(value)
            }
        })
    }

    // Divides the value by 33.3 for 尺 and by 2.54 for 英寸, passing each through
    // MathHelp.retainDecimals; for example, 75 gives about 2.25 and 29.53 before that rounding.
    private fun caculate(value:Float){
        tv_number.text = value.toInt().toString()

        val shiChiNumber = MathHelp.retainDecimals(value/33.3)
        tv_number2.text = "$shiChiNumber 尺"

        val roCunNumber = MathHelp.retainDecimals(value/2.54)
        tv_number3.text = "$roCunNumber 英寸"
    }

    fun setDefaultValue(sex:Int){
        if(sex == 0){
            rule_view.setValue(30f,200f,65f,1f,10)
            // caculate is called directly so the labels match the start value before any drag.
            caculate(65f)
        }else{
            rule_view.setValue(30f,200f,75f,1f,10)
            caculate(75f)
        }
    }

    fun getResult() : QuestionAnswerBean{
        return QuestionAnswerBean(rule_view.currentValue.toString(), 5, -1)
    }

}
