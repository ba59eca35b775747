/*
 * Shows one blood-fat reading (question4) with its entry time, the lower normal range, a grade
 * colour and, when present, a target from the response. On creation it hides the target views and
 * asks GetMyBloodFatPersenter for data with code 1. The presenter answers through
 * psAPIgetMyBloodFat, which fills or empties the screen. A main-thread event with tag1 7300
 * repeats the same request. Clicks open EntryDataOneActivity with mode 0 for a new entry or 1 for
 * the target, and 4 as the second argument.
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

class DataLDLcActivity:CommonDataActivity(),
        GetMyBloodFatContract.View, OnSingleClickListener{

    /**
     * Both constructor arguments are this activity, which is also the GetMyBloodFatContract.View
     * that receives the result callback.
     */
    private val mGetMyBloodFatPersenter: GetMyBloodFatPersenter = GetMyBloodFatPersenter(this, this)

    override fun initialization(){
        super.initialization()
        // mType belongs to CommonDataActivity and is set after the super call. The value here is
        // 5, while the TCHO screen uses 4.
        mType = 5
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.tv_entry).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_set_target).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_target_name).setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()

        // The screen starts in the no-target state with the quote hidden, so nothing stale shows
        // before the first response.
        hasTarget(false)
        findViewById<TextView>(R.id.tv_quote).visibility = View.GONE
        // Request code 1 is the one the event handler below repeats, so a refresh loads the same
        // data.
        mGetMyBloodFatPersenter.APIgetMyBloodFat(1)
    }

    override fun onLlViewInflater(): View = LayoutInflater.from(this)
            .inflate(R.layout.layou_mydata_ldlc, null)

    override fun onSingleClick(v: View) {
        // Each branch compares v by equality with a fresh findViewById lookup, so it only matches
        // the exact views registered in bindEvent.
        when(v){
            findViewById<ImageView>(R.id.tv_entry) ->{
                EntryDataOneActivity.goIntent(this, 0, 4)
            }
            // The target label and the set-target button start the same entry call with first
            // argument 1. The entry icon passes 0.
            findViewById<TextView>(R.id.tv_target_name),
            findViewById<TextView>(R.id.tv_set_target) ->{
                EntryDataOneActivity.goIntent(this, 1, 4)
            }
        }
    }

    override fun psAPIgetMyBloodFat(bean: MyDataBloodFatBea?) {
        // A null bean or a null question4 shows the empty state and returns, so question4 is
        // non-null for the rest of the method.
        if(bean == null || bean.question4 == null) {
            hasData(false)
            return
        }else {
            hasData(true)
        }

        setGradeColor(bean.diseaseGrade, bean.picPath, bean.color)

        bean.targetInfos?.let {
            if (it.size > 0) {
                for (data in it){
                    // Any entry with a nonzero targetType reveals the target views, but only
                    // targetType 1 writes tv_target_value. With types [0, 2], the views appear and
                    // the value stays as before. With several type-1 entries, the last one wins.
                    if(data.targetType != 0){
                        hasTarget(true)
                        if(data.targetType == 1){
                            findViewById<TextView>(R.id.tv_target_value).text = data.target
                            // The quote shows targetSource only when type is nonzero and the
                            // source is not empty. Otherwise it stays hidden.
                            if(data.type == 0) {
                                findViewById<TextView>(R.id.tv_quote).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_quote).text = "自定义目标"
                            }else if(TextUtils.isEmpty(data.targetSource)) {
                                findViewById<TextView>(R.id.tv_quote).visibility = View.GONE
                            }else {
                                findViewById<TextView>(R.id.tv_quote).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_quote).text = data.targetSource
                            }

                        }
                    }
                }
            }
        }

        findViewById<TextView>(R.id.tv_time).text = xFormatTimeUtil.getMMdd5(bean.question4EntryTime)
        setGradeColor(bean.diseaseGrade, bean.picPath, bean.color)
        findViewById<TextView>(R.id.tv_target).text = bean.normalRangeLow
        // The value is passed through Double, so 3 displays as "3.0" and "2.85" stays "2.85".
        findViewById<TextView>(R.id.tv_value).text = bean.question4!!.toDouble().toString()
    }

    /**
     * The label and value always share one visibility, and the set-target button takes the
     * opposite one.
     */
    private fun hasTarget(has: Boolean){
        findViewById<TextView>(R.id.tv_target_name).visibility = if(has) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_target_value).visibility = if(has) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_set_target).visibility = if(has) View.GONE else View.VISIBLE
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(eTagMeasure: ETagMeasure){
        // Any other tag1 value is ignored. ThreadMode.MAIN delivers the event on the main thread.
        if(eTagMeasure.tag1 == 7300){
            mGetMyBloodFatPersenter.APIgetMyBloodFat(1)

        }
    }

    companion object{
        /**
         * The plain Intent carries no extras, so callers need only a Context.
         */
        fun goIntent(context: Context){
            context.startActivity(Intent(context, DataLDLcActivity::class.java))
        }
    }
}
