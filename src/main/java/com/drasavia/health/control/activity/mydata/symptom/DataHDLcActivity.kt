/*
 * Shows one blood-fat reading on a CommonDataActivity screen. It asks GetMyBloodFatPersenter for
 * data, and the answer arrives in psAPIgetMyBloodFat. That method switches between the empty and
 * the filled state and fills in the value, entry time, normal range, grade colour and a single
 * target row. Taps on the entry icon or the target views open EntryDataOneActivity, either to
 * enter data or to set the target. An ETagMeasure event with tag1 7300 repeats the same request,
 * so refreshed data comes back through the same callback.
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
import com.drasavia.health.control.activity.mydata.entry.EntryDataOneActivity
import com.drasavia.health.control.data.MyDataBloodFatBea
import com.drasavia.health.control.persenter.mydata.GetMyBloodFatContract
import com.drasavia.health.control.persenter.mydata.GetMyBloodFatPersenter
import com.drasavia.health.control.utils.eventbus.ETagMeasure
import com.drasavia.health.control.utils.help.OnSingleClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DataHDLcActivity : CommonDataActivity(), GetMyBloodFatContract.View, OnSingleClickListener {

    /**
     * Starts this screen from any Context, with no extras on the Intent.
     */
    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, DataHDLcActivity::class.java))
        }
    }

    /**
     * This activity fills both constructor arguments, and because it implements
     * GetMyBloodFatContract.View, psAPIgetMyBloodFat below is where the result is received.
     */
    private val mGetMyBloodFatPersenter = GetMyBloodFatPersenter(this, this)

    /**
     * Picks the OnSingleClickListener version of onClick explicitly, so every view registered in
     * bindEvent is handled through that interface and reaches onSingleClick.
     */
    override fun onClick(v: View?) {
        super<OnSingleClickListener>.onClick(v)
    }

    override fun initialization() {
        super.initialization()
        // mType belongs to CommonDataActivity; this screen sets it to 10 after the base setup has
        // run.
        mType = 10
    }

    override fun bindEvent() {
        super.bindEvent()
        // All three views share this listener, and onSingleClick tells them apart by comparing the
        // clicked view against each id.
        findViewById<ImageView>(R.id.tv_entry).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_set_target).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_target_name).setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
        // The target row and the quote start hidden; a result that carries a matching target may
        // turn them on later.
        hasTarget(false)
        findViewById<TextView>(R.id.tv_quote).visibility = View.GONE
        // Uses the same argument as the reload in eventBusReceive2, so both paths request the same
        // data.
        mGetMyBloodFatPersenter.APIgetMyBloodFat(9)
    }

    override fun onLlViewInflater(): View {
        // Inflated with no parent, so layout params on the root of layou_mydata_hdlc are ignored;
        // the view is returned to CommonDataActivity.
        val layou_mydata_hdlc = LayoutInflater.from(this).inflate(R.layout.layou_mydata_hdlc, null)
        return layou_mydata_hdlc
    }

    override fun onSingleClick(v: View) {
        // Both branches open EntryDataOneActivity with 8 as the second argument; the first
        // argument is 0 for the entry icon and 1 for either target view.
        if (v == findViewById<ImageView>(R.id.tv_entry)) {
            EntryDataOneActivity.goIntent(this, 0, 8)
        } else if (v == findViewById<TextView>(R.id.tv_target_name) || v == findViewById<TextView>(R.id.tv_set_target)) {
            EntryDataOneActivity.goIntent(this, 1, 8)
        }
    }

    override fun psAPIgetMyBloodFat(data: MyDataBloodFatBea?) {
        // The ?. call makes null data and data without question3 take the same branch, which shows
        // the empty state.
        if (data?.question3 == null) {
            hasData(false)
        } else {
            hasData(true)
            setGradeColor(data.diseaseGrade, data.picPath, data.color)
            if (data.targetInfos != null && data.targetInfos.isNotEmpty()) {
                for (targetInfo in data.targetInfos) {
                    // Entries with targetType 0 are skipped. Any other entry turns the target row
                    // on, but only targetType 9 writes a value into it.
                    if (targetInfo.targetType == 0) {
                        continue
                    }
                    hasTarget(true)
                    when (targetInfo.targetType) {
                        9 -> {
                            findViewById<TextView>(R.id.tv_target_value).text = targetInfo.target
                            // With type 0 the quote stays hidden. Otherwise the quote is shown
                            // only when targetSource is non-empty, so a null or empty targetSource
                            // also hides it.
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
            findViewById<TextView>(R.id.tv_time).text = xFormatTimeUtil.getMMdd5(data.question3EntryTime)
            setGradeColor(data.diseaseGrade, data.picPath, data.color)
            findViewById<TextView>(R.id.tv_target).text = data.normalRangeHigh
            // This line is reached only when question3 was non-null at the check above, so the !!
            // holds here.
            findViewById<TextView>(R.id.tv_value).text = data.question3!!.toDouble().toString()
        }
    }

    /**
     * Shows either the target name and value or the set-target prompt, never both at once.
     */
    private fun hasTarget(hasTarget: Boolean) {
        if (hasTarget) {
            findViewById<TextView>(R.id.tv_target_name).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_target_value).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_set_target).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_target_name).visibility = View.GONE
            findViewById<TextView>(R.id.tv_target_value).visibility = View.GONE
            findViewById<TextView>(R.id.tv_set_target).visibility = View.VISIBLE
        }
    }

    /**
     * Delivered on the main thread. Only tag1 7300 reloads the data; every other ETagMeasure is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(eTagMeasure: ETagMeasure) {
        if (eTagMeasure.tag1 == 7300) {
            // 重新加载数据
            mGetMyBloodFatPersenter.APIgetMyBloodFat(9)
        }
    }
}
