/*
 * A BMI grading screen built on CommonGradingActivity with mType 3. It supplies two include
 * layouts, an entry button and taps that open MyDataActivity. When the base delivers the layout-2
 * map, it shows the entry time, the weight from question2, the BMI worked out with question1 as
 * height, and the first targetInfo entry's advice and target. A BMI list request for the current
 * user is also sent on create and again on retry.
 */
package com.drasavia.health.control.activity.grade

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.mydata.MyDataActivity
import com.drasavia.health.control.data.BMIListBean
import com.drasavia.health.control.persenter.healthtree.BmiListContract
import com.drasavia.health.control.persenter.healthtree.BmiListPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.DataHelp
import com.drasavia.health.control.utils.help.MathHelp
import com.drasavia.health.control.utils.help.setSingleClickListener

/**
 * @description：体重指数(BMI）
 */
@Deprecated("")
class BMIActivity : CommonGradingActivity(),BmiListContract.View {

    private val mBmiListPersenter = BmiListPersenter(this,this@BMIActivity)

    override fun initialization() {
        // mType is assigned before super.initialization() runs, so any use of it there already
        // sees 3.
        mType = 3
        super.initialization()
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.iv_entry).setSingleClickListener { // 录入
            showEntryPop()
        }

        // Tapping the weight value opens MyDataActivity, as tapping the BMI value below does.
        findViewById<TextView>(R.id.tv_value1).setSingleClickListener {
            MyDataActivity.goIntent(this@BMIActivity)
        }
        findViewById<TextView>(R.id.tv_value2).setSingleClickListener {
            MyDataActivity.goIntent(this@BMIActivity)
        }
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
        // The base on-create work runs first, then the BMI list is requested for mUserInfo.pid
        // with 30.
        mBmiListPersenter.APIgetBmiList(mUserInfo.pid,30)
    }

    override fun addIncludeView1(): View {
        // The layout is inflated with a null parent, so its root layout params are not applied
        // until the base class attaches it.
        return LayoutInflater.from(this).inflate(R.layout.include_grading_bmi_1, null)
    }

    override fun addIncludeView2(): View {
        return LayoutInflater.from(this).inflate(R.layout.include_grading_bmi_2, null)
    }

    /**
     * Retry clears the loading layout, then reissues both the BMI list request and the common data
     * load.
     */
    override fun addOnLflErrorListenter() {
        findViewById<LoadingFrameLayout>(R.id.lfl).clear()
        mBmiListPersenter.APIgetBmiList(mUserInfo.pid,30)
        loadConmmonData()
    }

    override fun psAPIgetBmiList(BMIList: List<BMIListBean>) {
    }

    override fun psAPIgetLayout2(map: Map<String, Any>) {
        super.psAPIgetLayout2(map)
        // A missing entryTime reaches the formatter as the text "null".
        findViewById<TextView>(R.id.tv_time).text = mXFormatTimeUtil.getMMdd5(map.get("entryTime").toString())
        // question2 holds the weight and question1 the height. When the weight is absent, the
        // whole rl1 row is hidden instead.
        if (map.containsKey("question2") && DataHelp.isNotNullOrNull(map["question2"])){// 问卷2
            val weight = map["question2"].toString().toDouble()
            val height = map["question1"]?.toString()?.toDoubleOrNull() ?: 0.0
            findViewById<RelativeLayout>(R.id.rl1).visibility = View.VISIBLE
            // 体重
            findViewById<TextView>(R.id.tv_value1).text = weight.toString()
            // Height is divided by 100, so it is taken in centimetres: weight 70 and height 175
            // give 70 / (1.75 × 1.75) ≈ 22.86, shown to one decimal. Without a height BMI shows "--".
            val bmiindex = (weight / ((height /100) * (height /100)))

            // With a height of 0 the division yields Infinity, so the height > 0 check must stay
            // ahead of formatting.
            findViewById<TextView>(R.id.tv_value2).text = if (height > 0) MathHelp.retainDecimals(bmiindex,1).toString() else "--"

        }else{
            findViewById<RelativeLayout>(R.id.rl1).visibility = View.GONE
        }

        val targetInfo = ArrayList<Map<String,Any>>()
        if (map["targetInfo"] != null) {
            // targetInfo must be a list of maps, because any other type fails this cast with
            // ClassCastException.
            targetInfo.addAll(map["targetInfo"] as MutableList<Map<String, Any>>)
        }

        // Only the first entry is read. Its sysTips fills tv_advice_depression and its target
        // fills tv_normal_value behind a label, and each view is hidden when its value is null or
        // its text is empty.
        if (targetInfo.isNotEmpty()){
            // 体重建议
            if (targetInfo[0]["sysTips"] == null || TextUtils.isEmpty(targetInfo[0]["sysTips"].toString())){
                findViewById<TextView>(R.id.tv_advice_depression).visibility = View.GONE
            }else{
                findViewById<TextView>(R.id.tv_advice_depression).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_advice_depression).text = targetInfo[0]["sysTips"].toString()
            }

            if (targetInfo[0]["target"] == null || TextUtils.isEmpty(targetInfo[0]["target"].toString())){//体重目标
                findViewById<TextView>(R.id.tv_normal_value).visibility = View.GONE
            }else{
                findViewById<TextView>(R.id.tv_normal_value).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_normal_value).text = "体重目标：" + targetInfo[0]["target"]
            }
        }else{
            // With no target info, both the advice and target views are hidden.
            findViewById<TextView>(R.id.tv_advice_depression).visibility = View.GONE
            findViewById<TextView>(R.id.tv_normal_value).visibility = View.GONE
        }
    }

    /**
     * These three overrides only delegate, so loading and error handling are entirely the base
     * class's.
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

    companion object {

        fun goIntent(context: Context) {
            val intent = Intent(context, BMIActivity::class.java)
            context.startActivity(intent)
        }

    }
}
