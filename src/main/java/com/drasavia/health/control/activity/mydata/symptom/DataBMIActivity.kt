/*
 * Shows a BMI record from the height/weight presenter on the layout this screen hands to
 * CommonDataActivity, including weight, height, BMI, normal range, entry time, grade styling and
 * an optional target. On create it fires a request, and the presenter answers through
 * psAPIgetMyHeightWeight, which either switches the screen to its empty state or fills every view.
 * Clicks open data entry, target editing or the personal centre, and two EventBus subscribers
 * re-run the same request when a matching tag arrives, so the screen refreshes without being
 * recreated.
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
import com.drasavia.health.control.activity.user.PersonalCenterActivity
import com.drasavia.health.control.data.MyDataWeightBean
import com.drasavia.health.control.data.TargetInfoWeight
import com.drasavia.health.control.persenter.mydata.GetMyHeightWeightContract
import com.drasavia.health.control.persenter.mydata.GetMyHeightWeightPersenter
import com.drasavia.health.control.utils.eventbus.ETagMeasure
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.OnSingleClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DataBMIActivity : CommonDataActivity(), GetMyHeightWeightContract.View, OnSingleClickListener {

    /**
     * Takes this activity in both constructor slots; results come back through
     * psAPIgetMyHeightWeight.
     */
    private val mGetMyHeightWeightPersenter = GetMyHeightWeightPersenter(this, this)

    override fun initialization() {
        super.initialization()
        // Assigned after super.initialization(), so any value the base sets there is replaced with
        // 0 for this screen.
        mType = 0
    }

    override fun bindEvent() {
        super.bindEvent()
        // The entry control is an ImageView despite its tv_ id; all four views share this activity
        // as listener and are told apart in onSingleClick.
        findViewById<ImageView>(R.id.tv_entry).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_set_target).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_name_target).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_name_height).setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
        // The argument 5 is repeated in both EventBus handlers, so a change here must be made
        // there too.
        mGetMyHeightWeightPersenter.APIgetMyHeightWeight(5)
        // Starts with target views hidden and the set-target prompt shown; only a response
        // carrying a target switches this.
        hasTarget(false)
        findViewById<TextView>(R.id.tv_quote).visibility = View.GONE
    }

    override fun onLlViewInflater(): View {
        // Inflated with a null parent, so layout params on the XML root are not applied.
        return LayoutInflater.from(this).inflate(R.layout.layou_mydata_bmi, null)
    }

    /**
     * Each branch compares the clicked view with a fresh findViewById lookup; the entry button
     * passes 0 and both target views pass 1 as the second argument of
     * EntryDataOneActivity.goIntent.
     */
    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.tv_entry)) {
            EntryDataOneActivity.goIntent(this@DataBMIActivity, 0, 0)
        } else if (v == findViewById<TextView>(R.id.tv_name_height)) {
            // 跳转修改身高 页面
            PersonalCenterActivity.goIntent(this@DataBMIActivity)
        } else if (v == findViewById<TextView>(R.id.tv_name_target) || v == findViewById<TextView>(R.id.tv_set_target)) {
            // 跳转修改目标
            EntryDataOneActivity.goIntent(this@DataBMIActivity, 1, 0)
        }
    }

    override fun psAPIgetMyHeightWeight(data: MyDataWeightBean?) {
        // A null bean and a bean with null bmi are treated alike: empty state, and no other view
        // is touched.
        if (data?.bmi == null) {
            hasData(false)
            return
        }
        hasData(true)
        val targetInfo: TargetInfoWeight? = data.targetInfo
        // Missing targetInfo or targetType 0 count as no target, and the target views are left in
        // whatever state they already have.
        if (targetInfo != null && targetInfo.targetType != 0) {
            hasTarget(true)
            findViewById<TextView>(R.id.tv_value_target).text = targetInfo.target
            // Type 0 hides the quote; any other type shows targetSource unless it is empty, e.g.
            // targetSource "" keeps the quote hidden.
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

        setGradeColor(data.diseaseGrade, data.picPath, data.color)

        // question2 feeds the weight view and question1 the height view; the string template
        // renders a null as the text "null".
        findViewById<TextView>(R.id.tv_value_weight).text = "${data.question2}"
        findViewById<TextView>(R.id.tv_value_height).text = "${data.question1}"
        findViewById<TextView>(R.id.tv_value_bmi).text = data.bmi
        findViewById<TextView>(R.id.tv_target).text = data.normalRange
        findViewById<TextView>(R.id.tv_time).text = xFormatTimeUtil.getMMdd5(data.entryTime)
    }

    /**
     * The name and value views and the set-target prompt are mutually exclusive: true shows name
     * and value and hides the prompt, false does the reverse.
     */
    private fun hasTarget(hasTarget: Boolean) {
        findViewById<TextView>(R.id.tv_name_target).visibility = if (hasTarget) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_value_target).visibility = if (hasTarget) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_set_target).visibility = if (hasTarget) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * Starts the screen with no extras; it loads its own data in doMoreInOnCreate.
         */
        fun goIntent(context: Context) {
            val intent = Intent(context, DataBMIActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * eventbus 接收消息 更新 测量数据
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(event: ETagMeasure) {
        // Only tag1 7300 triggers a reload; every other ETagMeasure is ignored.
        if (event.tag1 == 7300) {
            // 接收到 测量数据
            mGetMyHeightWeightPersenter.APIgetMyHeightWeight(5)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(eTagUserInfo: ETagUserInfo) {
        // Only tag1 7200 triggers a reload, using the same request as on create.
        if (eTagUserInfo.tag1 == 7200) {
            //更新用户信息
            mGetMyHeightWeightPersenter.APIgetMyHeightWeight(5)
        }
    }

}
