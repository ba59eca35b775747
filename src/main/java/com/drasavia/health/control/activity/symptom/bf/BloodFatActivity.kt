/*
 * Shows a blood-fat screen that fills itself from four presenter requests sent in
 * doMoreInOnCreate: module content, an information list, a health plan and risk factors. Each
 * presenter answers through a matching ps callback, and each callback fills only its own section,
 * so the replies can arrive in any order. One PopChoose2 menu serves both the top-right icon and
 * the entry button. EventBus is registered in initialization and unregistered in onDestroy, and an
 * ETagUserInfo event reloads the module content. Loading and error states are handled only for the
 * health-plan API path.
 */
package com.drasavia.health.control.activity.symptom.bf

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
import com.drasavia.health.control.activity.mydata.entry.EntryDataOneActivity
import com.drasavia.health.control.activity.mydata.entry.EntryDataTwoActivity
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.activity.symptom.GradeHistoryActivity
import com.drasavia.health.control.activity.symptom.RiskProfileActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.base.ContainerActivity
import com.drasavia.health.control.data.BFBean
import com.drasavia.health.control.data.GradeInfluencFactorBean
import com.drasavia.health.control.data.HeanthPreamble
import com.drasavia.health.control.data.InformationBean
import com.drasavia.health.control.data.PopChooseData
import com.drasavia.health.control.fragment.programme.HealthProgrammeFragment
import com.drasavia.health.control.persenter.find.SelectInformationPageContract
import com.drasavia.health.control.persenter.find.SelectInformationPagePersenter
import com.drasavia.health.control.persenter.grade.GetFactorByDiseaseTypeContract
import com.drasavia.health.control.persenter.grade.GetFactorByDiseaseTypePersenter
import com.drasavia.health.control.persenter.symptom.GetBloodFatModuleContentIF
import com.drasavia.health.control.persenter.symptom.GetBloodFatModuleContentPersenter
import com.drasavia.health.control.persenter.symptom.PushHealthPlanToModuleIF
import com.drasavia.health.control.persenter.symptom.PushHealthPlanToModulePersenter
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.view.popwindow.PopChoose2
import com.drasavia.health.control.utils.view.popwindow.grade.BFGradePop
import com.drasavia.health.control.utils.view.xjw.GradingInstructionView
import kotlinx.android.synthetic.main.activity_blood_fat.*
import kotlinx.android.synthetic.main.item_rl_infomation2.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 血脂
 */
class BloodFatActivity : BaseActivity(),
    OnSingleClickListener,
    SelectInformationPageContract.View,
    PushHealthPlanToModuleIF.View,
    GetFactorByDiseaseTypeContract.View,
    GetBloodFatModuleContentIF.View {
    /**
     * Read from the "type" extra with a default of 0. A value of 1 makes initialization open
     * EntryDataTwoActivity at once.
     */
    private var mType: Int = 0

    /**
     * Assigned in bindEvent. The iv_fun1 and tv_entry clicks call showPop on it, so using it
     * before bindEvent runs throws UninitializedPropertyAccessException.
     */
    private lateinit var mPopChoose2: PopChoose2

    /**
     * Each presenter reports its result back to this activity through the View interface the class
     * implements, in the ps-prefixed callback for that request.
     */
    private val mGetBloodFatModuleContentPersenter =
        GetBloodFatModuleContentPersenter(this, this)

    private val mSelectInformationPagePersenter =
        SelectInformationPagePersenter(this, this)

    private val mPushHealthPlanToModulePersenter =
        PushHealthPlanToModulePersenter(this, this)

    private val mGetFactorByDiseaseTypePersenter =
        GetFactorByDiseaseTypePersenter(this, this)

    private val mXFormatTimeUtil = XFormatTimeUtil()
    /**
     * Created in initialization and anchored to tv_risk_report. It is shown with the BFBean that
     * psAPIgetBloodFatModuleContent receives.
     */
    private lateinit var mBFGradePop : BFGradePop

    companion object {
        /**
         * Stores type as the "type" extra that initialization reads back. The default 0 opens the
         * screen without jumping to data entry.
         */
        fun goIntent(context: Context, type: Int = 0) {
            val intent = Intent(context, BloodFatActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_blood_fat)
    }

    override fun initialization() {
        mType = intent.getIntExtra("type", 0)
        // Registering is required for eventBusReceive to get events. It must stay paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
        iv_fun1.setImageResource(R.mipmap.ic_more)
        tv_back.text = "血脂"
        // The plan section stays hidden until psAPIpushHealthPlanToModule receives a non-empty
        // plan list.
        ll_health_plan.visibility = View.GONE
        mBFGradePop =
            BFGradePop(this,this,tv_risk_report)
        if (mType == 1) {
            EntryDataTwoActivity.goIntent(this, 0, 0)
        }
    }


    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        iv_fun1.setOnClickListener(this)
        tv_reassess.setOnClickListener(this)
        rl_danger.setOnClickListener(this)
        tv_entry.setOnClickListener(this)


        // The listener's type argument is the mode passed to showPop, so one callback handles both
        // menus.
        mPopChoose2 = PopChoose2(this, this, iv_fun1,
            object :
                PopChoose2.OnPopChoose2Listener {
                override fun OnPopChoose2ItemClick(type: Int, position: Int, data: PopChooseData) {
                    // Mode 6 comes from iv_fun1. Key 0 reopens the menu in mode 5 instead of
                    // navigating, and any other key opens GradeHistoryActivity with 1.
                    if (type == 6) {
                        if (data.key == 0) {
                            mPopChoose2.showPop(5)
                        } else {
                            GradeHistoryActivity.goIntent(this@BloodFatActivity, 1)
                        }

                    } else {
                        // Every other mode, such as 5 from tv_entry or from the key-0 hop, maps
                        // keys 0, 1 and 2 to EntryDataOneActivity with second arguments 3, 4 and
                        // 8. Other keys do nothing.
                        when (data.key) {
                            0 -> {
                                EntryDataOneActivity.goIntent(this@BloodFatActivity, 0, 3)
                            }
                            1 -> {
                                EntryDataOneActivity.goIntent(this@BloodFatActivity, 0, 4)
                            }
                            2 -> {
                                EntryDataOneActivity.goIntent(this@BloodFatActivity, 0, 8)
                            }
                        }
                    }
                }

            })

    }

    /**
     * The four requests all use mUserInfo.pid and do not depend on each other. Nothing here waits
     * for one before sending the next.
     */
    override fun doMoreInOnCreate() {
        //获取血脂模板内容
        mGetBloodFatModuleContentPersenter.APIgetBloodFatModuleContent(mUserInfo.pid)
        //血脂 获取资讯列表
        mSelectInformationPagePersenter.APIselectInformationPage(
            1, 3, -1, "", -1,
            mUserInfo.pid, 1
        )

        //获取血脂健康规划
        mPushHealthPlanToModulePersenter.APIpushHealthPlanToModule(mUserInfo.pid, 1)

        //获取危险因素和影响因素
        mGetFactorByDiseaseTypePersenter.APIgetFactorByDiseaseType(mUserInfo.pid, 1)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Without this call the bus would keep a reference to the finished activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this)
    }


    /**
     * MAIN thread delivery lets the handler trigger view updates. Only tag1 7201 reloads the
     * content, and all other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun eventBusReceive(eTagUserInfo: ETagUserInfo) {
        if (eTagUserInfo.tag1 == 7201) {
            //获取血脂数据
            mGetBloodFatModuleContentPersenter.APIgetBloodFatModuleContent(mUserInfo.pid)
        }
    }


    override fun onSingleClick(v: View) {
        // Compares the clicked view by equality against each synthetic view reference. A view not
        // listed is ignored.
        when (v) {
            iv_back -> {
                finish()
            }

            iv_fun1 -> {
                mPopChoose2.showPop(6)
            }

            tv_reassess -> {
                // Passes this class name and needGetUserInfo = true to the questionnaire screen.
                QuestionListProgressActivity.goIntent(this, 2, BloodFatActivity::class.java.name, needGetUserInfo = true)
            }

            rl_danger -> {
                //风险因素
                RiskProfileActivity.goIntent(this, 1)
            }

            tv_entry -> {
                mPopChoose2.showPop(5)
            }

        }
    }

    override fun psAPIselectInformationPage(data: InformationBean?) {
        // A null page or empty records returns before removeAllViews, so rows already on screen
        // stay in place.
        if (data == null) return
        if (data.records.isNullOrEmpty()) return
        // Clearing first keeps repeated responses from stacking duplicate rows.
        ll_infomation.removeAllViews()
        for (bean in data.records) {
            val v = LayoutInflater.from(this)
                .inflate(R.layout.item_rl_infomation2, ll_infomation, false)
            Glide.with(this).load(bean.cover).into(v.iv_img)
            v.tv_title.text = bean.title
            v.tv_info.text = bean.summary
            v.setSingleClickListener {
                // Each row captures its own bean, so a click opens the detail for that record's
                // pid.
                InfomationH5AndVideoActivity.goIntent(this, true, bean.pid)
            }
            ll_infomation.addView(v)
        }
    }

    override fun psAPIpushHealthPlanToModule(data: HeanthPreamble?) {
        if (data == null) return
        //内容提示
        tv_tips1.text = data.tip
        // An empty summary hides both the label and the value together, not just the text.
        if (TextUtils.isEmpty(data.summary)) {
            tv_tips2_key.visibility = View.GONE
            tv_tips2.visibility = View.GONE
        } else {
            tv_tips2_key.visibility = View.VISIBLE
            tv_tips2.visibility = View.VISIBLE
            //风险建议
            tv_tips2.text = data.summary
        }

        //计划列表
        val planUserVoList = data.planUserVoList
        // An empty plan list returns after the tips are set. The plan section keeps its earlier
        // visibility and the cover images are not loaded.
        if (planUserVoList.isNullOrEmpty()) return
        ll_health_plan.visibility = View.VISIBLE

        // The food card, the sport card and the title link all open the same
        // HealthProgrammeFragment container.
        ll_food.setSingleClickListener {
            //更多健康计划
            ContainerActivity.goIntent(this, HealthProgrammeFragment::class.java)
        }
        ll_sport.setSingleClickListener {
            //更多健康计划
            ContainerActivity.goIntent(this, HealthProgrammeFragment::class.java)
        }
        tv_health_plan.setSingleClickListener {
            //更多健康计划
            ContainerActivity.goIntent(this, HealthProgrammeFragment::class.java)
        }


        //图片封面
        Glide.with(this).load(data.foodPlanCover).into(iv_food_img)
        //图片名称
        tv_food_title.text = data.foodAdvice

        Glide.with(this).load(data.sportPlanCover).into(iv_spor_img)
        //图片名称
        tv_spor_title.text = data.sportAdvice
    }

    override fun psAPIgetFactorByDiseaseType(dataList: MutableList<GradeInfluencFactorBean>?) {
        // Counts only entries with factorStatus 2. For example, statuses [1, 2, 2] give num 2. A
        // null or empty list leaves both texts untouched.
        if (!dataList.isNullOrEmpty()) {
            var num = 0
            for (bean in dataList) {
                //1=影响因素 ；2=危险因素
                if (bean.factorStatus == 2) {
                    num++
                }
            }
            tv_danger1.text = "有${num}个危险因素"
            tv_danger2.text = "正在危害您的健康"
        }
    }

    override fun psAPIgetBloodFatModuleContent(data: BFBean?) {
        if (data == null) return
        // question2 goes to the tc view, question4 to ldl and question3 to hdl, so the field order
        // does not follow the view order.
        tv_value_tc.text = "${data.question2} mmol/l"
        tv_value_ldl.text = "${data.question4} mmol/l"
        tv_value_hdl.text = "${data.question3} mmol/l"
        //目标血清
        rl_target.visibility = View.GONE

        data.targetInfos.forEach {
            if (it.targetType == 1) {
                if (!TextUtils.isEmpty(it.target)) {
                    rl_target.visibility = View.VISIBLE
                    tv_target.text = "${it.target} mmol/l"
                }
            }
        }




        // An empty reading shows the placeholder and clears the listener, which removes a popup
        // listener left over from an earlier load.
        if (TextUtils.isEmpty((data.unscrambleContent))) {
            tv_risk_report_value.text = "无"
            tv_risk_report.setOnClickListener(null)
        } else {
            tv_risk_report_value.text = data.unscrambleContent

            // The lambda captures this response's data, so the popup shows the latest loaded
            // values.
            tv_risk_report.setSingleClickListener {
                mBFGradePop.showPop(data)
            }
        }


        // Passes the four level labels together with data.gradeBloodFat to the grading view.
        grading_v.setData(
            arrayOf("低危", "中危", "高危", "极高危",),
            data.gradeBloodFat
        )
    }


    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // Only the pushHealthPlanToModule path toggles the loading dialog. Loading states from the
        // other three requests are ignored.
        when (apiType) {
            "heartRhythm/pushHealthPlanToModule" -> {
                showLoadingDialog(visiable)
            }
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        // A failure on the health-plan path closes the screen. Errors from the other requests are
        // dropped without any message.
        when (apiType) {
            "heartRhythm/pushHealthPlanToModule" -> {
                finish()
            }
        }
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        // Business errors follow the same rule: the health-plan path finishes the activity, and
        // every other path is ignored.
        when (apiType) {
            "heartRhythm/pushHealthPlanToModule" -> {
                finish()
            }
        }
    }
}
