/*
 * Shows one kidney-function record on a CommonDataActivity screen with two values and up to two
 * targets. GetMyKidneyPersenter is asked for data, and the answer arrives in psAPIgetMyKidney.
 * That method switches between the empty and the filled state, hides the grade row, and fills both
 * values, the entry time, the normal range and the target rows. Taps on the entry icon or any
 * target view open EntryDataTwoActivity, either to enter data or to set targets. An ETagMeasure
 * event with tag1 7300 repeats the request, so the same callback redraws the screen.
 */
package com.drasavia.health.control.activity.mydata.symptom

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.mydata.CommonDataActivity
import com.drasavia.health.control.activity.mydata.entry.EntryDataTwoActivity
import com.drasavia.health.control.data.MyDataKidney
import com.drasavia.health.control.persenter.mydata.GetMyKidneyContract
import com.drasavia.health.control.persenter.mydata.GetMyKidneyPersenter
import com.drasavia.health.control.utils.eventbus.ETagMeasure
import com.drasavia.health.control.utils.help.OnSingleClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DataKidneyFunctionActivity : CommonDataActivity(), GetMyKidneyContract.View, OnSingleClickListener {

    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, DataKidneyFunctionActivity::class.java))
        }
    }

    /**
     * This activity fills both constructor arguments and implements GetMyKidneyContract.View, so
     * psAPIgetMyKidney is where the result is received.
     */
    private val mGetMyKidneyPersenter = GetMyKidneyPersenter(this, this)

    /**
     * Routes clicks through OnSingleClickListener's onClick, which leads to onSingleClick for the
     * four views registered in bindEvent.
     */
    override fun onClick(v: View?) {
        super<OnSingleClickListener>.onClick(v)
    }

    override fun initialization() {
        super.initialization()
        // Sets the base-class field mType to 8 once the base setup has run.
        mType = 8
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.tv_entry).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_set_target).setOnClickListener(this)
        // Both target name views are registered, so tapping either target opens the same target
        // screen.
        findViewById<TextView>(R.id.tv_target_name1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_target_name2).setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
        // Target rows and the quote start hidden until the result shows there is a target.
        hasTarget(false)
        findViewById<TextView>(R.id.tv_quote).visibility = View.GONE
        // Uses the same argument as the reload in eventBusReceive2.
        mGetMyKidneyPersenter.APIgetMyKidney(10)
    }

    override fun onLlViewInflater(): View {
        // Inflated without a parent, so layout params on the root of layou_mydata_kidney are not
        // applied.
        val layou_mydata_kidney = LayoutInflater.from(this).inflate(R.layout.layou_mydata_kidney, null)
        return layou_mydata_kidney
    }

    override fun onSingleClick(v: View) {
        // Every branch opens EntryDataTwoActivity with 1 as the second argument; the first
        // argument is 0 for the entry icon and 1 for any target view.
        if (v == findViewById<ImageView>(R.id.tv_entry)) {
            EntryDataTwoActivity.goIntent(this, 0, 1)
        } else if (v == findViewById<TextView>(R.id.tv_target_name1) || v == findViewById<TextView>(R.id.tv_target_name2) || v == findViewById<TextView>(R.id.tv_set_target)) {
            EntryDataTwoActivity.goIntent(this, 1, 1)
        }
    }

    override fun psAPIgetMyKidney(data: MyDataKidney?) {
        // Only question1 decides between the empty and the filled state; question2 is not checked.
        if (data?.question1 == null) {
            hasData(false)
        } else {
            hasData(true)
            // The grade row is hidden whenever data is present, so no grade is shown on this
            // screen.
            findViewById<RelativeLayout>(R.id.rl_grade).visibility = View.GONE
            if (data.targetInfos != null && data.targetInfos.isNotEmpty()) {
                for (targetInfo in data.targetInfos) {
                    // Skipping targetType 0 means that a list holding only such entries leaves the
                    // targets hidden.
                    if (targetInfo.targetType == 0) {
                        continue
                    }
                    hasTarget(true)
                    // targetType 10 fills the first target value and 11 the second. Only type 11
                    // decides the quote, hiding it for type 0 or an empty targetSource.
                    when (targetInfo.targetType) {
                        10 -> {
                            findViewById<TextView>(R.id.tv_target_value1).text = targetInfo.target
                        }
                        11 -> {
                            findViewById<TextView>(R.id.tv_target_value2).text = targetInfo.target
                            if (targetInfo.type == 0) {
                                findViewById<TextView>(R.id.tv_quote).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_quote).text = "自定义目标"
                            } else {
                                if (TextUtils.isEmpty(targetInfo.targetSource)) {
                                    findViewById<TextView>(R.id.tv_quote).visibility = View.GONE
                                } else {
                                    findViewById<TextView>(R.id.tv_quote).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_quote).text = targetInfo.targetSource
                                }
                            }
                        }
                    }
                }
            }
            findViewById<TextView>(R.id.tv_time).text = xFormatTimeUtil.getMMdd5(data.entryTime)
            // The !! holds because a null question1 took the empty branch. question2 is printed
            // with toString and is not converted to a number first.
            findViewById<TextView>(R.id.tv_value1).text = data.question1!!.toDouble().toString()
            findViewById<TextView>(R.id.tv_value2).text = data.question2.toString()
            findViewById<TextView>(R.id.tv_target).text = data.normalRange
        }
    }

    /**
     * Toggles both target rows together, so either both rows are visible and the set-target prompt
     * is hidden, or the reverse.
     */
    private fun hasTarget(hasTarget: Boolean) {
        if (hasTarget) {
            findViewById<TextView>(R.id.tv_target_name1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_target_value1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_target_name2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_target_value2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_set_target).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_target_name1).visibility = View.GONE
            findViewById<TextView>(R.id.tv_target_value1).visibility = View.GONE
            findViewById<TextView>(R.id.tv_target_name2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_target_value2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_set_target).visibility = View.VISIBLE
        }
    }

    /**
     * Delivered on the main thread; only tag1 7300 triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(eTagMeasure: ETagMeasure) {
        if (eTagMeasure.tag1 == 7300) {
            // 重新加载数据
            mGetMyKidneyPersenter.APIgetMyKidney(10)
        }
    }
}
