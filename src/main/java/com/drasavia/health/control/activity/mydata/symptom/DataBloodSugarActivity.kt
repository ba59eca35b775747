/*
 * Shows the latest fasting and two-hour post-meal blood glucose readings with their targets on the
 * shared CommonDataActivity screen. Setup sets mType to 2, binds clicks, hides the target rows and
 * the quote, and then asks the presenter for data with argument 3. The reply arrives in
 * psAPIgetMyBloodGlucose, which fills in the values, targets, time and quote. An ETagMeasure with
 * tag1 7300 repeats the request, and clicks open EntryDataBloodSugarActivity.
 */
package com.drasavia.health.control.activity.mydata.symptom

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.mydata.CommonDataActivity
import com.drasavia.health.control.activity.mydata.entry.EntryDataBloodSugarActivity
import com.drasavia.health.control.data.MyDataBloodGlucoseBean
import com.drasavia.health.control.persenter.mydata.GetMyBloodGlucoseContract
import com.drasavia.health.control.persenter.mydata.GetMyBloodGlucosePersenter
import com.drasavia.health.control.utils.eventbus.ETagMeasure
import com.drasavia.health.control.utils.help.OnSingleClickListener

import kotlinx.android.synthetic.main.layou_mydata_bloodsugar.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DataBloodSugarActivity : CommonDataActivity(),
    GetMyBloodGlucoseContract.View, OnSingleClickListener {

    /**
     * mType is assigned after super, so this value holds once the base initialization has run.
     */
    override fun initialization() {
        super.initialization()
        mType = 2
    }

    override fun bindEvent() {
        super.bindEvent()
        tv_entry.setOnClickListener(this)
        tv_set_target.setOnClickListener(this)
        tv_target_name1.setOnClickListener(this)
        tv_target_name2.setOnClickListener(this)
    }

    override fun onLlViewInflater(): View {
        return LayoutInflater.from(this).inflate(R.layout.layou_mydata_bloodsugar, null)
    }

    /**
     * Clicked views are matched by reference. The first target name passes an extra true, while
     * the second target name and the set-target prompt share one call.
     */
    override fun onSingleClick(v: View) {
        when (v) {
            tv_entry -> {
                EntryDataBloodSugarActivity.goIntent(this, 0)
            }
            tv_target_name1 -> {
                EntryDataBloodSugarActivity.goIntent(this,1, true)
            }
            tv_target_name2, tv_set_target -> {
                EntryDataBloodSugarActivity.goIntent(this,1)
            }
        }
    }

    /**
     * Targets and the quote start hidden, so nothing from the layout shows before the reply
     * arrives.
     */
    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
        hasTarget(false)
        tv_quote.visibility = View.GONE
        mGetMyBloodGlucosePersenter.APIgetMyBloodGlucose(3)
    }

    /**
     * Both target pairs switch together, and the set-target prompt always takes the opposite
     * state.
     */
    private fun hasTarget(hasTarget: Boolean) {
        tv_target_name1.visibility = if (hasTarget) View.VISIBLE else View.GONE
        tv_target_value1.visibility = if (hasTarget) View.VISIBLE else View.GONE
        tv_target_name2.visibility = if (hasTarget) View.VISIBLE else View.GONE
        tv_target_value2.visibility = if (hasTarget) View.VISIBLE else View.GONE
        tv_set_target.visibility = if (hasTarget) View.GONE else View.VISIBLE
    }

    override fun psAPIgetMyBloodGlucose(data: MyDataBloodGlucoseBean?) {
        // Data counts as present when either reading exists. A null data makes both checks null,
        // so the else branch can use data directly.
        if (data?.question2 == null && data?.question3 == null) {
            hasData(false)
        } else {
            hasData(true)
            setGradeColor(data.diseaseGrade, data.picPath, data.color)
            var str1 = ""
            var str2 = ""
            // Any entry with a non-zero targetType reveals the target rows, and nothing here hides
            // them again. Type 3 fills the fasting row and type 4 the two-hour row, a later entry
            // of the same type overwrites an earlier one, and other types are ignored.
            if (data.targetInfos != null && !data.targetInfos.isEmpty()) {
                for (glucose in data.targetInfos) {
                    if (glucose.targetType != 0) {
                        hasTarget(true)//有目标展示
                    }
                    when (glucose.targetType) {
                        3 -> {
                            tv_target_value1.text = glucose.target
                            // Type 0 is labelled a custom target. Otherwise the source is quoted,
                            // or the line is left empty when there is no source.
                            if (glucose.type == 0) {
                                str1 = "空腹血糖：自定义目标\n"
                            } else if (TextUtils.isEmpty(glucose.targetSource)) {
                                str1 = ""
                            } else {
                                str1 = "空腹血糖：${glucose.targetSource}\n"
                            }
                        }
                        4 -> {
                            tv_target_value2.text = glucose.target
                            if (glucose.type == 0) {
                                str2 = "餐后2小时血糖：自定义目标\n"
                            } else if (TextUtils.isEmpty(glucose.targetSource)) {
                                /*没有引用学会指南*/
                                str2 = ""
                            } else {
                                str2 = "餐后2小时血糖：${glucose.targetSource}\n"
                            }
                        }
                    }
                }
                // The quote shows only when both lines are non-empty; for example, a custom
                // fasting target with an empty two-hour source hides it. When targetInfos is null
                // or empty, tv_quote keeps its earlier state.
                if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
                    tv_quote.visibility = View.VISIBLE
                    tv_quote.text = str1 + str2
                } else {
                    tv_quote.visibility = View.GONE
                }
            }
            tv_time.text = xFormatTimeUtil.getMMdd5(data.entryTimeTwo)
            // A missing reading leaves its view's previous text.
            data.question2?.apply {
                tv_value1.text = this.toString()
            }
            data.question3?.apply {
                tv_value2.text = this.toString()
            }
            tv_target.text = data.normalRange
        }
    }


    private val mGetMyBloodGlucosePersenter = GetMyBloodGlucosePersenter(this, this)

    /**
     * Runs on the main thread. Only tag1 7300 is handled, and it re-requests with the same
     * argument as onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(event: ETagMeasure) {
        when (event.tag1) {
            7300 -> {
                mGetMyBloodGlucosePersenter.APIgetMyBloodGlucose(3)
            }
        }
    }

    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, DataBloodSugarActivity::class.java))
        }
    }

}
