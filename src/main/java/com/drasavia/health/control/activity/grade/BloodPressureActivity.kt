/*
 * Shows the blood-pressure grading screen on top of CommonGradingActivity, with type code 1 and
 * its two blood-pressure layouts. After the base class fills layout 2, psAPIgetLayout2 writes the
 * systolic/diastolic reading, the target range and the system tips. A missing systolic value hides
 * the target views and stops there. Loading errors clear the frame and reload.
 */
package com.drasavia.health.control.activity.grade

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.mydata.MyDataActivity
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.DataHelp
import com.drasavia.health.control.utils.help.setSingleClickListener

/**
 * 血压分级规划
 */
@Deprecated("")
class BloodPressureActivity: CommonGradingActivity() {

    companion object{
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, BloodPressureActivity::class.java))
        }
    }

    override fun initialization() {
        // Set before super.initialization() so the base setup already sees 1.
        mType = 1
        super.initialization()
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.tv_entry).setSingleClickListener {
            showEntryPop()
        }

        findViewById<TextView>(R.id.tv_now_value).setSingleClickListener {
            MyDataActivity.goIntent(this@BloodPressureActivity)
        }
    }
    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
    }

    override fun addIncludeView1(): View {
        return LayoutInflater.from(this).inflate(
            R.layout.include_grading_bloodpressure_1,
            null
        )
    }

    override fun addIncludeView2(): View {
        return LayoutInflater.from(this).inflate(
            R.layout.include_grading_bloodpressure_2,
            null
        )
    }

    override fun addOnLflErrorListenter() {
        // Clearing the loading frame before loadConmmonData() drops the error state so the retry
        // starts afresh.
        findViewById<LoadingFrameLayout>(R.id.lfl).clear()
        loadConmmonData()
    }

    override fun psAPIgetLayout2(map: Map<String, Any>) {
        // Base filling runs first, and the code below then overwrites the shared views with
        // blood-pressure values.
        super.psAPIgetLayout2(map)

        // With no systolic value (question1 null or empty text), the target group and tips are
        // hidden, and the title and current value keep whatever they showed.
        if(null == map["question1"]||TextUtils.isEmpty("${map["question1"]}")){
            findViewById<Group>(R.id.group).visibility = View.GONE
            findViewById<TextView>(R.id.tv_target_tips).visibility = View.GONE
            return
        }

        var time = mXFormatTimeUtil.getMMdd5("" + map["entryTime"])
        findViewById<TextView>(R.id.tv_tips).text = "收缩压/舒张压  ${time}"
        //血压当前指标
        var nowHighValue = "?"
        var nowLowValue = "?"
        if (map.containsKey("question1") && DataHelp.isNotNullOrNull(map["question1"])) {
            nowHighValue = "${(map["question1"] as Double).toInt()}"
        }
        if (map.containsKey("question2") && DataHelp.isNotNullOrNull(map["question2"])) {
            nowLowValue = "${(map["question2"] as Double).toInt()}"
        }
        findViewById<TextView>(R.id.tv_now_value).text = "${nowHighValue}/${nowLowValue}"

        //血压目标范围值
        val targetList = map["targetInfo"] as List<Map<String,Any>>?
        if(null != targetList&&!targetList.isEmpty()&&null != targetList[0]["target"]&&!TextUtils.isEmpty("${targetList[0]["target"]}")){
            findViewById<Group>(R.id.group).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_target).text = "${targetList[0]["target"]}"
        }else{
            findViewById<Group>(R.id.group).visibility = View.GONE
        }
        // Tips are checked apart from the target, so they can show while the range group is
        // hidden.
        if (null != targetList && !targetList.isEmpty() && null != targetList[0]["sysTips"] && !TextUtils.isEmpty("${targetList[0]["sysTips"]}")) {
            findViewById<TextView>(R.id.tv_target_tips).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_target_tips).text = "${targetList[0]["sysTips"]}"
        } else {
            findViewById<TextView>(R.id.tv_target_tips).visibility = View.GONE
        }
    }

    /**
     * Forwarding overrides leave loading and error handling to CommonGradingActivity.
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
