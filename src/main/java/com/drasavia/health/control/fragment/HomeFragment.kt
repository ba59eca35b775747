/*
 * Home screen fragment that shows five lifestyle cards built from a low-risk life result, plus
 * several sub-views that refresh together on pull-to-refresh. initialization creates the two
 * presenters and the popup, bindEvent wires clicks, EventBus and refresh, and onLazyLoad fetches
 * the result when a user is logged in. Presenter callbacks come back through the ps-prefixed
 * methods: the result is stored in mLowRiskLifeResultBean and rendered into the cards. A later
 * card tap reads that stored result to choose the popup's tag. The lateinit presenters and popup
 * must be set in initialization before any click, refresh or lazy load uses them.
 */
package com.drasavia.health.control.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowImgShareH5Activity
import com.drasavia.health.control.activity.message.RobotChatListActivity
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.LowRiskLifeResultBean
import com.drasavia.health.control.data.TransformTextBean
import com.drasavia.health.control.persenter.home.GetTransformTextContentIF
import com.drasavia.health.control.persenter.home.GetTransformTextContentPersenter
import com.drasavia.health.control.persenter.symptom.GetLowRiskLifeResultVoIF
import com.drasavia.health.control.persenter.symptom.GetLowRiskLifeResultVoPersenter
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.eventbus.ETagQuestion
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.OnLoginSingleClickListener
import com.drasavia.health.control.utils.help.ScreenShot
import com.drasavia.health.control.utils.others.XFileUtil
import com.drasavia.health.control.utils.utils.CenteredImageSpan
import com.drasavia.health.control.utils.utils.isLogin
import com.drasavia.health.control.utils.view.popwindow.HomeLifePop
import com.drasavia.health.control.view.QuestionnaireGuidanceView
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own click listener and as the view for both presenters, so every presenter reply
 * arrives in this class's ps-prefixed overrides.
 */
class HomeFragment : BaseFragment(), OnLoginSingleClickListener,
    GetTransformTextContentIF.View, GetLowRiskLifeResultVoIF.View {

    private lateinit var mGetLowRiskLifeResultVoPersenter: GetLowRiskLifeResultVoPersenter

    /**
     * Holds the last non-null result. It stays null until the first successful fetch, so cards
     * tapped before then open the popup with an empty tag.
     */
    private var mLowRiskLifeResultBean: LowRiskLifeResultBean? = null

    private lateinit var mGetTransformTextContentPersenter: GetTransformTextContentPersenter

    private lateinit var mHomeLifePop: HomeLifePop

    override fun setLayout(): Int {
        return R.layout.fragment_home
    }

    override fun initialization(savedInstanceState: Bundle?) {
        // Deferred with post so the padding is applied once the layout has been attached. The
        // padding pushes content below the status bar.
        cons_fm_home.post {
            cons_fm_home.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0)
        }

        mGetLowRiskLifeResultVoPersenter = GetLowRiskLifeResultVoPersenter(mContext, this@HomeFragment)

        mGetTransformTextContentPersenter = GetTransformTextContentPersenter(mContext, this@HomeFragment)


        // Built once here and reused for every card tap through showPop.
        mHomeLifePop = HomeLifePop(requireActivity(), mContext,ll_life_1)

    }

    override fun bindEvent() {
        ll_life_1.setOnClickListener(this)
        ll_life_2.setOnClickListener(this)
        ll_life_3.setOnClickListener(this)
        ll_life_4.setOnClickListener(this)
        ll_life_5.setOnClickListener(this)
        tv_life_assess.setOnClickListener(this)
        fv_robot.setOnClickListener(this)
        
        // Registration pairs with the unregister in onDestroy. The two @Subscribe methods below
        // only receive events between these calls.
        EventBus.getDefault().register(this)


        srfl.setEnableRefresh(true)
        // A pull refreshes the sub-views and the lifestyle result. The spinner stops either in the
        // guidance view's end callback or when a presenter hides its loading state.
        srfl.setOnRefreshListener {
            refreshData()
        }
    }

    override fun onCreateView() {
        view_today_plan.initData(this)

        // When the guidance view finishes refreshing, the page scrolls back to the top and the
        // pull-to-refresh spinner ends.
        view_questionnaire_guidance.initData(this, object : QuestionnaireGuidanceView.OnRefreshEndListener {
            override fun end() {
                nesv.scrollTo(0, 0)
                srfl.finishRefresh()
            }
        })

        view_main_function.initData(this)

        view_health_manage.initData(this)
    }

    /**
     * Logged-out users get no request, so the cards keep their layout defaults.
     */
    override fun onLazyLoad() {
        if (isLogin()) {
            mGetLowRiskLifeResultVoPersenter.APIgetLowRiskLifeResultVo(getUser().pid)
        }

    }

    /**
     * Each lifestyle card logs its analytics event and requests text content with its own id (card
     * 1 is 31, card 2 is 34, card 3 is 32, card 4 is 33, card 5 is 35). The same id comes back as
     * pid in psAPIgetTransformTextContent.
     */
    override fun onSingleClick(v: View) {
        if (v == fv_robot) {
            RobotChatListActivity.goIntent(mContext, 1)
        }else if (v == ll_life_1){
            MobclickAgent.onEvent(context, "umenga_27")
            mGetTransformTextContentPersenter.APIgetTransformTextContent(31)
        }else if (v == ll_life_2){
            MobclickAgent.onEvent(context, "umenga_31")
            mGetTransformTextContentPersenter.APIgetTransformTextContent(34)
        }else if (v == ll_life_3){
            MobclickAgent.onEvent(context, "umenga_28")
            mGetTransformTextContentPersenter.APIgetTransformTextContent(32)
        }else if (v == ll_life_4){
            MobclickAgent.onEvent(context, "umenga_29")
            mGetTransformTextContentPersenter.APIgetTransformTextContent(33)
        }else if (v == ll_life_5){
            MobclickAgent.onEvent(context, "umenga_30")
            mGetTransformTextContentPersenter.APIgetTransformTextContent(35)
        }else if(v == tv_life_assess){
            MobclickAgent.onEvent(context, "umenga_26")
            QuestionListProgressActivity.goIntent(mContext, 19)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // 页面销毁的时候，记得注销
        EventBus.getDefault().unregister(this)
    }

    /**
     * Refreshes all four sub-views, then re-fetches the lifestyle result if a user is logged in.
     */
    private fun refreshData() {
        view_today_plan.refreshData()
        view_questionnaire_guidance.refreshData()
        view_main_function.refreshData()
        view_health_manage.refreshData()

        if (isLogin()) {
            mGetLowRiskLifeResultVoPersenter.APIgetLowRiskLifeResultVo(getUser().pid)
        }
    }


    override fun psAPIgetLowRiskLifeResultVo(data: LowRiskLifeResultBean?) {
        // A null reply leaves both the stored result and the current card texts unchanged.
        data ?: return

        mLowRiskLifeResultBean = data

        // -1 gets the neutral prompt text. Above 66 shows the plain score. Any other value, e.g.
        // 50, gets the warning title and shows the score 50.
        if (data.foodPoint == -1) {
            tv_life_title_1.text = "饮食习惯"
            tv_life_info_1.text = "饮食习惯能得多少分"
        }
        else if (data.foodPoint > 66) {
            tv_life_title_1.text = "饮食习惯"
            tv_life_info_1.text = "饮食评分" + data.foodPoint
        }else {
            // The text ends in two spaces. The span covers index length-2 up to length-1, the
            // first trailing space, and draws the danger icon there. For example, "饮食习惯不良  " has
            // length 8, so the span is 6..7.
            val spannableStringBuilder = SpannableString("饮食习惯不良  ")
            spannableStringBuilder.setSpan(CenteredImageSpan(context, R.mipmap.ic_life_danger), spannableStringBuilder.length - 2, spannableStringBuilder.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            tv_life_title_1.text = spannableStringBuilder
            tv_life_info_1.text = "饮食评分" + data.foodPoint
        }

        // Drink and smoking share one rule: -1 gives the prompt, above 1 gives the warning with
        // the icon, and 0 or 1 gives the negative answer.
        if (data.drink == -1) {
            tv_life_title_2.text = "是否饮酒"
        }else if (data.drink > 1) {
            val spannableStringBuilder = SpannableString("饮酒过量  ")
            spannableStringBuilder.setSpan(CenteredImageSpan(context, R.mipmap.ic_life_danger), spannableStringBuilder.length - 2, spannableStringBuilder.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            tv_life_title_2.text = spannableStringBuilder
        }else {
            tv_life_title_2.text = "不饮酒"
        }

        if (data.smoking == -1) {
            tv_life_title_3.text = "有无吸烟"
        }else if (data.smoking > 1) {
            val spannableStringBuilder = SpannableString("立即戒烟  ")
            spannableStringBuilder.setSpan(CenteredImageSpan(context, R.mipmap.ic_life_danger), spannableStringBuilder.length - 2, spannableStringBuilder.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            tv_life_title_3.text = spannableStringBuilder
        }else {
            tv_life_title_3.text = "不吸烟"
        }

        // Sport is fine only when it equals 1. Any value other than -1 or 1, such as 0 or 2, gets
        // the warning.
        if (data.sport == -1) {
            tv_life_title_4.text = "有运动的习惯吗"
        }else if (data.sport == 1) {
            tv_life_title_4.text = "运动量已达标"
        }else {
            val spannableStringBuilder = SpannableString("运动量未达标  ")
            spannableStringBuilder.setSpan(CenteredImageSpan(context, R.mipmap.ic_life_danger), spannableStringBuilder.length - 2, spannableStringBuilder.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            tv_life_title_4.text = spannableStringBuilder
        }

        if (data.bmi == -1) {
            tv_life_title_5.text = "BMI是否超标"
        }else {
            // 0 and -2 have their own plain titles. Every other value, positive or negative, falls
            // to the warning with the icon.
            when(data.bmi) {
                0 -> {
                    tv_life_title_5.text = "体重正常"
                }
                -2 -> {
                    tv_life_title_5.text = "偏瘦"
                }
                else -> {
                    val spannableStringBuilder = SpannableString("肥胖  ")
                    spannableStringBuilder.setSpan(CenteredImageSpan(context, R.mipmap.ic_life_danger), spannableStringBuilder.length - 2, spannableStringBuilder.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    tv_life_title_5.text = spannableStringBuilder
                }
            }

        }
    }

    /**
     * Captures the fragment's whole view as a JPEG in the main picture folder, then opens the
     * share page with the returned path and mode 2.
     */
    private fun recommendToFriend() {
        val screenShotFolder = XFileUtil.getMainPicFileFolder(mContext)
        val screenShotPath = ScreenShot.viewShot2File(mFragmentView, screenShotFolder, "screenShotHome1.jpg", "健康控")

        ShowImgShareH5Activity.goIntent(mContext, screenShotPath, 2)
    }

    override fun psAPIgetTransformTextContent(pid: Long, data: TransformTextBean?) {
        var tagName = ""
        // The tag is set only when the card tapped is flagged in the stored result. For example,
        // pid 31 with foodPoint 50 gives the diet tag, while foodPoint 80 or -1 leaves it empty.
        // For sport, any value other than 1, including -1, gives a tag.
        mLowRiskLifeResultBean?.let {
            if (pid == 31L) {
                if (it.foodPoint != -1 && it.foodPoint <= 66) {
                    tagName = "改正不良饮食"
                }
            }else if (pid == 32L) {
                if (it.smoking > 1) {
                    tagName = "戒烟"
                }
            }else if (pid == 33L) {
                if (it.sport != 1) {
                    tagName = "加强运动"
                }
            }else if (pid == 34L) {
                if (it.drink > 1) {
                    tagName = "戒酒"
                }
            }else if (pid == 35L) {
                if (it.bmi > 0) {
                    tagName = "减肥"
                }
            }
        }

        mHomeLifePop.showPop(pid, tagName, data)
    }

    /**
     * The blocking dialog is shown only for the text-content API. Any hide, from either API, also
     * ends the pull-to-refresh animation.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        if (apiType == "textContent/getTransformTextContent") {
            showLoadingDialog(visiable)
        }

        if (!visiable) {
            srfl.finishRefresh()
        }
    }

    /**
     * Failures are only logged, so the cards keep whatever they showed before.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        Jlog.e(TAG, "apiType:${apiType}   msg:${msg}")
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        Jlog.e(TAG, "apiType:${apiType}  code:${code}   msg:${msg}")
    }

    /**
     * Delivered on the main thread because both handled tags touch views. 7207 takes a screenshot
     * to share, 7210 refreshes only the guidance view, and any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(eTagUserInfo: ETagUserInfo) {
        eTagUserInfo.let {
            when(it.tag1) {
                7207 -> {
                    recommendToFriend()
                }
                7210 -> {
                    view_questionnaire_guidance.refreshData()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Tag 7400 triggers the same full refresh as a pull. Any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(event: ETagQuestion) {
        event.let {
            when(it.tag1) {
                7400 -> {
                    refreshData()
                }
                else -> {
                }
            }
        }
    }
}
