/*
 * Shows three blood lipid readings from the server, each next to its target value, and lets the
 * user open an edit screen for each one. onCreateView first hides all three rows and their divider
 * lines. onLazyLoad then asks the presenter for layout data, and the reply arrives in
 * psAPIgetLayout2. That method reads the targets out of "targetInfo" by targetType, fills each row
 * and shows a row only when its reading is present. The rows pair up this way: cons_1 with
 * question4 and type 1, cons_2 with question3 and type 9, and cons_3 with question2 and type 7.
 */
package com.drasavia.health.control.fragment.symptom

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.mydata.symptom.DataHDLcActivity
import com.drasavia.health.control.activity.mydata.symptom.DataLDLcActivity
import com.drasavia.health.control.activity.mydata.symptom.DataTCHOActivity
import com.drasavia.health.control.utils.help.DataHelp
import com.drasavia.health.control.utils.help.MathHelp
import com.drasavia.health.control.utils.help.setSingleClickListener

/**
 * 症状 - 血脂
 */
class BloodLipidFragment : CommonFragment() {

    override fun initialization(bundle: Bundle?) {
        super.initialization(bundle)
    }

    /**
     * Each edit label is looked up from the fragment root and opens its own data activity: tv_edit
     * for DataLDLcActivity, tv_edit2 for DataHDLcActivity and tv_edit3 for DataTCHOActivity.
     */
    override fun bindEvent() {
        requireView().findViewById<TextView>(R.id.tv_edit).setSingleClickListener {
            DataLDLcActivity.goIntent(mContext)
        }
        requireView().findViewById<TextView>(R.id.tv_edit2).setSingleClickListener {
            DataHDLcActivity.goIntent(mContext)
        }
        requireView().findViewById<TextView>(R.id.tv_edit3).setSingleClickListener {
            DataTCHOActivity.goIntent(mContext)
        }
    }

    /**
     * The request is keyed by mUserInfo.pid, and its reply is handled in psAPIgetLayout2.
     */
    override fun onLazyLoad() {
        mGetLayout2Persenter.APIgetLayout2(mUserInfo.pid, 1, 10)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView() {
        // Every row starts hidden, so nothing half-filled is visible before the reply arrives.
        requireView().findViewById<View>(R.id.view_line).visibility = View.GONE
        requireView().findViewById<View>(R.id.cons_1).visibility = View.GONE
        requireView().findViewById<View>(R.id.view_line2).visibility = View.GONE
        requireView().findViewById<View>(R.id.cons_2).visibility = View.GONE
        requireView().findViewById<View>(R.id.view_line3).visibility = View.GONE
        requireView().findViewById<View>(R.id.cons_3).visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun psAPIgetLayout2(map: Map<String, Any>) {
        // "无" is the target shown when targetInfo is null or has no entry of the matching type,
        // because the ?. call then skips the loop.
        var unit_hdlc = "无"
        var unit_tcho = "无"
        var unit_ldlc = "无"
        (map["targetInfo"] as List<Map<String, *>>?)?.forEach {
            // targetType is cast to Double and truncated, so 9.0 becomes 9 and sets the HDLc
            // target. Other types are ignored, and if two entries share a type, the later one
            // wins.
            when ((it["targetType"] as Double).toInt()) {
                1 -> {
                    unit_ldlc = it["target"].toString()
                }
                7 -> {
                    unit_tcho = it["target"].toString()
                }
                9 -> {
                    unit_hdlc = it["target"].toString()
                }
            }
        }
        // The three rows reuse the same child ids, so apply on the row container keeps these
        // lookups inside this row. The tips text is set even when the row stays hidden, and a
        // missing key shows as "null".
        requireView().findViewById<View>(R.id.cons_1).apply {
            findViewById<TextView>(R.id.tv_tips).text = map["question4NormalRange"].toString()
            // The row is shown only when the key exists and DataHelp.isNotNullOrNull accepts its
            // value.
            if (map.containsKey("question4") && DataHelp.isNotNullOrNull(map["question4"])) {
                findViewById<TextView>(R.id.tv_value1).setText(map["question4"].toString())
                findViewById<TextView>(R.id.tv_unit1).text = "mmol/L"
                findViewById<TextView>(R.id.tv_value2).setText(unit_ldlc)
                findViewById<TextView>(R.id.tv_unit2).text = "mmol/L"
                // Passes this row's reading and target to MathHelp, which writes its result into
                // this row's tv12.
                MathHelp.calculateTheDifference(
                    findViewById<TextView>(R.id.tv12),
                    map["question4"],
                    unit_ldlc
                )
                // requireView() searches from the fragment root, so the divider is found wherever
                // it sits in the layout.
                requireView().findViewById<View>(R.id.view_line).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.cons_1).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_value1).text = "?"
                findViewById<TextView>(R.id.tv_unit1).text = ""
                findViewById<TextView>(R.id.tv_value2).setText(unit_ldlc)
                findViewById<TextView>(R.id.tv_unit2).text = ""
                // Hiding the row again matters when a later reply lacks a reading that an earlier
                // reply had.
                requireView().findViewById<View>(R.id.view_line).visibility = View.GONE
                requireView().findViewById<View>(R.id.cons_1).visibility = View.GONE
            }
        }
        // The server keys do not follow row order: the second row uses question3 with the type 9
        // target.
        requireView().findViewById<View>(R.id.cons_2).apply {
            findViewById<TextView>(R.id.tv_tips).text = map["question3NormalRange"].toString()
            if (map.containsKey("question3") && DataHelp.isNotNullOrNull(map["question3"])) {
                findViewById<TextView>(R.id.tv_value1).setText(map["question3"].toString())
                findViewById<TextView>(R.id.tv_unit1).text = "mmol/L"
                findViewById<TextView>(R.id.tv_value2).setText(unit_hdlc)
                findViewById<TextView>(R.id.tv_unit2).text = "mmol/L"
                MathHelp.calculateTheDifference(
                    findViewById<TextView>(R.id.tv12),
                    map["question3"],
                    unit_hdlc
                )
                requireView().findViewById<View>(R.id.view_line2).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.cons_2).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_value1).text = "?"
                findViewById<TextView>(R.id.tv_unit1).text = ""
                findViewById<TextView>(R.id.tv_value2).setText(unit_hdlc)
                findViewById<TextView>(R.id.tv_unit2).text = ""
                requireView().findViewById<View>(R.id.view_line2).visibility = View.GONE
                requireView().findViewById<View>(R.id.cons_2).visibility = View.GONE
            }
        }
        // The third row uses question2 with the type 7 target.
        requireView().findViewById<View>(R.id.cons_3).apply {
            findViewById<TextView>(R.id.tv_tips).text = map["question2NormalRange"].toString()
            if (map.containsKey("question2") && DataHelp.isNotNullOrNull(map["question2"])) {
                findViewById<TextView>(R.id.tv_value1).setText(map["question2"].toString())
                findViewById<TextView>(R.id.tv_unit1).text = "mmol/L"
                findViewById<TextView>(R.id.tv_value2).setText(unit_tcho)
                findViewById<TextView>(R.id.tv_unit2).text = "mmol/L"
                MathHelp.calculateTheDifference(
                    findViewById<TextView>(R.id.tv12),
                    map["question2"],
                    unit_tcho
                )
                requireView().findViewById<View>(R.id.view_line3).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.cons_3).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_value1).text = "?"
                findViewById<TextView>(R.id.tv_unit1).text = ""
                findViewById<TextView>(R.id.tv_value2).setText(unit_tcho)
                findViewById<TextView>(R.id.tv_unit2).text = ""
                requireView().findViewById<View>(R.id.view_line3).visibility = View.GONE
                requireView().findViewById<View>(R.id.cons_3).visibility = View.GONE
            }
        }
    }

    override fun setLayout(): Int {
        return R.layout.fragment_bloodlipid
    }

    companion object {
        /**
         * Stores pid in the arguments bundle; the load in onLazyLoad uses mUserInfo.pid rather
         * than this argument.
         */
        fun getInstance(pid: Long): BloodLipidFragment {
            return BloodLipidFragment().apply {
                arguments = Bundle().apply {
                    putLong("pid", pid)
                }
            }
        }
    }
}
