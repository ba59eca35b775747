/*
 * Shows a user's blood pressure dashboard: the latest reading, target, risk report and grade, a
 * danger-factor count, related articles and a health-plan preview. On start it reads the launch
 * mode, registers with EventBus and builds the grade popup. Then doMoreInOnCreate sends four
 * presenter requests keyed by mUserInfo.pid, and each answer lands in its own ps* callback, which
 * fills only its own part of the layout. Taps go through OnSingleClickListener into onSingleClick,
 * which opens the entry, history, risk or menu screens. An EventBus message re-requests just the
 * reading card, and the subscription is dropped in onDestroy.
 */
package com.drasavia.health.control.activity.symptom.bp

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.information.InfomationH5AndVideoActivity
import com.drasavia.health.control.activity.mydata.entry.EntryDataTwoActivity
import com.drasavia.health.control.activity.mydata.symptom.DataBloodPressureActivity
import com.drasavia.health.control.activity.symptom.RiskProfileActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.base.ContainerActivity
import com.drasavia.health.control.data.BloodPressureBean
import com.drasavia.health.control.data.GradeInfluencFactorBean
import com.drasavia.health.control.data.HeanthPreamble
import com.drasavia.health.control.data.InformationBean
import com.drasavia.health.control.data.PopChooseData
import com.drasavia.health.control.fragment.programme.HealthProgrammeFragment
import com.drasavia.health.control.persenter.find.SelectInformationPageContract
import com.drasavia.health.control.persenter.find.SelectInformationPagePersenter
import com.drasavia.health.control.persenter.grade.GetFactorByDiseaseTypeContract
import com.drasavia.health.control.persenter.grade.GetFactorByDiseaseTypePersenter
import com.drasavia.health.control.persenter.home.GetBloodPressureModuleContentIF
import com.drasavia.health.control.persenter.home.GetBloodPressureModuleContentPersenter
import com.drasavia.health.control.persenter.symptom.PushHealthPlanToModuleIF
import com.drasavia.health.control.persenter.symptom.PushHealthPlanToModulePersenter
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.view.popwindow.PopChoose2
import com.drasavia.health.control.utils.view.popwindow.grade.BPGradePop
import com.drasavia.health.control.utils.view.xjw.GradingInstructionView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BloodPressureActivity : BaseActivity(),
    OnSingleClickListener,
    SelectInformationPageContract.View,
    PushHealthPlanToModuleIF.View,
    GetBloodPressureModuleContentIF.View,
    GetFactorByDiseaseTypeContract.View {

    companion object {
        /**
         * Starts this screen with an int extra under "type". Passing 1 makes initialization open
         * the entry page at once; any other value just shows the dashboard.
         */
        fun goIntent(context: Context, type: Int = 0) {
            context.startActivity(Intent(context, BloodPressureActivity::class.java).apply {
                putExtra("type", type)
            })
        }
    }

    /**
     * Created in bindEvent, so it exists only after that call; the menu icon's click branch
     * depends on it.
     */
    private lateinit var mPopChoose2: PopChoose2

    //Persenter
    private val mGetBloodPressureModuleContentPersenter:GetBloodPressureModuleContentPersenter = GetBloodPressureModuleContentPersenter(this,this)
    /**
     * Each presenter gets this activity for both constructor arguments and answers through the
     * matching View callback below.
     */
    private val mSelectInformationPagePersenter = SelectInformationPagePersenter(this,this)
    private val mPushHealthPlanToModulePersenter = PushHealthPlanToModulePersenter(this,this)
    private val mGetFactorByDiseaseTypePersenter = GetFactorByDiseaseTypePersenter(this, this)

    private val mXFormatTimeUtil = XFormatTimeUtil()
    private  var mType = 0 //0 正常打开 1 打开后直接进入录入页

    /**
     * 风险看板弹窗
     */
    private lateinit var mBPGradePop:BPGradePop

    override fun setContentView() {
        setContentView(R.layout.activity_blood_pressure)
    }

    override fun initialization() {
        // A missing extra falls back to 0, so the plain dashboard is the default.
        mType = intent.getIntExtra("type", 0)
        // Paired with the unregister in onDestroy, so eventBusReceive can fire only between these
        // two points.
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.iv_fun1).setImageResource(R.mipmap.ic_more)
        findViewById<TextView>(R.id.tv_back).text = "血压"
        // The plan block starts hidden; only psAPIpushHealthPlanToModule reveals it, and only when
        // the plan list is non-empty.
        findViewById<LinearLayout>(R.id.ll_health_plan).visibility = View.GONE
        // Anchored to the risk report label and built here because the click handler set in
        // psAPIgetBloodPressureModuleContent calls showPop on it.
        mBPGradePop = BPGradePop(this,this,findViewById<TextView>(R.id.tv_risk_report))
        if (mType==1){
            EntryDataTwoActivity.goIntent(this,0,0)
        }
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fun1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_record_body_bp).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_history).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_danger).setOnClickListener(this)

        //更多
        mPopChoose2 = PopChoose2(this, this, findViewById(R.id.iv_fun1),object : PopChoose2.OnPopChoose2Listener {
            // Branches on data.key, not position, so the menu's item order does not decide which
            // screen opens; other keys do nothing.
            override fun OnPopChoose2ItemClick(type: Int, position: Int, data: PopChooseData) {
                when (data.key) {
                    0 -> {//问卷记录
                        BPHistoryActivity.goIntent(this@BloodPressureActivity)
                    }

                    1 -> {//录入记录
                        // The same entry page as the record button, but with 1 rather than 0 as
                        // the first argument.
                        EntryDataTwoActivity.goIntent(this@BloodPressureActivity, 1, 0)
                    }
                }
            }
        })

    }

    override fun doMoreInOnCreate() {
        // The four requests do not depend on each other; whichever answers first updates its own
        // views without waiting for the rest.
        mGetBloodPressureModuleContentPersenter.APIgetBloodPressureModuleContent(mUserInfo.pid)
        mSelectInformationPagePersenter.APIselectInformationPage(1,3,-1,"",-1,mUserInfo.pid,3)
        mPushHealthPlanToModulePersenter.APIpushHealthPlanToModule(mUserInfo.pid,3)
        mGetFactorByDiseaseTypePersenter.APIgetFactorByDiseaseType(mUserInfo.pid,3)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        // The super<OnSingleClickListener> qualifier picks that interface's onClick for every view
        // bindEvent registered with this activity.
        super<OnSingleClickListener>.onClick(v)
    }
    override fun onSingleClick(v: View) {
        // Compares the tapped view with a fresh findViewById lookup in each branch; a view
        // matching none of them is ignored.
        when(v){
            findViewById<ImageView>(R.id.iv_back) -> finish()

            findViewById<ImageView>(R.id.iv_fun1) -> {
                mPopChoose2.showPop(4)
            }
            
            findViewById<TextView>(R.id.tv_record_body_bp) -> {//记录
                EntryDataTwoActivity.goIntent(this,0,0)
            }

            findViewById<TextView>(R.id.tv_history) -> {//历史
                DataBloodPressureActivity.goIntent(this)
            }

            findViewById<RelativeLayout>(R.id.rl_danger) -> {
                RiskProfileActivity.goIntent(this,3)
            }
        }
    }

    /**
     * Delivered on the main thread, so the presenter request starts from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(eTagUserInfo: ETagUserInfo) {
        // Only tag1 7201 is handled, and it refreshes just the reading card; articles, plan and
        // danger factors keep their earlier values.
        when(eTagUserInfo.tag1){
            7201 -> {//血压
                mGetBloodPressureModuleContentPersenter.APIgetBloodPressureModuleContent(mUserInfo.pid)
            }
        }
    }

    /**
     * Errors, loading state and messages are all ignored, so a failed request leaves the views as
     * they were.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {

    }

    override fun psAPIgetBloodPressureModuleContent(data: BloodPressureBean?) {
        // A null result keeps whatever the card showed before.
        if (data == null){
            return
        }
        findViewById<TextView>(R.id.tv_time).text = data?.entryTime
        // question2 fills the low-pressure field and question1 the high one; for example,
        // question1 = 135 shows "135mmHg".
        findViewById<TextView>(R.id.tv_value_low_pressure).text = "${data?.question2}mmHg"
        findViewById<TextView>(R.id.tv_value_body_high_pressure).text = "${data?.question1}mmHg"

        // Set in both directions, so a later refresh can hide a target that was shown before or
        // show one that was hidden.
        if (data?.targetInfo==null || TextUtils.isEmpty(data?.targetInfo?.target)){
            //当没有设置目标或者目标无内容时隐藏
            findViewById<RelativeLayout>(R.id.rl_target).visibility = View.GONE
        }else{
            findViewById<RelativeLayout>(R.id.rl_target).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_target).text = data?.targetInfo?.target
        }

        //风险报告
        if (TextUtils.isEmpty(data.unscrambleContent)){
            findViewById<TextView>(R.id.tv_risk_report_value).text = "无"
        }else{
            // The popup is wired only when there is report text, and it gets the whole bean rather
            // than just the text.
            findViewById<TextView>(R.id.tv_risk_report_value).text = data?.unscrambleContent
            findViewById<TextView>(R.id.tv_risk_report).setSingleClickListener {
                mBPGradePop.showPop(data)
            }
        }

        // Passes the five labels in order together with gradeBloodPressure unchanged;
        // GradingInstructionView decides how the grade maps to a label.
        findViewById<GradingInstructionView>(R.id.grading_v).setData(arrayOf("正常","偏高","高1级","高2级","高3级"),data.gradeBloodPressure)
    }


    override fun psAPIselectInformationPage(data: InformationBean?) {
        // Null data or an empty record list leaves any earlier article rows in place.
        if (data!=null && !data?.records.isNullOrEmpty()){
            // Cleared first so that a repeated response replaces the rows instead of adding
            // duplicates.
            findViewById<LinearLayout>(R.id.ll_infomation).removeAllViews()
            for (i in data.records){
                // Inflated with the container as parent so layout params apply, but with
                // attachToRoot false, so the addView below attaches each row once.
                val view = LayoutInflater.from(this).inflate(R.layout.item_rl_infomation2,findViewById(R.id.ll_infomation),false)
                Glide.with(this).load(i.cover).into(view.findViewById<ImageView>(R.id.iv_img))
                view.findViewById<TextView>(R.id.tv_title).text = i?.title
                view.findViewById<TextView>(R.id.tv_info).text = i?.summary
                view.setSingleClickListener {
                    // Each row captures its own record and opens the article by that record's pid.
                    InfomationH5AndVideoActivity.goIntent(this@BloodPressureActivity,true,i.pid)
                }
                findViewById<LinearLayout>(R.id.ll_infomation).addView(view)
            }
        }
    }

    /**
     * 健康方案
     */
    override fun psAPIpushHealthPlanToModule(data: HeanthPreamble?) {
        // A null plan leaves tip, summary and plan block untouched.
        if (data == null){
            return
        }
        findViewById<TextView>(R.id.tv_tips1).text = data?.tip

        // The summary label and its value are hidden or shown together, so neither appears without
        // the other.
        if (TextUtils.isEmpty(data?.summary)){
            findViewById<TextView>(R.id.tv_tips2_key).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tips2).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_tips2_key).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tips2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tips2).text = data?.summary
        }
        // Tip and summary are already set by this point, so an empty plan list still updates them
        // but keeps the plan block hidden.
        if (data.planUserVoList.isNullOrEmpty()){
            return
        }
        findViewById<LinearLayout>(R.id.ll_health_plan).visibility = View.VISIBLE
        //健康方案
        findViewById<LinearLayout>(R.id.ll_food).setSingleClickListener {//美食
            // Food, sport and "more" all open the same HealthProgrammeFragment inside
            // ContainerActivity.
            ContainerActivity.goIntent(this@BloodPressureActivity,HealthProgrammeFragment::class.java)
        }
        findViewById<LinearLayout>(R.id.ll_sport).setSingleClickListener {//运动
            ContainerActivity.goIntent(this@BloodPressureActivity,HealthProgrammeFragment::class.java)
        }

        findViewById<TextView>(R.id.tv_health_plan).setSingleClickListener {//更多
            ContainerActivity.goIntent(this@BloodPressureActivity,HealthProgrammeFragment::class.java)
        }

        Glide.with(this).load(data?.foodPlanCover).into(findViewById<ImageView>(R.id.iv_food_img))
        findViewById<TextView>(R.id.tv_food_title).text = data?.foodAdvice

        Glide.with(this).load(data?.sportPlanCover).into(findViewById<ImageView>(R.id.iv_spor_img))
        findViewById<TextView>(R.id.tv_spor_title).text = data?.sportAdvice

    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {

    }

    override fun psShowErrorMsg(apiType: String, msg: String) {

    }

    /**
     * 获取风险因素
     */
    override fun psAPIgetFactorByDiseaseType(dataList: MutableList<GradeInfluencFactorBean>?) {
        // A null or empty list returns early and leaves the danger texts as the layout or an
        // earlier call left them.
        if (dataList.isNullOrEmpty()){
            return
        }
        var dangerCount = 0
        for (i in dataList){
            // Only factorStatus 2 counts. For example, statuses 2, 1, 2 give dangerCount 2, and
            // the label reads "有2个危险因素".
            if (i.factorStatus == 2){
                dangerCount++
            }
        }

        findViewById<TextView>(R.id.tv_danger1).text = "有$dangerCount" + "个危险因素"
        findViewById<TextView>(R.id.tv_danger2).text = "正在危害您的健康"
    }

}
