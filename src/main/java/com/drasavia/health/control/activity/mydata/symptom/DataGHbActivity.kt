/*
 * Shows the latest glycated haemoglobin reading with its target on the shared CommonDataActivity
 * screen. Setup sets mType to 3, hides the target and quote, and then asks the shared
 * blood-glucose presenter for data with argument 2. The reply in psAPIgetMyBloodGlucose fills in
 * the value, target, time and quote. A tag1 7300 event repeats the request, and clicks open
 * EntryDataOneActivity with a second argument of 2.
 */
package com.drasavia.health.control.activity.mydata.symptom

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.mydata.CommonDataActivity
import com.drasavia.health.control.activity.mydata.entry.EntryDataOneActivity
import com.drasavia.health.control.data.MyDataBloodGlucoseBean
import com.drasavia.health.control.persenter.mydata.GetMyBloodGlucoseContract
import com.drasavia.health.control.persenter.mydata.GetMyBloodGlucosePersenter
import com.drasavia.health.control.utils.eventbus.ETagMeasure
import com.drasavia.health.control.utils.help.OnSingleClickListener

import kotlinx.android.synthetic.main.layou_mydata_ghb.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DataGHbActivity : CommonDataActivity(),
    GetMyBloodGlucoseContract.View, OnSingleClickListener {

    override fun initialization() {
        super.initialization()
        mType = 3
    }

    override fun bindEvent() {
        super.bindEvent()
        tv_entry.setOnClickListener(this)
        tv_set_target.setOnClickListener(this)
        tv_target_name.setOnClickListener(this)
    }

    override fun onLlViewInflater(): View {
        return LayoutInflater.from(this).inflate(R.layout.layou_mydata_ghb, null)
    }

    /**
     * The entry button and the target views differ only in the first argument, 0 or 1.
     */
    override fun onSingleClick(v: View) {
        when (v) {
            tv_entry -> {
                EntryDataOneActivity.goIntent(this, 0, 2)
            }
            tv_target_name, tv_set_target -> {
                EntryDataOneActivity.goIntent(this, 1, 2)
            }
        }
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
        hasTarget(false)
        tv_quote.visibility = View.GONE
        mGetMyBloodGlucosePersenter.APIgetMyBloodGlucose(2)
    }

    /**
     * One target row; the set-target prompt always takes the opposite state.
     */
    private fun hasTarget(hasTarget: Boolean) {
        tv_target_name.visibility = if (hasTarget) View.VISIBLE else View.GONE
        tv_target_value.visibility = if (hasTarget) View.VISIBLE else View.GONE
        tv_set_target.visibility = if (hasTarget) View.GONE else View.VISIBLE
    }

    override fun psAPIgetMyBloodGlucose(data: MyDataBloodGlucoseBean?) {
        // Only question1 decides whether data exists. A null data also lands here, so the else
        // branch can read data directly.
        if (data?.question1 == null) {
            hasData(false)
        } else {
            hasData(true)
            setGradeColor(data.diseaseGrade, data.picPath, data.color)
            if (data.targetInfos != null && !data.targetInfos.isEmpty()) {
                // Any non-zero targetType reveals the target row, but only type 2 fills it; a
                // later type-2 entry overrides an earlier one.
                for (glucose in data.targetInfos) {
                    if (glucose.targetType != 0) {
                        hasTarget(true)//有目标展示
                    }
                    if (glucose.targetType == 2) {
                        tv_target_value.text = glucose.target
                        // The quote is shown only when the target is not custom (type 0) and has a
                        // non-empty source. Otherwise it stays hidden.
                        if (glucose.type == 0) {
                            tv_quote.visibility = View.GONE
                            tv_quote.text = "自定义目标"
                        } else if (TextUtils.isEmpty(glucose.targetSource)) {
                            /*没有引用学会指南*/
                            tv_quote.visibility = View.GONE
                        } else {
                            tv_quote.visibility = View.VISIBLE
                            tv_quote.text = glucose.targetSource
                        }
                    }
                }
            }
            // This screen formats entryTime, unlike the blood sugar screen, which uses
            // entryTimeTwo.
            tv_time.text = xFormatTimeUtil.getMMdd5(data.entryTime)
            setGradeColor(data.diseaseGrade, data.picPath, data.color)
            tv_target.text = data.normalRangeGlucose
            tv_value.text = data.question1.toString()
        }
    }


    private val mGetMyBloodGlucosePersenter = GetMyBloodGlucosePersenter(this, this)

    /**
     * Runs on the main thread. Only tag1 7300 is handled, and it repeats the onCreate request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(event: ETagMeasure) {
        when (event.tag1) {
            7300 -> {
                mGetMyBloodGlucosePersenter.APIgetMyBloodGlucose(2)
            }
        }
    }

    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, DataGHbActivity::class.java))
        }
    }

}
