/*
 * Shows the blood-lipid grading screen on top of CommonGradingActivity. It supplies type code 0,
 * its two included layouts and the tap handlers, then fills views from the two API results the
 * base class passes back. psAPIgetRiskFactorLatestByFlag reveals the second include and sets the
 * risk ring. psAPIgetLayout2 fills the low-density lipoprotein reading and the target block.
 */
package com.drasavia.health.control.activity.grade

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.mydata.MyDataActivity
import com.drasavia.health.control.data.LatestRiskFactorBean
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.DataHelp
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.view.xjw.RingPercentageView

/**
 * 血脂分级规划
 */
@Deprecated("")
class BloodLipidActivity: CommonGradingActivity() {

    companion object{
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, BloodLipidActivity::class.java))
        }
    }

    override fun initialization() {
        // Assigned before super.initialization() so that any use of mType inside the base setup
        // already sees 0.
        mType = 0
        super.initialization()
    }

    override fun bindEvent() {
        super.bindEvent()

        findViewById<ImageView>(R.id.tv_entry).setSingleClickListener {
            showEntryPop()
        }

        findViewById<TextView>(R.id.tv_now_value).setSingleClickListener {
            MyDataActivity.goIntent(this@BloodLipidActivity)
        }
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
    }

    override fun addIncludeView1(): View {
        return LayoutInflater.from(this).inflate(
            com.drasavia.health.control.R.layout.include_grading_bloodlipid_1,
            null
        )
    }

    override fun addIncludeView2(): View {
        return LayoutInflater.from(this).inflate(
            com.drasavia.health.control.R.layout.include_grading_bloodlipid_2,
            null
        )
    }

    /**
     * Retry path for the loading frame: clearing it first drops the error state before
     * loadConmmonData() fetches again.
     */
    override fun addOnLflErrorListenter() {
        findViewById<LoadingFrameLayout>(R.id.lfl).clear()
        loadConmmonData()
    }

    override fun psAPIgetRiskFactorLatestByFlag(data: LatestRiskFactorBean?) {
        // Base handling runs even when data is null; only the lipid views below are skipped.
        super.psAPIgetRiskFactorLatestByFlag(data)
        data ?:return

        findViewById<LinearLayout>(R.id.ll_include2).visibility = View.VISIBLE

        // A probability of -1 leaves the ring at the progress it already shows.
        if(data.probability != -1) {
            findViewById<RingPercentageView>(R.id.ring_pv).progress = data.probability
        }
    }

    /**
     * Unlike the blood pressure screen, this does not call the base implementation, so all
     * layout-2 filling for lipids happens here.
     */
    override fun psAPIgetLayout2(map: Map<String, Any>) {

        var list: MutableList<Map<String, Any>> = mutableListOf()
        if (null != map["targetInfo"]) {
            list = map["targetInfo"] as MutableList<Map<String, Any>>
        }

        findViewById<TextView>(R.id.tv_tips).text =
            "低密度脂蛋白  ${mXFormatTimeUtil.getMMdd5("" + map["entryTime"])}"
        //血脂当前指标
        if (null != map["question4"] && DataHelp.isNotNullOrNull(map["question4"])) {
            findViewById<TextView>(R.id.tv_now_value).text = "" + map["question4"]
        }
        //血脂目标范围
        if (list.isNotEmpty()) {
            findViewById<Group>(R.id.group1).visibility = View.VISIBLE
            val map = list[0]
            // Only the first target entry is read, and targetType is cast from Double. Any other
            // type leaves the target texts untouched while group1 stays visible.
            if (map != null && (map["targetType"] as Double).toInt() == 1) {
                findViewById<TextView>(R.id.tv_target).text = "${map["target"]}"
                if (map["targetDeviation"] != null) {
                    val targetDeviation = "${map["targetDeviation"]}".toDouble()
                    // A deviation of -0.3 or 0 shows "0"; 1.2 shows "1.2" and 2 shows "2.0", since
                    // the value is printed as a Double.
                    if (targetDeviation <= 0) {
                        findViewById<TextView>(R.id.tv_target_gap).text = "0"
                    } else {
                        findViewById<TextView>(R.id.tv_target_gap).text = "$targetDeviation"
                    }
                }

            }
        }else{
            findViewById<Group>(R.id.group1).visibility = View.GONE
        }
    }

    /**
     * These forwarding overrides leave loading and error handling to CommonGradingActivity.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        super.psShowLoading(apiType, visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        super.psShowErrorMsg(apiType, msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        super.psBusinessError(apiType, code, msg)
    }
}
