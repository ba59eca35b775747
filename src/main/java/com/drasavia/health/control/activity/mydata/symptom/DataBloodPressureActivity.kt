/*
 * Shows a blood pressure record from its presenter on the layout given to CommonDataActivity, with
 * the reading, normal range, entry time, grade styling and an optional target. On create it
 * requests data and starts in no-target mode; the presenter replies through
 * psAPIgetMyBloodPressureData, which shows the empty state or fills the views. Clicks open
 * EntryDataTwoActivity for a new reading or for target editing, and an EventBus subscriber repeats
 * the request when a matching measurement tag arrives.
 */
package com.drasavia.health.control.activity.mydata.symptom

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.mydata.CommonDataActivity
import com.drasavia.health.control.activity.mydata.entry.EntryDataTwoActivity
import com.drasavia.health.control.data.MyDataBloodPressureBean
import com.drasavia.health.control.data.TargetInfoBloodPressure
import com.drasavia.health.control.persenter.mydata.GetMyBloodPressureDataContract
import com.drasavia.health.control.persenter.mydata.GetMyBloodPressureDataPersenter
import com.drasavia.health.control.utils.eventbus.ETagMeasure
import com.drasavia.health.control.utils.help.OnSingleClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DataBloodPressureActivity : CommonDataActivity(), GetMyBloodPressureDataContract.View,
        OnSingleClickListener {

    /**
     * Takes this activity in both constructor slots; replies arrive in
     * psAPIgetMyBloodPressureData.
     */
    private val mGetMyBloodPressureDataPersenter = GetMyBloodPressureDataPersenter(this, this)

    override fun initialization() {
        super.initialization()
        // Assigned after super.initialization(), overriding any base value with 1 for this screen.
        mType = 1
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.tv_entry).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_set_target).setOnClickListener(this)
        // Both the target label and the set-target prompt lead to the same target editing call in
        // onSingleClick.
        findViewById<TextView>(R.id.tv_target_name).setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
        // The argument 8 is repeated in eventBusReceive2, so both must change together.
        mGetMyBloodPressureDataPersenter.APIgetMyBloodPressureData(8)
        // Target views start hidden with the prompt visible until a response carries a target.
        hasTarget(false)
        findViewById<TextView>(R.id.tv_quote).visibility = View.GONE
    }

    override fun onLlViewInflater(): View {
        // Inflated with a null parent, so the XML root's layout params are not applied.
        return LayoutInflater.from(this).inflate(R.layout.layou_mydata_bloodp, null)
    }

    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.tv_entry)) {
            EntryDataTwoActivity.goIntent(this@DataBloodPressureActivity, 0, 0)
        } else if (v == findViewById<TextView>(R.id.tv_target_name) || v == findViewById<TextView>(R.id.tv_set_target)) {
            // Passes 1 where the entry button passes 0 as the second argument.
            EntryDataTwoActivity.goIntent(this@DataBloodPressureActivity, 1, 0)
        }
    }

    override fun psAPIgetMyBloodPressureData(data: MyDataBloodPressureBean?) {
        // Null bean or null question1 shows the empty state; this check also guards the non-null
        // assertion used for the reading below.
        if (data?.question1 == null) {
            hasData(false)
            return
        }
        hasData(true)

        setGradeColor(data.diseaseGrade, data.picPath, data.color)
        val targetInfo: TargetInfoBloodPressure? = data.targetInfo
        // Missing targetInfo or targetType 0 means no target, and the target views keep their
        // current visibility.
        if (targetInfo != null && targetInfo.targetType != 0) {
            hasTarget(true)
            findViewById<TextView>(R.id.tv_target_value).text = targetInfo.target
            // Type 0 hides the quote; other types show targetSource only when it is non-empty.
            if (targetInfo.type == 0) {
                findViewById<TextView>(R.id.tv_quote).visibility = View.GONE
                findViewById<TextView>(R.id.tv_quote).text = "自定义目标"
            } else if (TextUtils.isEmpty(targetInfo.targetSource)) {
                findViewById<TextView>(R.id.tv_quote).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_quote).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_quote).text = targetInfo.targetSource
            }
        }

        findViewById<TextView>(R.id.tv_time).text = xFormatTimeUtil.getMMdd5(data.entryTime)
        setGradeColor(data.diseaseGrade, data.picPath, data.color)
        findViewById<TextView>(R.id.tv_target).text = data.normalRange
        // Builds the reading as question1 converted to Int, a slash, then question2 as text, e.g.
        // 120 and 80 give "120/80".
        findViewById<TextView>(R.id.tv_value_bp).text = data.question1!!.toInt().toString() + "/" + data.question2.toString()
    }

    /**
     * Label and value are shown together while the set-target prompt is hidden, and vice versa.
     */
    private fun hasTarget(hasTarget: Boolean) {
        findViewById<TextView>(R.id.tv_target_name).visibility = if (hasTarget) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_target_value).visibility = if (hasTarget) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_set_target).visibility = if (hasTarget) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * Plain launch with no extras; data is fetched on create.
         */
        fun goIntent(context: Context) {
            val intent = Intent(context, DataBloodPressureActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * eventbus 接收消息 更新 测量数据
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(event: ETagMeasure) {
        // Only tag1 7300 reloads; other measurement events are ignored.
        if (event.tag1 == 7300) {
            // 接收到 测量数据
            mGetMyBloodPressureDataPersenter.APIgetMyBloodPressureData(8)
        }
    }
}
