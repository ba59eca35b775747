/*
 * Shows a BMI summary card after the fragment first becomes visible. onLazyLoad asks the presenter
 * for layout data, and psAPIgetLayout2 receives the result as a map and fills the views. BMI is
 * computed from question2 (weight) and question1 (height in centimetres). The first targetInfo
 * entry selects the highlighted grade in GradingInstructionView and supplies the target value.
 * getInstance packs a pid into the fragment arguments.
 */
package com.drasavia.health.control.fragment.symptom

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.mydata.symptom.DataBMIActivity
import com.drasavia.health.control.utils.help.DataHelp
import com.drasavia.health.control.utils.help.MathHelp
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.view.xjw.GradingInstructionView

class BMIDataFragment : CommonFragment() {
    override fun setLayout(): Int {
        return R.layout.fragment_bmidata
    }

    override fun onCreateView() {}

    override fun initialization(savedInstanceState: Bundle?) {
        super.initialization(savedInstanceState)
    }

    override fun bindEvent() {
        requireView().findViewById<TextView>(R.id.tv_up_report).setSingleClickListener { DataBMIActivity.goIntent(mContext) }
    }

    override fun onLazyLoad() {
        // Results arrive later through psAPIgetLayout2.
        mGetLayout2Persenter.APIgetLayout2(mUserInfo.pid, 1, 7)
    }

    override fun psAPIgetLayout2(map: Map<String, Any>) {
        val view = requireView()
        view.findViewById<TextView>(R.id.tv_time).text = mXFormatTimeUtil.getMMdd5(map["entryTime"].toString())
        // Stays 0.0 when question2 is missing, so the weight field then shows "0.0".
        var currentWeight = 0.0
        if (map.containsKey("question2") && DataHelp.isNotNullOrNull(map["question2"])) {
            currentWeight = map["question2"].toString().toDouble()
            val height = map["question1"].toString().toDoubleOrNull()
            if (height == null) {
                view.findViewById<TextView>(R.id.tv_value).text = "?"
            } else {
                // Converts centimetres to metres before squaring. For example, 70 kg and 175 cm
                // give 70 / (1.75 × 1.75) ≈ 22.86, which retainDecimals reduces to one decimal
                // place.
                val bmiValue = currentWeight / ((height / 100) * (height / 100))
                view.findViewById<TextView>(R.id.tv_value).text = MathHelp.retainDecimals(bmiValue, 1).toString()
            }
        } else {
            view.findViewById<TextView>(R.id.tv_value).text = "?"
        }

        view.findViewById<View>(R.id.cons_1).findViewById<TextView>(R.id.tv_value1).text = currentWeight.toString()
        view.findViewById<View>(R.id.cons_1).findViewById<TextView>(R.id.tv_unit1).text = "公斤"

        // Shows "?" by default and is only overwritten when targetInfo provides a non-empty
        // target.
        view.findViewById<View>(R.id.cons_1).findViewById<TextView>(R.id.tv_value2).text = "?"
        view.findViewById<View>(R.id.cons_1).findViewById<TextView>(R.id.tv_unit2).text = "公斤"

        // The cast is unchecked. Only the first entry of the list is read.
        val targetInfoList = map["targetInfo"] as List<Map<*, *>>?
        if (targetInfoList == null || targetInfoList.isEmpty()) {
            view.findViewById<GradingInstructionView>(R.id.grading_v).visibility = View.GONE
        } else {
            view.findViewById<GradingInstructionView>(R.id.grading_v).visibility = View.VISIBLE

            val diseaseStr = targetInfoList[0]["diseaseGrade"]
            // Maps the grade label to an index into the label array passed to setData. An
            // unrecognised grade gives -1.
            val position = when (diseaseStr) {
                "偏瘦" -> { 0 }
                "体重正常" -> { 1 }
                "超重" -> { 2 }
                "肥胖" -> { 3 }
                "重度肥胖" -> { 4 }
                "极度肥胖" -> { 5 }
                else -> {
                    -1
                }
            }

            view.findViewById<GradingInstructionView>(R.id.grading_v).setData(
                arrayOf("偏瘦", "正常", "超重", "肥胖", "重度肥胖", "极度肥胖"), position
            )

            // A null target becomes an empty string, so it skips the update below just like a
            // blank target.
            val target = targetInfoList[0]["target"]?.toString() ?: ""
            if (!TextUtils.isEmpty(target)) {
                view.findViewById<View>(R.id.cons_1).findViewById<TextView>(R.id.tv_value2).text = target
                MathHelp.calculateTheDifference(view.findViewById<View>(R.id.cons_1).findViewById(R.id.tv12), currentWeight, target)
            }
        }
    }

    companion object {
        fun getInstance(pid: Long): BMIDataFragment {
            val fragment = BMIDataFragment()
            val b = Bundle()
            // Stored under the key "pid" in the fragment arguments.
            b.putLong("pid", pid)
            fragment.arguments = b
            return fragment
        }
    }
}
