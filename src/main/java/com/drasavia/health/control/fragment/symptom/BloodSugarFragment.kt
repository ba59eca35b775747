/*
 * Shows a user's glycated haemoglobin, fasting glucose and two-hour post-meal glucose readings
 * next to their targets, with links to edit them. On lazy load the inherited presenter is asked
 * for layout data, and the reply arrives in psAPIgetLayout2. That method first collects the
 * targets from targetInfo by their type, then fills the three cards. onCreateView hides the first
 * card, its divider and the glucose group until the data shows they have values.
 */
package com.drasavia.health.control.fragment.symptom

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.mydata.symptom.DataBloodSugarActivity
import com.drasavia.health.control.activity.mydata.symptom.DataGHbActivity
import com.drasavia.health.control.utils.help.DataHelp
import com.drasavia.health.control.utils.help.MathHelp
import com.drasavia.health.control.utils.help.setSingleClickListener
import kotlinx.android.synthetic.main.fragment_bloodsugar.*
import kotlinx.android.synthetic.main.fragment_bloodsugar.view.*

class BloodSugarFragment : CommonFragment() {
    companion object {
        /**
         * Builds the fragment and stores pid in its argument bundle under the key "pid".
         */
        fun getInstance( pid: Long): BloodSugarFragment {
            val fragment = BloodSugarFragment()
            val bundle = Bundle()
            bundle.putLong("pid", pid)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun setLayout(): Int {
        return R.layout.fragment_bloodsugar
    }

    override fun initialization(bundle: Bundle?) {
        // The super call must stay, because it creates mGetLayout2Persenter, loads mUserInfo and
        // registers for the refresh events that onLazyLoad and the handlers rely on.
        super.initialization(bundle)
    }

    override fun bindEvent() {
        tv_edit.setSingleClickListener{
            DataBloodSugarActivity.goIntent(mContext)
        }
        tv_edit2.setSingleClickListener{
            DataGHbActivity.goIntent(mContext)
        }
    }

    override fun onLazyLoad() {
        mGetLayout2Persenter.APIgetLayout2(mUserInfo.pid,1,27)
    }

    override fun psAPIgetLayout2(map: Map<String, Any>) {
        // "无" remains as the shown target for any type that has no matching entry in targetInfo.
        var target_hbalc = "无"
        var target_glu = "无"
        var target_2hglu = "无"
        val targetInfo = map["targetInfo"] as List<Map<String, Any>>?
        if (targetInfo != null) {
            for (map in targetInfo){
                // targetType is cut to a whole number, so 3.6 becomes 3.0 and sets the fasting
                // target. Types other than 2, 3 and 4 are ignored, and a later entry of the same
                // type overwrites an earlier one.
                var targetType = map["targetType"] as Double
                targetType = targetType.toInt().toDouble()
                when(targetType){
                    2.0->{
                        val tempValue = map["target"]
                        target_hbalc = tempValue.toString()
                    }
                    3.0->{
                        val tempValue = map["target"]
                        target_glu = tempValue.toString()
                    }
                    4.0->{
                        val tempValue = map["target"]
                        target_2hglu = tempValue.toString()
                    }
                }
            }
        }
        //糖化血红蛋白
        cons_3.tv_tips.text = "正常范围4-6%"
        // When question1 is present, the value and target get "%" units, MathHelp writes the
        // difference into tv12, and the card and divider are shown. When it is absent, "?"
        // replaces the value, the units are blanked and both views are hidden.
        if(map.containsKey("question1") && DataHelp.isNotNullOrNull(map["question1"])){
            cons_3.tv_value1.text = map["question1"].toString()
            cons_3.tv_unit1.text = "%"
            cons_3.tv_value2.text = target_hbalc
            cons_3.tv_unit2.text = "%"
            MathHelp.calculateTheDifference(cons_3.tv12,map["question1"],target_hbalc)
            cons_3.visibility = View.VISIBLE
            view_line3.visibility = View.VISIBLE
        }else{
            cons_3.tv_value1.text = "?"
            cons_3.tv_unit1.text = ""
            cons_3.tv_value2.text = target_hbalc
            cons_3.tv_unit2.text = ""
            cons_3.visibility = View.GONE
            view_line3.visibility = View.GONE
        }
        // group1 stays hidden only when neither glucose value is present
        var noGlucoseData: Boolean
        //空腹血糖
        cons_1.tv_tips.text = "正常范围 4.4-6.1mmol/L"
        // Unlike cons_3, cons_1 is never hidden here. Whether question2 is present only decides
        // the starting value of noGlucoseData.
        if(map.containsKey("question2") && DataHelp.isNotNullOrNull(map["question2"])){
            cons_1.tv_value1.text = map["question2"].toString()
            cons_1.tv_unit1.text = "mmol/l"
            cons_1.tv_value2.text = target_glu+""
            cons_1.tv_unit2.text = "mmol/l"
            MathHelp.calculateTheDifference(cons_1.tv12,map["question2"],target_glu+"")
            noGlucoseData = false
        }else{
            cons_1.tv_value1.text = "?"
            cons_1.tv_unit1.text = ""
            cons_1.tv_value2.text = target_glu+""
            cons_1.tv_unit2.text = ""
            noGlucoseData = true
        }
        //餐后2小时血糖
        cons_2.tv_tips.text = "正常范围 <7.8mmol/L"
        // This branch can only set noGlucoseData to false, never to true. For example, if
        // question2 is present and question3 is absent, the flag stays false and group1 stays
        // visible.
        if(map.containsKey("question3") && DataHelp.isNotNullOrNull(map["question3"])){
            cons_2.tv_value1.text = map["question3"].toString()
            cons_2.tv_unit1.text = "mmol/l"
            cons_2.tv_value2.text = target_2hglu+""
            cons_2.tv_unit2.text = "mmol/l"
            MathHelp.calculateTheDifference(cons_2.tv12,map["question3"],target_2hglu+"")
            noGlucoseData = false
        }else{
            cons_2.tv_value1.text = "?"
            cons_2.tv_unit1.text = ""
            cons_2.tv_value2.text = target_2hglu+""
            cons_2.tv_unit2.text = ""
        }
        group1.visibility = if (noGlucoseData) View.GONE else View.VISIBLE
    }

    override fun onCreateView() {
        // These start hidden so empty cards do not flash before psAPIgetLayout2 decides what to
        // show.
        group1.visibility = View.GONE
        cons_3.visibility = View.GONE
        view_line3.visibility = View.GONE
    }


}
