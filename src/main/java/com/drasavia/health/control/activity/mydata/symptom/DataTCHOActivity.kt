/*
 * Shows one blood-fat reading (question2) with its entry time, normal range, grade colour and any
 * target from the response. Creation hides the target views and requests data with code 7. The
 * result comes back through psAPIgetMyBloodFat. An event with tag1 7300 requests the same code
 * again, and the entry and target clicks open EntryDataOneActivity with 3 as the second argument.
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

class DataTCHOActivity:CommonDataActivity(),
        GetMyBloodFatContract.View, OnSingleClickListener{

    /**
     * The activity passes itself twice and receives the data as the contract View.
     */
    private val mGetMyBloodFatPersenter: GetMyBloodFatPersenter = GetMyBloodFatPersenter(this, this)

    override fun initialization(){
        super.initialization()
        // This overrides the CommonDataActivity field after its own initialization. The LDLc
        // screen uses 5.
        mType = 4
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.tv_entry).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_set_target).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_target_name).setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()

        hasTarget(false)
        findViewById<TextView>(R.id.tv_quote).visibility = View.GONE
        // The request code 7 is the same number the response loop accepts as the targetType, and
        // the event handler repeats it.
        mGetMyBloodFatPersenter.APIgetMyBloodFat(7)
    }

    override fun onLlViewInflater(): View = LayoutInflater.from(this)
            .inflate(R.layout.layou_mydata_tcho, null)

    override fun onSingleClick(v: View) {
        // Matching is by equality against views looked up again on each click.
        when(v){
            findViewById<ImageView>(R.id.tv_entry) ->{
                EntryDataOneActivity.goIntent(this, 0, 3)
            }
            findViewById<TextView>(R.id.tv_target_name),
            findViewById<TextView>(R.id.tv_set_target) ->{
                // The target name and the set-target button share this branch with mode 1. The
                // icon above uses 0.
                EntryDataOneActivity.goIntent(this, 1, 3)
            }

        }
    }

    override fun psAPIgetMyBloodFat(bean: MyDataBloodFatBea?) {
        // When question2 is absent, the empty state is shown and the method exits before any view
        // is filled.
        if(bean == null || bean.question2 == null) {
            hasData(false)
            return
        }else {
            hasData(true)
        }

        setGradeColor(bean.diseaseGrade, bean.picPath, bean.color)

        bean.targetInfos?.let {
            if (it.size > 0) {
                for (data in it){
                    // A nonzero targetType is enough to show the target views, yet only targetType
                    // 7 supplies the value. For example, entries [3, 7] show the value from the
                    // second one, and if two entries have type 7 the later one wins.
                    if(data.targetType != 0){
                        hasTarget(true)
                        if(data.targetType == 7){
                            findViewById<TextView>(R.id.tv_target_value).text = data.target
                            // With type 0 or an empty targetSource the quote stays hidden.
                            // Otherwise it is shown with the source text.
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

        findViewById<TextView>(R.id.tv_time).text = xFormatTimeUtil.getMMdd5(bean.question2EntryTime)
        setGradeColor(bean.diseaseGrade, bean.picPath, bean.color)
        findViewById<TextView>(R.id.tv_target).text = bean.normalRange
        // The non-null assertion rests on the early return above. Going through Double turns 5
        // into "5.0".
        findViewById<TextView>(R.id.tv_value).text = bean.question2!!.toDouble().toString()
    }
    /**
     * Target label and value switch together, and tv_set_target always shows the opposite state.
     */
    private fun hasTarget(has: Boolean){
        findViewById<TextView>(R.id.tv_target_name).visibility = if(has) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_target_value).visibility = if(has) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_set_target).visibility = if(has) View.GONE else View.VISIBLE
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(eTagMeasure: ETagMeasure){
        // Only tag1 7300 reloads. The handler runs on the main thread.
        if(eTagMeasure.tag1 == 7300){
            mGetMyBloodFatPersenter.APIgetMyBloodFat(7)

        }
    }

    companion object{
        /**
         * The screen is started with no extras.
         */
        fun goIntent(context: Context){
            context.startActivity(Intent(context, DataTCHOActivity::class.java))
        }
    }
}
