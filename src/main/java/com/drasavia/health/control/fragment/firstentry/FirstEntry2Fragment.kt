/*
 * Lets the user set height and weight on two ruler views, each echoed as a whole number in the
 * text beside it. initialization picks sex-based starting values and wires the listeners.
 * getResult reads the rulers' current values as answers 33 (height) and 32 (weight).
 */
package com.drasavia.health.control.fragment.firstentry

import android.os.Bundle
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.QuestionAnswerBean
import com.drasavia.health.control.utils.view.ruler.RuleView
import kotlinx.android.synthetic.main.fragment_firstentry2.*

class FirstEntry2Fragment : BaseFragment() {

    // Starts at -1 and is replaced only when savedInstanceState holds "sex"; any value other than
    // 0 gets the else defaults.
    private var mSex = -1

    companion object {
        fun getInstance(sex: Int): FirstEntry2Fragment {
            val fragment = FirstEntry2Fragment()
            val bundle = Bundle()
            bundle.putInt("sex", sex)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onLazyLoad() {
    }

    override fun setLayout(): Int {
        return R.layout.fragment_firstentry2
    }

    override fun initialization(savedInstanceState: Bundle?) {
        savedInstanceState?.apply {
            mSex = getInt("sex")
        }
        setDefaultValue(mSex)
        rule_view_height.setOnValueChangedListener(object : RuleView.OnValueChangedListener{
            override fun onValueChanged(value:Float) {
                // toInt truncates, so 170.9 shows as 170.
                tv_height_number.text = value.toInt().toString()
            }
        })
        rule_view_weight.setOnValueChangedListener(object : RuleView.OnValueChangedListener{
            override fun onValueChanged(value:Float) {
                tv_weight_number.text = value.toInt().toString()
            }
        })
    }

    // Sex 0 starts at a height of 160 and a weight of 50, and any other value starts at 170 and
    // 60; the labels are written directly to match those start values.
    fun setDefaultValue(sex:Int){
        if(sex == 0){
            rule_view_height.setValue(70f,220f,160f,1f,10)
            tv_height_number.text = "160"
            rule_view_weight.setValue(30f,150f,50f,1f,10)
            tv_weight_number.text = "50"
        }else{
            rule_view_height.setValue(70f,220f,170f,1f,10)
            tv_height_number.text = "170"
            rule_view_weight.setValue(30f,150f,60f,1f,10)
            tv_weight_number.text = "60"
        }
    }

    override fun onCreateView() {
    }

    override fun bindEvent() {
    }

    fun getResult():  MutableList<QuestionAnswerBean>{
        return mutableListOf(
                QuestionAnswerBean(rule_view_height.currentValue.toString(), 33, -1),
                QuestionAnswerBean(rule_view_weight.currentValue.toString(), 32, -1)
        )
    }

}
