/*
 * Shows one blood pressure entry for a patient and lets the user report a new one. Lazy loading
 * calls the presenter, and psAPIgetLayout2 fills in the entry date, the reading and an optional
 * five-level grade bar. The report button opens DataBloodPressureActivity.
 */
package com.drasavia.health.control.fragment.symptom

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.mydata.symptom.DataBloodPressureActivity
import com.drasavia.health.control.utils.help.DataHelp
import com.drasavia.health.control.utils.help.setSingleClickListener
import kotlinx.android.synthetic.main.fragment_bloodpress.*

/**
 * 血压
 */
class BloodPressureFragment : CommonFragment() {

    companion object {
        /**
         * The pid is stored in the arguments under "pid", but onLazyLoad reads mUserInfo.pid
         * instead.
         */
        fun getInstance(pid: Long): BloodPressureFragment {
            val fragment = BloodPressureFragment()
            val bundle = Bundle()
            bundle.putLong("pid", pid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initialization(bundle: Bundle?) {
        super.initialization(bundle)
    }

    override fun onCreateView() {
    }

    override fun bindEvent() {
        //上报
        tv_up_report.setSingleClickListener {
            DataBloodPressureActivity.goIntent(mContext)
        }

    }

    override fun setLayout(): Int {
        return R.layout.fragment_bloodpress
    }

    override fun onLazyLoad() {
        mGetLayout2Persenter.APIgetLayout2(mUserInfo.pid, 1, 6)

    }

    override fun psAPIgetLayout2(map: Map<String, Any>) {
        tv_time.text = mXFormatTimeUtil.getMMdd5("${map["entryTime"]}")
        // The numbers arrive as Double, so 120.0 becomes "120". A missing or null value shows "?",
        // giving for example "120/80" or "?/80".
        val ages = if (map.containsKey("question1") && DataHelp.isNotNullOrNull(map["question1"])) (map["question1"] as Double).toInt().toString() else "?"
        val uf = if (map.containsKey("question2") && DataHelp.isNotNullOrNull(map["question2"])) (map["question2"] as Double).toInt().toString() else "?"
        tv_value.text = "$ages/$uf"
        val targetInfo = map["targetInfo"] as List<Map<String, Any>>?
        if (targetInfo.isNullOrEmpty() || TextUtils.isEmpty("${targetInfo[0]["target"]}")) {
            // If the list is missing or empty, or the first entry has no target text, both the
            // grade bar and its row are hidden.
            grading_v.visibility = View.GONE
            rl.visibility = View.GONE
        } else {
            grading_v.visibility = View.VISIBLE
            rl.visibility = View.VISIBLE
            // Only the first target's diseaseGrade is used. Its text maps to index 0–4 in the
            // labels given to grading_v, and any other text gives -1.
            val b: Int = when (targetInfo[0]["diseaseGrade"]) {
                "血压正常" -> 0
                "血压正常高值" -> 1
                "高血压1级" -> 2
                "高血压2级" -> 3
                "高血压3级" -> 4
                else -> -1
            }
            grading_v.setData(arrayOf("正常", "正常高值", "高压1级", "高压2级", "高压3级"), b)
            tv_value2.text = "${targetInfo[0]["target"]}"
        }
    }
}
