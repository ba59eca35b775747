/*
 * Shows a grading screen for one health indicator, picked by mType, and fills it from many
 * presenter requests. mType must be set before initialization, which derives mDiseaseType from it;
 * most later requests use mDiseaseType. getFirstData sends the requests and hides the sections
 * they may later reveal. The risk-factor reply drives setStatus, either directly or through
 * loadThreeMonthTarget and psAPIgetUserTargetByType; states 1, 2 and 4 also call loadSuggest,
 * which sends the advice requests. Retries from the error layout and the EventBus events go
 * through the subclass's addOnLflErrorListenter, and the scroll listener switches the toolbar
 * between a light and a dark style.
 */
package com.drasavia.health.control.activity.grade

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.cvd.CVDResultActivity
import com.drasavia.health.control.activity.grade.others.DocAdviceActivity
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.activity.h5.ShowImgShareH5Activity
import com.drasavia.health.control.activity.message.RobotChatListActivity
import com.drasavia.health.control.activity.mydata.entry.EntryDataBloodSugarActivity
import com.drasavia.health.control.activity.mydata.entry.EntryDataOneActivity
import com.drasavia.health.control.activity.mydata.symptom.DataBMIActivity
import com.drasavia.health.control.activity.mydata.symptom.DataBloodPressureActivity
import com.drasavia.health.control.activity.mydata.symptom.DataBloodSugarActivity
import com.drasavia.health.control.activity.mydata.symptom.DataLDLcActivity
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.adapter.GradeGuideRvAdapter
import com.drasavia.health.control.adapter.InfluencingFactorsRvAdapter
import com.drasavia.health.control.adapter.InfomationHistoryRvAdaprer
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.base.BaseApplication
import com.drasavia.health.control.data.DrugPlanBean
import com.drasavia.health.control.data.FoodAdviceBean
import com.drasavia.health.control.data.GradeCVDChangeBean
import com.drasavia.health.control.data.GradeExpect
import com.drasavia.health.control.data.GradeInfluencFactorBean
import com.drasavia.health.control.data.GradeThreeMonthTarget
import com.drasavia.health.control.data.HealthAdviceBean
import com.drasavia.health.control.data.InformationMessageListBean
import com.drasavia.health.control.data.LatestRiskFactorBean
import com.drasavia.health.control.data.SportsRecommendBean
import com.drasavia.health.control.data.SummaryByDiseaseTypeBean
import com.drasavia.health.control.persenter.SelectPageInformationContract
import com.drasavia.health.control.persenter.SelectPageInformationPersenter
import com.drasavia.health.control.persenter.grade.GetCvdDValueContract
import com.drasavia.health.control.persenter.grade.GetCvdDValuePersenter
import com.drasavia.health.control.persenter.grade.GetExpectedContract
import com.drasavia.health.control.persenter.grade.GetExpectedPersenter
import com.drasavia.health.control.persenter.grade.GetFactorByDiseaseTypeContract
import com.drasavia.health.control.persenter.grade.GetFactorByDiseaseTypePersenter
import com.drasavia.health.control.persenter.grade.GetRiskFactorLatestByFlagContract
import com.drasavia.health.control.persenter.grade.GetRiskFactorLatestByFlagPersenter
import com.drasavia.health.control.persenter.grade.GetSummaryByDiseaseTypeContract
import com.drasavia.health.control.persenter.grade.GetSummaryByDiseaseTypePersenter
import com.drasavia.health.control.persenter.grade.GetSysSummaryByDiseaseTypeContract
import com.drasavia.health.control.persenter.grade.GetSysSummaryByDiseaseTypePersenter
import com.drasavia.health.control.persenter.grade.GetUserTargetByTypeContact
import com.drasavia.health.control.persenter.grade.GetUserTargetByTypePersenter
import com.drasavia.health.control.persenter.healthtree.DrugPlanContract
import com.drasavia.health.control.persenter.healthtree.DrugPlanPersenter
import com.drasavia.health.control.persenter.healthtree.FoodAdviceContract
import com.drasavia.health.control.persenter.healthtree.FoodAdvicePersener
import com.drasavia.health.control.persenter.healthtree.HealthAdviceContract
import com.drasavia.health.control.persenter.healthtree.HealthAdvicePersenter
import com.drasavia.health.control.persenter.healthtree.SportsRecommendContract
import com.drasavia.health.control.persenter.healthtree.SportsRecommendPersenter
import com.drasavia.health.control.persenter.mydata.GetLayout2Contract
import com.drasavia.health.control.persenter.mydata.GetLayout2Persenter
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETagMeasure
import com.drasavia.health.control.utils.eventbus.ETagQuestion
import com.drasavia.health.control.utils.help.GradeHelp
import com.drasavia.health.control.utils.help.MathHelp
import com.drasavia.health.control.utils.help.ScreenShot
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.XFileUtil
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.utils.SizeUtils
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.popwindow.PopChoose
import com.drasavia.health.control.utils.view.popwindow.grade.InfluenceFactorPop
import com.drasavia.health.control.utils.view.vp.transformer.ShadowTransformer
import com.drasavia.health.control.utils.view.vp.transformer.two.CardItem2
import com.drasavia.health.control.utils.view.vp.transformer.two.CardPagerAdapterSports
import com.drasavia.health.control.utils.view.xjw.GradeRadarFlicker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Deprecated("暂时不用")
abstract class CommonGradingActivity : BaseActivity(), HealthAdviceContract.View,
    DrugPlanContract.View,
    FoodAdviceContract.View,
    GetUserTargetByTypeContact.View,
    GetExpectedContract.View,
    SportsRecommendContract.View,
    CardPagerAdapterSports.OnCardItemClickListenter,
    GetRiskFactorLatestByFlagContract.View,
    SelectPageInformationContract.View,
    GetFactorByDiseaseTypeContract.View,
    GetLayout2Contract.View,
    GetSummaryByDiseaseTypeContract.View,
    GetSysSummaryByDiseaseTypeContract.View,
    GetCvdDValueContract.View {
    /**
     * Two-level image table read as gradeImgArray[mType][slot]: setStatus(0) uses slot 0 and
     * setLatestRiskFactorData uses slots 0 to 3, so mType must be a valid first index before
     * either runs.
     */
    private val gradeImgArray = GradeHelp.getGradeImgArray()
    /**
     * Each presenter gets this activity for both constructor arguments and sends its results back
     * through the matching ps... callback of the Contract.View interfaces this class implements.
     */
    private val mHealthAdvicePersenter: HealthAdvicePersenter =
        HealthAdvicePersenter(this, this)
    private val mDrugPlanPersenter: DrugPlanPersenter =
        DrugPlanPersenter(this, this)
    private val mFoodAdvicePersener: FoodAdvicePersener =
        FoodAdvicePersener(this, this)
    private val mSportsRecommendPersenter: SportsRecommendPersenter =
        SportsRecommendPersenter(this, this)
    private val mGetUserTargetByTypePersenter: GetUserTargetByTypePersenter =
        GetUserTargetByTypePersenter(this, this)
    private val mGetExpectedPersenter: GetExpectedPersenter =
        GetExpectedPersenter(this, this)
    private val mGetRiskFactorLatestByFlagPersenter: GetRiskFactorLatestByFlagPersenter =
        GetRiskFactorLatestByFlagPersenter(this, this)
    private val mSelectPageInformationPersenter: SelectPageInformationPersenter =
        SelectPageInformationPersenter(this, this)
    private val mGetFactorByDiseaseTypePersenter: GetFactorByDiseaseTypePersenter =
        GetFactorByDiseaseTypePersenter(this, this)
    private val mGetLayout2Persenter: GetLayout2Persenter =
        GetLayout2Persenter(this, this)
    private val mGetSummaryByDiseaseTypePersenter: GetSummaryByDiseaseTypePersenter =
        GetSummaryByDiseaseTypePersenter(this, this)
    private val mGetSysSummaryByDiseaseTypePersenter: GetSysSummaryByDiseaseTypePersenter =
        GetSysSummaryByDiseaseTypePersenter(this, this)
    private val mGetCvdDValuePersenter: GetCvdDValuePersenter =
        GetCvdDValuePersenter(this, this)
    /**
     * Set only by psAPIgetUserTargetByType, and only after a reply with a non-empty startTime;
     * reading it before then throws, because it is lateinit.
     */
    lateinit var mGradeThreeMonthTarget: GradeThreeMonthTarget

    var mType = -1//0血脂；1血压；2血糖；3体重；4心率；5睡眠；6心理
    var mDiseaseType = -1//健康控用到的类型
    var mStatus = -1//-1默认；3达标；4无目标

    val mXFormatTimeUtil = XFormatTimeUtil()

    /**
     * Inflates the shared layout and then appends the two subclass views. The abstract builders
     * are called here, so a subclass must be able to build its views before initialization runs.
     */
    override fun setContentView() {
        setContentView(R.layout.activity_common_grading)
        findViewById<LinearLayout>(R.id.ll_include1)
            .addView(addIncludeView1())
        findViewById<LinearLayout>(R.id.ll_include2)
            .addView(addIncludeView2())
    }

    override fun initialization() {
        EventBus.getDefault().register(this)
        setStatus(-1)
        // Maps the indicator to the disease type that the requests use: 0→1, 1→3, 2→2, 3→4, 4→5,
        // 5→6, 6→7. Any other mType leaves mDiseaseType at -1 and leaves the title and source text
        // unchanged.
        when (mType) {
            0 -> {
                mDiseaseType = 1
                findViewById<TextView>(R.id.tv_grade_title).text = getString(R.string.blood_lipid)
                findViewById<TextView>(R.id.tv_reference_source).text =
                    getString(R.string.grading_source_blood_lipid)
            }
            1 -> {
                mDiseaseType = 3
                findViewById<TextView>(R.id.tv_grade_title).text = getString(R.string.blood_pressure)
                findViewById<TextView>(R.id.tv_reference_source).text =
                    getString(R.string.grading_source_blood_pressure)
            }
            2 -> {
                mDiseaseType = 2
                findViewById<TextView>(R.id.tv_grade_title).text = getString(R.string.blood_sugar)
                findViewById<TextView>(R.id.tv_reference_source).text =
                    getString(R.string.grading_source_blood_sugar)
            }
            3 -> {
                mDiseaseType = 4
                findViewById<TextView>(R.id.tv_grade_title).text = getString(R.string.bmi_weight)
                findViewById<TextView>(R.id.tv_reference_source).text =
                    getString(R.string.grading_source_bmi)
            }
            4 -> {
                mDiseaseType = 5
                findViewById<TextView>(R.id.tv_grade_title).text = getString(R.string.heart_rate)
                findViewById<TextView>(R.id.tv_reference_source).text =
                    getString(R.string.grading_source_heart_rate)
            }
            5 -> {
                mDiseaseType = 6
                findViewById<TextView>(R.id.tv_grade_title).text = getString(R.string.sleep)
                findViewById<TextView>(R.id.tv_reference_source).text =
                    getString(R.string.grading_source_sleep)
            }
            6 -> {
                mDiseaseType = 7
                findViewById<TextView>(R.id.tv_grade_title).text = getString(R.string.psychological)
                findViewById<TextView>(R.id.tv_reference_source).text =
                    getString(R.string.grading_source_mental)
            }
        }
    }

    /**
     * The back icon's tag records which style is showing: true for the white icons with a light
     * status-bar font, false for the black ones. The early returns skip the work when the style is
     * already in place, so the status bar is not re-initialised on every scroll event. The tag is
     * cast to Boolean, so it must hold a Boolean; nesVChangeConfig sets it to true before any
     * scroll can arrive.
     */
    private fun setBarTheme(isWhite: Boolean) {
        if (isWhite) {
            if (findViewById<ImageView>(R.id.iv_back).tag as Boolean) return
            findViewById<ImageView>(R.id.iv_back).tag = true
            findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.svg_back_white_left)
            findViewById<ImageView>(R.id.iv_tips).setImageResource(R.drawable.svg_factor_tip_white)
            findViewById<ImageView>(R.id.iv_share).setImageResource(R.drawable.svg_svg_share_white)
            findViewById<TextView>(R.id.tv_grade_title)
                .setTextColor(ContextCompat.getColor(this, R.color.c2))
            mImmersionBar.statusBarDarkFont(false).init()
            findViewById<ConstraintLayout>(R.id.consl).elevation = 0f
        } else {
            if (!(findViewById<ImageView>(R.id.iv_back).tag as Boolean)) return
            findViewById<ImageView>(R.id.iv_back).tag = false
            findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.svg_back_black_left)
            findViewById<ImageView>(R.id.iv_tips).setImageResource(R.drawable.svg_factor_tip_black)
            findViewById<ImageView>(R.id.iv_share).setImageResource(R.drawable.svg_svg_share_black)
            findViewById<TextView>(R.id.tv_grade_title)
                .setTextColor(ContextCompat.getColor(this, R.color.c6))
            mImmersionBar.statusBarDarkFont(true).init()
            // The dark style raises the top bar by 4 so that it stands out from the scrolled
            // content; the white style sets the elevation back to 0.
            findViewById<ConstraintLayout>(R.id.consl).elevation = 4f
        }
    }

    /**
     * Each subclass supplies the indicator-specific views that setContentView places into
     * ll_include1 and ll_include2.
     */
    abstract fun addIncludeView1(): View
    abstract fun addIncludeView2(): View

    /**
     * Tapping retry on the error layout hands the reload to the subclass's addOnLflErrorListenter
     * instead of calling getFirstData here.
     */
    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back)
            .setSingleClickListener {
                finish()
            }
        findViewById<LoadingFrameLayout>(R.id.lfl)
            .setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
                override fun onLoadingLayoutRefresh() {
                    addOnLflErrorListenter()
                }
            })
        nesVChangeConfig()
        userTipsConfig()
    }

    /**
     * Shows the floating robot button and then starts the first round of data requests.
     */
    override fun doMoreInOnCreate() {
        addRobot()
        getFirstData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The top bar's background alpha follows the scroll position across totalDistance. For
     * example, with totalDistance 600, scrollY 100 gives 100*255/600 = 42, which is below 50 and
     * selects the white style. scrollY 500 gives 212, which is above 200 and selects the dark
     * style. Values from 50 to 200 leave the style as it was, so the icons do not flicker near a
     * single threshold.
     */
    private fun nesVChangeConfig() {
        val totalDistance = PixelChange.dp2px(this, 200f)
        var alpha = 0
        // Sets the initial tag, which matches the white style, before the listener can call
        // setBarTheme. setBarTheme casts this tag, so a null tag would throw there.
        findViewById<ImageView>(R.id.iv_back).tag = true
        findViewById<NestedScrollView>(R.id.nesv)
            .setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    view: NestedScrollView?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    if (scrollY > totalDistance / 3 || scrollY < totalDistance) {
                        // Integer arithmetic; the clamps below keep the result inside the 0–255
                        // range that Color.argb accepts, for example when scrollY is more than
                        // totalDistance.
                        alpha = scrollY * 255 / totalDistance
                        if (alpha < 0) {
                            alpha = 0
                        }
                        if (alpha > 255) {
                            alpha = 255
                        }
                        if (alpha < 50) {
                            setBarTheme(true)
                        } else if (alpha > 200) {
                            setBarTheme(false)
                        }
                    }
                    // Runs on every scroll event, so the white background fades in and out
                    // smoothly while the icon style changes only at the two thresholds.
                    findViewById<ConstraintLayout>(R.id.consl)
                        .setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                }
            })
    }

    /**
     * The floating view is shown only on this activity, sticks to the right edge, starts
     * screenHeight - 150 from the top and can be dragged. Its icon opens the robot chat list with
     * the argument 1.
     */
    private fun addRobot() {
        val screenHeight = SizeUtils.getScreenHeight(this)
        EasyFloat.with(this).setLayout(R.layout.view_levitate_home)
            .setShowPattern(ShowPattern.CURRENT_ACTIVITY).setSidePattern(SidePattern.RIGHT)
            .setGravity(Gravity.RIGHT, 0, screenHeight - 150).setDragEnable(true).show()
        findViewById<ImageView>(R.id.iv_levitate_home).setSingleClickListener {
            RobotChatListActivity.goIntent(this, 1)
        }
    }

    /**
     * The tips icon opens one fixed info page for each mType from 0 to 6; any other mType makes
     * the tap do nothing.
     */
    private fun userTipsConfig() {
        findViewById<ImageView>(R.id.iv_tips).setSingleClickListener {
            when (mType) {
                0 -> ShowH5Activity.goIntent(
                    this,
                    "",
                    "http://www.company.example//h5/Informations/index.html?id=231&messageType=3",
                    "http://www.company.example//h5/Informations/index.html?id=231&messageType=3",
                    "",
                    true
                )
                1 -> ShowH5Activity.goIntent(
                    this,
                    "",
                    "http://www.company.example//h5/Informations/index.html?id=233&messageType=3",
                    "http://www.company.example//h5/Informations/index.html?id=233&messageType=3",
                    "",
                    true
                )
                2 -> ShowH5Activity.goIntent(
                    this,
                    "",
                    "http://www.company.example//h5/Informations/index.html?id=237&messageType=3",
                    "http://www.company.example//h5/Informations/index.html?id=237&messageType=3",
                    "",
                    true
                )
                3 -> ShowH5Activity.goIntent(
                    this,
                    "",
                    "http://www.company.example//h5/Informations/index.html?id=234&messageType=3",
                    "http://www.company.example//h5/Informations/index.html?id=234&messageType=3",
                    "",
                    true
                )
                4 -> ShowH5Activity.goIntent(
                    this,
                    "",
                    "http://www.company.example//h5/Informations/index.html?id=235&messageType=3",
                    "http://www.company.example//h5/Informations/index.html?id=235&messageType=3",
                    "",
                    true
                )
                5 -> ShowH5Activity.goIntent(
                    this,
                    "",
                    "http://www.company.example//h5/Informations/index.html?id=236&messageType=3",
                    "http://www.company.example//h5/Informations/index.html?id=236&messageType=3",
                    "",
                    true
                )
                6 -> ShowH5Activity.goIntent(
                    this,
                    "",
                    "http://www.company.example//h5/Informations/index.html?id=251&messageType=3",
                    "http://www.company.example//h5/Informations/index.html?id=251&messageType=3",
                    "",
                    true
                )
            }
        }
        findViewById<ImageView>(R.id.iv_share).setSingleClickListener {
            // Captures the whole nested scroll content into screenShotGrade.jpg in the app's main
            // picture folder and passes the result to the share page with type 3.
            val realShare = ScreenShot.nestedScrollViewShot2File(
                this,
                findViewById<NestedScrollView>(R.id.nesv),
                XFileUtil.getMainPicFileFolder(this), "screenShotGrade.jpg", "健康控"
            )
            ShowImgShareH5Activity.goIntent(this, realShare, 3)
        }
    }

    /**
     * Stores the status, then hides all four status sections before showing the ones that this
     * status needs. That way a switch between states never leaves an older section visible. 0
     * shows the include view with grade image slot 0. 1 and 4 show the include view plus advice. 2
     * adds the three-month target to that. 3 shows the include view, the evaluation and the
     * target, but no advice. Any other value, such as -1, leaves all four hidden.
     */
    private fun setStatus(status: Int) {
        Jlog.e(TAG, "分级目标页面状态 status：$status")
        mStatus = status
        findViewById<LinearLayout>(R.id.ll_include1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_three_month_target).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_advice).visibility = View.GONE
        when (status) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_include1).visibility = View.VISIBLE
                // Indexes gradeImgArray by mType, so this state needs mType to be one of the
                // table's rows.
                findViewById<ImageView>(R.id.iv_grade_bg).setImageResource(gradeImgArray[mType][0])
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_include1).visibility = View.VISIBLE
                loadSuggest()
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_include1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_three_month_target).visibility = View.VISIBLE
                loadSuggest()
            }
            3 -> {
                findViewById<LinearLayout>(R.id.ll_include1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_three_month_target).visibility = View.VISIBLE
            }
            4 -> {
                findViewById<LinearLayout>(R.id.ll_include1).visibility = View.VISIBLE
                loadSuggest()
            }
        }
    }

    /**
     * Public entry point for subclasses to re-run the first round of requests, for example from
     * addOnLflErrorListenter.
     */
    fun loadConmmonData() {
        getFirstData()
    }

    /**
     * Hides every section that a callback reveals only on data, so a reload starts clean and a
     * section stays hidden if its new reply is empty.
     */
    private fun getFirstData() {
        findViewById<RelativeLayout>(R.id.rl_weekly).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_summary).visibility = View.GONE
        findViewById<TextView>(R.id.tv_doc_advice).visibility = View.GONE
        findViewById<View>(R.id.ll_advice_drug).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_influencing_factors).visibility = View.GONE
        findViewById<View>(R.id.ll_cvd_influence).visibility = View.GONE
        // Layout index requested per indicator. A value of 0, which mType 4, mType 5 and unknown
        // types get, skips the layout request completely.
        var lindex = when (mType) {
            0 -> 10
            1 -> 6
            2 -> 27
            3 -> 7
            4 -> 0
            5 -> 0
            6 -> 29
            else -> {
                0
            }
        }
        if (lindex != 0) {
            mGetLayout2Persenter.APIgetLayout2(mUserInfo.pid, 1, lindex)
        }
        //获取风险因子
        mGetRiskFactorLatestByFlagPersenter.APIgetRiskFactorLatestByFlag(mDiseaseType)
        //相关因素因素
        mGetFactorByDiseaseTypePersenter.APIgetFactorByDiseaseType(
            mUserInfo.pid,
            mDiseaseType
        )
        //弱项总结
        mGetSummaryByDiseaseTypePersenter.APIgetSummaryByDiseaseType(
            mDiseaseType,
            1,
            mUserInfo.pid
        )
        //所有分级指标的弱项总结
        mGetSysSummaryByDiseaseTypePersenter.APIgetSysSummaryByDiseaseType(
            mDiseaseType
        )
        // All six requests are sent together and their replies can arrive in any order. Each
        // callback only changes its own section, except the risk-factor reply, which also drives
        // setStatus.
        mGetCvdDValuePersenter.APIgetCvdDValue(mDiseaseType)

    }

    /**
     * Resets the sports, education and food areas to their empty states first. The replies that
     * follow switch them on when they carry data, and an empty or failed reply leaves the empty
     * text showing. Doctor advice and the drug plan are requested only when mType is not 3 or 6.
     */
    private fun loadSuggest() {
        findViewById<RelativeLayout>(R.id.rl_advice).visibility = View.VISIBLE
        changeSportsData()
        changeEducationData()
        setFoodAdvice()
        if (mType != 3 && mType != 6) {
            //初始化医生建议
            mHealthAdvicePersenter.APIgetHealthAdvice(mUserInfo.pid)
            //获取用药计划
            mDrugPlanPersenter.APIgetDrugPlanList(mUserInfo.pid, 0)
        }
        //获取饮食建议
        mFoodAdvicePersener.APIgetFoodAdvice(mDiseaseType)
        //运动推荐
        mSportsRecommendPersenter.APIsportsRecommend(mUserInfo.pid)
        //获取健康宣教栏内容
        mSelectPageInformationPersenter.selectPageInformation(0, 3, mDiseaseType)
        // Starts collapsed, with only the food advice showing. Tapping the expand bar reveals
        // sports and education and hides the bar. The listener is re-attached each time
        // loadSuggest runs.
        expansionAdvice(false)
        findViewById<LinearLayout>(R.id.ll_advice_visibility)
            .setSingleClickListener {
                expansionAdvice(true)
            }
    }

    private fun expansionAdvice(boolean: Boolean) {
        if (boolean) {
            findViewById<View>(R.id.ll_advice_food).visibility = View.VISIBLE
            findViewById<View>(R.id.ll_advice_sport).visibility = View.VISIBLE
            findViewById<View>(R.id.ll_advice_education).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_advice_visibility).visibility = View.GONE
        } else {
            findViewById<View>(R.id.ll_advice_food).visibility = View.VISIBLE
            findViewById<View>(R.id.ll_advice_sport).visibility = View.GONE
            findViewById<View>(R.id.ll_advice_education).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_advice_visibility).visibility = View.VISIBLE
        }
    }

    /**
     * Maps mType to the target type: 0→1, 1→3, 2→2, 4→5, 5→6. These equal the mDiseaseType values
     * from initialization. mType 3, 6 and any other value have no target (-1) and go straight to
     * state 4, with no request.
     */
    private fun loadThreeMonthTarget() {
        val target_type = when (mType) {
            0 -> {
                1
            }
            1 -> {
                3
            }
            2 -> {
                2
            }
            3 -> {
                -1
            }
            4 -> {
                5
            }
            5 -> {
                6
            }
            else -> {
                -1
            }
        }
        if (target_type == -1) {
            Jlog.e(TAG, "该指标无目标 mType：$mType")
            setStatus(4)
        } else {
            mGetUserTargetByTypePersenter.APIgetUserTargetByType(target_type)
        }
    }

    /**
     * A null reply is treated like status 0. Status 1 shows advice, and status 2 defers the state
     * to the three-month target request. Any other status leaves mStatus as it was.
     */
    override fun psAPIgetRiskFactorLatestByFlag(data: LatestRiskFactorBean?) {
        if (data == null) {
            setStatus(0)
            return
        }
        if (data.status == 0) {
            setStatus(0)
        } else if (data.status == 1) {
            setStatus(1)
        } else if (data.status == 2) {
            loadThreeMonthTarget()
        }
        // Runs for every non-null reply after setStatus, so its grade image replaces the slot-0
        // image that setStatus(0) just set, and its diseaseGrade replaces the title from
        // initialization.
        setLatestRiskFactorData(data)
    }


    /**
     * An empty startTime counts as no target: the loading layout shows its error, and the status
     * and mGradeThreeMonthTarget stay unchanged.
     */
    override fun psAPIgetUserTargetByType(data: GradeThreeMonthTarget) {
        if (TextUtils.isEmpty(data.startTime)) {
            Jlog.e(TAG, "未获取到您的目标进度情况")
            findViewById<LoadingFrameLayout>(R.id.lfl).showError("未获取到您的目标进度情况")
            return
        }
        // Only an exact 100 after truncation counts as reached. For example, "99.9" becomes 99 and
        // gives state 2, while "100.0" gives state 3 and sets up the evaluation button.
        if (data.targetPercentage.toDouble().toInt() == 100) {
            setStatus(3)
            findViewById<TextView>(R.id.tv_evaluate).setSingleClickListener {
                // Chooses the report page host by debug mode. The query carries the user pid, the
                // reply's riskType and the target id.
                val reportUrl = if (BaseApplication.INSTANCE.isInDebugMode())
                    "http://beta.company.example/h5/reports/index.html" else
                    "https://www.company.example/h5/reports/index.html"
                val url =
                    "$reportUrl?type=1&userPid=${mUserInfo.pid}&diseaseType=${data.riskType}&pid=${data.id}"
                ShowH5Activity.goIntent(this, "报告", url, url, "", true)
            }
        } else {
            setStatus(2)
        }
        mGradeThreeMonthTarget = data
        // Shows the distance in days without its sign, so a leftDays of -5 displays as 5.
        findViewById<TextView>(R.id.tv_gap_day).text = Math.abs(data.leftDays).toString()
        // Uses the same truncation as the check above, so the progress bar and the state choice
        // always agree.
        findViewById<ProgressBar>(R.id.pb_target).progress = data.targetPercentage.toDouble().toInt()
        // Sends the expected-result request with the grade and start time of this target.
        mGetExpectedPersenter.APIgetExpected(
            data.diseaseGrade,
            data.startTime,
            mUserInfo.pid
        )
    }

    override fun psAPIgetExpected(data: GradeExpect?) {}

    /**
     * A null reply or an empty summary leaves the weekly banner hidden, as getFirstData left it.
     * The close icon hides it again for this screen only.
     */
    override fun psAPIgetSummaryByDiseaseType(data: SummaryByDiseaseTypeBean?) {
        if (data == null || TextUtils.isEmpty(data.summary)) return
        findViewById<RelativeLayout>(R.id.rl_weekly).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_rl_weekly).text = data.summary
        findViewById<ImageView>(R.id.iv_weekly_close).setSingleClickListener {
            findViewById<RelativeLayout>(R.id.rl_weekly).visibility = View.GONE
        }
    }

    override fun psAPIgetSysSummaryByDiseaseType(dataList: List<SummaryByDiseaseTypeBean>?) {
        if (dataList == null || dataList.isEmpty()) return
        findViewById<RecyclerView>(R.id.rv_summary)
            .layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_summary).visibility = View.VISIBLE
        // Exactly three entries get the three fixed advice pictures; lists of any other size keep
        // the pictures they came with.
        if (dataList.size == 3) {
            dataList[0].picture = R.mipmap.ic_grade_3_advice_1
            dataList[1].picture = R.mipmap.ic_grade_3_advice_2
            dataList[2].picture = R.mipmap.ic_grade_3_advice_3
        }
        // Any item tap opens the data entry popup with its default type, 10 + mType.
        val adapter = GradeGuideRvAdapter(this, dataList, object : GradeGuideRvAdapter.OnItemClickListener {
            override fun OnItemClick(data: SummaryByDiseaseTypeBean, position: Int) {
                showEntryPop()
            }
        })
        findViewById<RecyclerView>(R.id.rv_summary).adapter = adapter
    }

    /**
     * Each of the three figures shows its direction by icon and its size without sign. For
     * example, heartAge -3 shows the down icon and "3岁". The year and percentage values go through
     * MathHelp.retainDecimals with 2 before the sign is removed.
     */
    override fun psAPIgetCvdDValue(data: GradeCVDChangeBean?) {
        if (data == null) return
        findViewById<View>(R.id.ll_cvd_influence).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_cvd_value_status1)
            .setImageResource(if (data.heartAge < 0) R.mipmap.ic_cvd_dowm else R.mipmap.ic_cvd_up)
        findViewById<TextView>(R.id.tv_cvd_value1).text = "${Math.abs(data.heartAge)}岁"
        findViewById<ImageView>(R.id.iv_cvd_value_status2)
            .setImageResource(if (data.noDiseaseYears < 0) R.mipmap.ic_cvd_dowm else R.mipmap.ic_cvd_up)
        findViewById<TextView>(R.id.tv_cvd_value2).text =
            "${Math.abs(MathHelp.retainDecimals(data.noDiseaseYears, 2))}年"
        findViewById<ImageView>(R.id.iv_cvd_value_status3)
            .setImageResource(if (data.tenYearNoDeath < 0) R.mipmap.ic_cvd_dowm else R.mipmap.ic_cvd_up)
        findViewById<TextView>(R.id.tv_cvd_value3).text =
            "${Math.abs(MathHelp.retainDecimals(data.tenYearNoDeath, 2))}%"
        // All three CVD rows open the same CVD result page.
        findViewById<RelativeLayout>(R.id.rl_cvd_1).setSingleClickListener {
            CVDResultActivity.goIntent(this)
        }
        findViewById<RelativeLayout>(R.id.rl_cvd_2).setSingleClickListener {
            CVDResultActivity.goIntent(this)
        }
        findViewById<RelativeLayout>(R.id.rl_cvd_3).setSingleClickListener {
            CVDResultActivity.goIntent(this)
        }
    }

    override fun psAPIgetHealthAdvice(healthAdviceBean: HealthAdviceBean) {
        findViewById<TextView>(R.id.tv_doc_advice).visibility = View.VISIBLE
        // Joins the basic advice and the precautions with a semicolon in one text view. Tapping
        // the text opens the doctor advice page.
        findViewById<TextView>(R.id.tv_doc_advice).text =
            healthAdviceBean.basicAdvice + ";" + healthAdviceBean.precautions
        findViewById<TextView>(R.id.tv_doc_advice).setSingleClickListener {
            DocAdviceActivity.goIntent(this)
        }
    }

    /**
     * A null list skips the apply block and an empty list returns early, so in both cases the drug
     * section stays hidden from getFirstData.
     */
    override fun psAPIgetDrugPlanList(drugPlanList: List<DrugPlanBean>?) {
        drugPlanList?.apply {
            if (isEmpty()) return
            findViewById<View>(R.id.ll_advice_drug).visibility = View.VISIBLE
            // Clears the rows of an earlier reply first, so a repeated load does not stack
            // duplicate drugs.
            findViewById<LinearLayout>(R.id.ll_drug_drug)
                .removeAllViews()
            forEach {
                val view = LayoutInflater.from(this@CommonGradingActivity)
                    .inflate(R.layout.item_rl_drug_advice, null)
                val mImageView = view.findViewById<ImageView>(R.id.iv_drug_advice)
                val mTextView = view.findViewById<TextView>(R.id.tv_drug_adcice)
                val mView = view.findViewById<View>(R.id.view_line)
                // Hides the divider under the last row only.
                if (it == last()) mView.visibility = View.GONE
                // The default drug image is used both while the picture loads and when it fails.
                GlideApp.with(this@CommonGradingActivity)
                    .load(it.picture)
                    .placeholder(R.mipmap.ic_drug_default)
                    .error(R.mipmap.ic_drug_default)
                    .into(mImageView)
                mTextView.text = it.drugName
                findViewById<LinearLayout>(R.id.ll_drug_drug).addView(view)
            }
        }
    }

    /**
     * The reply always switches the food area to its data state and rebuilds the rows from this
     * bean.
     */
    override fun psAPIgetFoodAdvice(foodAdviceBean: FoodAdviceBean) {
        setFoodAdvice(true, foodAdviceBean)
    }

    /**
     * An empty list shows the "no sports" text and hides the pager. A new adapter and page
     * transformer are built for every reply, with scaling and maximum card elevation turned off.
     */
    override fun psAPIsportsRecommend(list: List<SportsRecommendBean>) {
        changeSportsData(list.isNotEmpty())
        val sports = CardPagerAdapterSports(this, this)
        val sportsShadowTransformer =
            ShadowTransformer(
                findViewById<ViewPager>(R.id.vp_sports),
                sports
            )
        sportsShadowTransformer.enableScaling(false)
        sportsShadowTransformer.enableMaxCardElevation(false)
        findViewById<ViewPager>(R.id.vp_sports).adapter = sports
        findViewById<ViewPager>(R.id.vp_sports)
            .setPageTransformer(false, sportsShadowTransformer)
        // Each card shows the sport time followed by the minute string, for example "30" and the
        // minute string, and the calories followed by a space and the kcal string.
        val data: MutableList<CardItem2> = ArrayList()
        list.forEach {
            data.add(
                CardItem2(
                    it.pid,
                    it.picture,
                    it.sportName,
                    "${it.sportTime}${getString(R.string.minute)}",
                    "${it.burnCalories} ${getString(R.string.kcal)}",
                    ""
                )
            )
        }
        sports.changeData(data)
    }

    /**
     * A null reply or a reply without records keeps the empty-education text. Otherwise a new
     * adapter, built with the argument 1, gets all records.
     */
    override fun psSelectPageInformation(informationMessageListBean: InformationMessageListBean?) {
        if (informationMessageListBean == null || informationMessageListBean.records.isNullOrEmpty()) {
            changeEducationData()
        } else {
            changeEducationData(true)
            findViewById<RecyclerView>(R.id.rv_education)
                .layoutManager = LinearLayoutManager(this)
            val adaprer = InfomationHistoryRvAdaprer(this, 1)
            adaprer.addData(informationMessageListBean.records)
            findViewById<RecyclerView>(R.id.rv_education)
                .adapter = adaprer
        }
    }

    /**
     * A null list leaves the factors section hidden. An empty list still shows the section, and
     * then the radar below is hidden.
     */
    override fun psAPIgetFactorByDiseaseType(dataList: MutableList<GradeInfluencFactorBean>?) {
        if (dataList == null) return
        // One popup is built per reply and reused for every tap in this list.
        val pop = InfluenceFactorPop(this, this, findViewById<ImageView>(R.id.iv_back))
        findViewById<LinearLayout>(R.id.ll_influencing_factors).visibility = View.VISIBLE
        val adapter = InfluencingFactorsRvAdapter(this, dataList, object : InfluencingFactorsRvAdapter.OnItemClickListener {
            override fun itemClick(data: GradeInfluencFactorBean) {
                // The adapter hands over the tapped factor's bean, and the pop opens on it, "..." item
                // included.
                if (data.factorTitle == "...") {
                    pop.showPop(data)
                } else {
                    pop.showPop(data)
                }
            }

        })
        findViewById<RecyclerView>(R.id.rv_influencing_factors).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_influencing_factors).adapter = adapter
        // Four or fewer factors hide the "show more" bar. With five or more, tapping the bar makes
        // the adapter show every item and then hides the bar.
        if (dataList.size <= 4) {
            findViewById<LinearLayout>(R.id.ll_factor_visibility).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_factor_visibility).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_factor_visibility).setSingleClickListener {
                adapter.showAllItem(true)
                findViewById<LinearLayout>(R.id.ll_factor_visibility).visibility = View.GONE
            }
        }

        // Collects, in list order, at most eight factors whose factorStatus is 2, since the radar
        // has eight labels. For example, ten such factors fill all eight labels and drop the last
        // two.
        var dataSelectList = ArrayList<GradeInfluencFactorBean>()
        dataList.forEach {
            if (it.factorStatus == 2 && dataSelectList.size < 8) {
                dataSelectList.add(it)
            }
        }
        if (dataSelectList.isEmpty()) {
            findViewById<View>(R.id.include_radar_flicker).visibility = View.GONE
        } else {
            findViewById<View>(R.id.include_radar_flicker).visibility = View.VISIBLE
            // The animation starts only when at least one label will be filled.
            findViewById<GradeRadarFlicker>(R.id.include_radar_flicker).startAnima()
            // Hides all eight labels first, so labels from an earlier reply do not stay visible
            // when this one has fewer factors.
            findViewById<TextView>(R.id.tv_1).visibility = View.GONE
            findViewById<TextView>(R.id.tv_2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_3).visibility = View.GONE
            findViewById<TextView>(R.id.tv_4).visibility = View.GONE
            findViewById<TextView>(R.id.tv_5).visibility = View.GONE
            findViewById<TextView>(R.id.tv_6).visibility = View.GONE
            findViewById<TextView>(R.id.tv_7).visibility = View.GONE
            findViewById<TextView>(R.id.tv_8).visibility = View.GONE
            // Fills the labels in the fixed order tv_1, tv_6, tv_4, tv_8, tv_3, tv_5, tv_2, tv_7.
            // Three factors, for example, fill tv_1, tv_6 and tv_4, and the other five labels stay
            // hidden.
            dataSelectList.forEachIndexed { index, element ->
                when (index) {
                    0 -> {
                        findViewById<View>(R.id.include_radar_flicker).findViewById<TextView>(R.id.tv_1).text =
                            element.factorTitle
                        findViewById<TextView>(R.id.tv_1).visibility = View.VISIBLE
                    }
                    1 -> {
                        findViewById<View>(R.id.include_radar_flicker).findViewById<TextView>(R.id.tv_6).text =
                            element.factorTitle
                        findViewById<TextView>(R.id.tv_6).visibility = View.VISIBLE
                    }
                    2 -> {
                        findViewById<View>(R.id.include_radar_flicker).findViewById<TextView>(R.id.tv_4).text =
                            element.factorTitle
                        findViewById<TextView>(R.id.tv_4).visibility = View.VISIBLE
                    }
                    3 -> {
                        findViewById<View>(R.id.include_radar_flicker).findViewById<TextView>(R.id.tv_8).text =
                            element.factorTitle
                        findViewById<TextView>(R.id.tv_8).visibility = View.VISIBLE
                    }
                    4 -> {
                        findViewById<View>(R.id.include_radar_flicker).findViewById<TextView>(R.id.tv_3).text =
                            element.factorTitle
                        findViewById<TextView>(R.id.tv_3).visibility = View.VISIBLE
                    }
                    5 -> {
                        findViewById<View>(R.id.include_radar_flicker).findViewById<TextView>(R.id.tv_5).text =
                            element.factorTitle
                        findViewById<TextView>(R.id.tv_5).visibility = View.VISIBLE
                    }
                    6 -> {
                        findViewById<View>(R.id.include_radar_flicker).findViewById<TextView>(R.id.tv_2).text =
                            element.factorTitle
                        findViewById<TextView>(R.id.tv_2).visibility = View.VISIBLE
                    }
                    7 -> {
                        findViewById<View>(R.id.include_radar_flicker).findViewById<TextView>(R.id.tv_7).text =
                            element.factorTitle
                        findViewById<TextView>(R.id.tv_7).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Tapping a card scrolls the sports pager to that card with animation.
     */
    override fun cardClick(position: Int, data: CardItem2?) {
        findViewById<ViewPager>(R.id.vp_sports).setCurrentItem(position, true)
    }

    /**
     * The default false sets the empty state, with the text shown and the pager hidden;
     * loadSuggest uses it to reset before the reply arrives.
     */
    private fun changeSportsData(hasData: Boolean = false) {
        findViewById<TextView>(R.id.tv_sports_advice).visibility =
            if (hasData) View.GONE else View.VISIBLE
        findViewById<ViewPager>(R.id.vp_sports).visibility =
            if (hasData) View.VISIBLE else View.GONE
    }

    /**
     * The default false shows the no-education text and hides the list; true does the opposite.
     */
    private fun changeEducationData(hasData: Boolean = false) {
        findViewById<TextView>(R.id.tv_no_education_advice).visibility =
            if (hasData) View.GONE else View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_education).visibility =
            if (hasData) View.VISIBLE else View.GONE
    }

    /**
     * Called with no arguments, it only sets the empty state and then returns at the null check.
     * With a bean it shows the data views and rebuilds all rows.
     */
    private fun setFoodAdvice(hasData: Boolean = false, foodAdviceBean: FoodAdviceBean? = null) {
        findViewById<TextView>(R.id.tv_food_no_advice).visibility =
            if (hasData) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_food_food).visibility =
            if (hasData) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ll_food_tips).visibility =
            if (hasData) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_food_change_batch).visibility =
            if (hasData) View.VISIBLE else View.GONE

        foodAdviceBean ?: return
        // "Change batch" requests new food advice, and the reply comes back into this method
        // through psAPIgetFoodAdvice.
        findViewById<TextView>(R.id.tv_food_change_batch).setSingleClickListener {
            mFoodAdvicePersener.APIgetFoodAdvice(mDiseaseType)
        }

        // Cleared first so that a new batch replaces the old rows instead of adding to them.
        findViewById<LinearLayout>(R.id.ll_food_food)
            .removeAllViews()
        var foo: String = ""
        // Joins the items with commas and leaves no comma after the last one, for example ["egg",
        // "milk"] becomes "egg,milk". An empty list leaves foo empty, and the row then shows the
        // no-advice string.
        foodAdviceBean.breakfast.forEachIndexed { index, item ->
            foo += if (index == foodAdviceBean.breakfast.size - 1) item else "$item,"
        }
        // Breakfast, lunch and dinner always get one row each, even when a meal has no items.
        var mView = LayoutInflater.from(this)
            .inflate(R.layout.item_rl_food_advice, null)
        var mImageView = mView.findViewById<ImageView>(R.id.iv_food_advice)
        var mTextView = mView.findViewById<TextView>(R.id.tv_food_adcice)
        mImageView.setImageResource(R.mipmap.ic_food_breakfast)
        mTextView.text = if (TextUtils.isEmpty(foo)) getString(R.string.no_advice) else foo
        findViewById<LinearLayout>(R.id.ll_food_food)
            .addView(mView)

        foo = ""
        foodAdviceBean.lunch.forEachIndexed { index, item ->
            foo += if (index == foodAdviceBean.lunch.size - 1) item else "$item,"
        }
        var mView2 = LayoutInflater.from(this)
            .inflate(R.layout.item_rl_food_advice, null)
        var mImageView2 = mView2.findViewById<ImageView>(R.id.iv_food_advice)
        var mTextView2 = mView2.findViewById<TextView>(R.id.tv_food_adcice)
        mImageView2.setImageResource(R.mipmap.ic_food_lunch)
        mTextView2.text = if (TextUtils.isEmpty(foo)) getString(R.string.no_advice) else foo
        findViewById<LinearLayout>(R.id.ll_food_food)
            .addView(mView2)

        foo = ""
        foodAdviceBean.dinner.forEachIndexed { index, item ->
            foo += if (index == foodAdviceBean.dinner.size - 1) item else "$item,"
        }
        var mView3 = LayoutInflater.from(this)
            .inflate(R.layout.item_rl_food_advice, null)
        var mImageView3 = mView3.findViewById<ImageView>(R.id.iv_food_advice)
        var mTextView3 = mView3.findViewById<TextView>(R.id.tv_food_adcice)
        var mView31 = mView3.findViewById<View>(R.id.view_line)
        mImageView3.setImageResource(R.mipmap.ic_food_dinner)
        mTextView3.text = if (TextUtils.isEmpty(foo)) getString(R.string.no_advice) else foo
        // Only the dinner row, the last one, hides its divider.
        mView31.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_food_food)
            .addView(mView3)

        findViewById<LinearLayout>(R.id.ll_food_tips)
            .removeAllViews()
        // Tips are rebuilt as one row per advice string; an empty list hides the tips area even
        // though the data state showed it above.
        if (foodAdviceBean.advices.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_food_tips).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_food_tips).visibility = View.VISIBLE
            foodAdviceBean.advices.forEach {
                var mView2 = LayoutInflater.from(this)
                    .inflate(R.layout.item_ll_food_advice_2, null)
                var mTextView2 = mView2.findViewById<TextView>(R.id.tv_food_adcice2)
                mTextView2.text = it
                findViewById<LinearLayout>(R.id.ll_food_tips)
                    .addView(mView2)
            }
        }
    }

    override fun psAPIgetLayout2(map: Map<String, Any>) {
    }

    /**
     * Maps color to an image slot: 0→1, 1→2, 2→3, 3→3, and any other value to slot 0. The chosen
     * image is then read from this indicator's row of gradeImgArray.
     */
    fun setLatestRiskFactorData(data: LatestRiskFactorBean) {
        findViewById<TextView>(R.id.tv_grade_title).text = data.diseaseGrade
        val statusDrawer = when (data.color) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 3
            else -> 0
        }
        findViewById<ImageView>(R.id.iv_grade_bg).setImageResource(gradeImgArray[mType][statusDrawer])
    }
    /**
     * With the default -1 the popup opens with type 10 + mType, so mType 2 gives 12. A choice
     * whose key is 0 is ignored. Each handled type code opens its data or questionnaire page, and
     * other codes do nothing.
     */
    fun showEntryPop(songType: Int = -1) {
        PopChoose(this, this, findViewById<ImageView>(R.id.iv_back), object : PopChoose.onChooseListener {
            override fun popchoose(type: Int, key: Int, value: Any?) {
                if (key == 0) return
                when (type) {
                    10 -> {
                        DataLDLcActivity.goIntent(this@CommonGradingActivity)
                    }
                    11 -> {
                        DataBloodPressureActivity.goIntent(this@CommonGradingActivity)
                    }
                    12 -> {
                        DataBloodSugarActivity.goIntent(this@CommonGradingActivity)
                    }
                    13 -> {
                        DataBMIActivity.goIntent(this@CommonGradingActivity)
                    }
                    15 -> {
                        QuestionListProgressActivity.goIntent(this@CommonGradingActivity, 6L)
                    }
                    16 -> {
                        QuestionListProgressActivity.goIntent(this@CommonGradingActivity, 9L)
                    }
                    17 -> {
                        EntryDataOneActivity.goIntent(this@CommonGradingActivity, 0, 2)
                    }
                    18 -> {
                        EntryDataBloodSugarActivity.goIntent(this@CommonGradingActivity, 0, true)
                    }
                    19 -> {
                        EntryDataBloodSugarActivity.goIntent(this@CommonGradingActivity, 0)
                    }
                }
            }
        }).showPop(if (songType == -1) 10 + mType else songType)
    }

    /**
     * Every presenter uses the same dialog and toast handlers, whatever the apiType.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }

    /**
     * Both events run on the main thread and reload through the subclass hook, but only for their
     * one tag value; every other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(event: ETagMeasure) {
        if (event.tag1 == 7300) {
            addOnLflErrorListenter()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(event: ETagQuestion) {
        if (event.tag1 == 7400) {
            addOnLflErrorListenter()
        }
    }

    /**
     * A subclass reload hook; it runs on the error layout's retry and on the two EventBus events.
     */
    abstract fun addOnLflErrorListenter()

}
