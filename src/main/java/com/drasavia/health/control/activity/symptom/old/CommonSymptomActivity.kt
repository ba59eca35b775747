/*
 * Shows a disease-specific symptom screen whose sections are filled from server responses keyed by
 * the user pid and mDiseaseType. On creation the screen first hides every dynamic section. It then
 * asks three presenters for the top card, the middle card and a short information list, and each
 * presenter answers through a ps* callback that shows, fills or hides its own section. EventBus
 * events reload the top and middle cards, and one event requests a bottom contact tip that a
 * ten-second timer hides again. The top card's hint can ask a fourth presenter to change its
 * button, and that reply reloads the top card.
 */
package com.drasavia.health.control.activity.symptom.old

import android.graphics.Color
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.appbar.AppBarLayout
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.cvd.CVDResultActivity
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.activity.healthway.HealthWayIntroduceActivity
import com.drasavia.health.control.activity.information.InfomationH5AndVideoActivity
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.activity.report.EntryHospitalReportActivity
import com.drasavia.health.control.activity.symptom.bf.StartBFActivity
import com.drasavia.health.control.activity.symptom.bmi.BMIActivity
import com.drasavia.health.control.activity.symptom.bp.StartBPActivity
import com.drasavia.health.control.activity.symptom.heart.HeartActivity
import com.drasavia.health.control.activity.symptom.sleep.SleepActivity
import com.drasavia.health.control.adapter.vp2.CommonSymptomBannerVp2Adapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.Information
import com.drasavia.health.control.data.InformationBean
import com.drasavia.health.control.data.PopupTipVo
import com.drasavia.health.control.data.SymptomMiddleBean
import com.drasavia.health.control.data.SymptomTopBean
import com.drasavia.health.control.persenter.find.SelectInformationPageContract
import com.drasavia.health.control.persenter.find.SelectInformationPagePersenter
import com.drasavia.health.control.persenter.symptom.ChangeUploadButtonContract
import com.drasavia.health.control.persenter.symptom.ChangeUploadButtonPersenter
import com.drasavia.health.control.persenter.symptom.GetMiddleContentContract
import com.drasavia.health.control.persenter.symptom.GetMiddleContentPersenter
import com.drasavia.health.control.persenter.symptom.GetPopupTipByUserPidContract
import com.drasavia.health.control.persenter.symptom.GetPopupTipByUserPidPersenter
import com.drasavia.health.control.persenter.symptom.GetTopContentVoContract
import com.drasavia.health.control.persenter.symptom.GetTopContentVoPersenter
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.eventbus.ETagMeasure
import com.drasavia.health.control.utils.eventbus.ETagQuestion
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.utils.CenteredImageSpan
import com.drasavia.health.control.utils.utils.GoOtherAppUtil
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.tablayout.SlidingTabLayout
import com.drasavia.health.control.utils.view.tablayout.listener.OnTabSelectListener

import me.relex.circleindicator.CircleIndicator3

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class CommonSymptomActivity : BaseActivity(), OnSingleClickListener, GetTopContentVoContract.View, ChangeUploadButtonContract.View, GetMiddleContentContract.View, GetPopupTipByUserPidContract.View, SelectInformationPageContract.View {
    /**
     * Disease code read by initialization for the back label and sent with every content request,
     * so it has to be assigned before those run; 0 or any value outside 1 to 7 leaves the label
     * empty.
     */
    var mDiseaseType = 0


    /**
     * Created once with the activity; psAPIselectInformationPage appends records to it and
     * attaches it to the banner pager.
     */
    private val mCommonSymptomBannerVp2Adapter:CommonSymptomBannerVp2Adapter = CommonSymptomBannerVp2Adapter(this)
    /**
     * Each presenter gets this activity as both context and view, so its results come back through
     * the matching ps* override below.
     */
    private val mGetTopContentVoPersenter:GetTopContentVoPersenter = GetTopContentVoPersenter(this, this)
    private val mChangeUploadButtonPersenter:ChangeUploadButtonPersenter = ChangeUploadButtonPersenter(this, this)
    private val mGetMiddleContentPersenter:GetMiddleContentPersenter = GetMiddleContentPersenter(this, this)
    private val mSelectInformationPagePersenter:SelectInformationPagePersenter = SelectInformationPagePersenter(this, this)
    private val mGetPopupTipByUserPidPersenter:GetPopupTipByUserPidPersenter = GetPopupTipByUserPidPersenter(this, this)
    /**
     * One timer shared by every display of the contact tip; onDestroy cancels it so onFinish
     * cannot touch views after the activity is gone.
     */
    private val mTimeDown = TimeDown()


    override fun setContentView() {
        setContentView(R.layout.activity_common_symptom)
    }

    override fun initialization() {
        // Pairs with the unregister in onDestroy; none of the three @Subscribe methods receives
        // events before this call.
        EventBus.getDefault().register(this)
        val viewPager = findViewById<ViewPager>(R.id.vp)
        // Keeps up to five pages on each side of the current one alive instead of recreating them
        // while swiping.
        viewPager.offscreenPageLimit = 5

        // Maps the disease code to the back-button label; the same code decides which server
        // content is requested later.
        findViewById<TextView>(R.id.tv_back).text = when(mDiseaseType) {
            1 -> "血脂"
            2 -> "血糖"
            3 -> "血压"
            4 -> "体重"
            5 -> "心律"
            6 -> "睡眠"
            7 -> "心理"
            else -> ""
        }
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.ll_quote).findViewById<TextView>(R.id.tv_1).setOnClickListener(this)
        findViewById<View>(R.id.ll_quote).findViewById<TextView>(R.id.tv_2).setOnClickListener(this)
        findViewById<View>(R.id.ll_quote).findViewById<TextView>(R.id.tv_4).setOnClickListener(this)
        findViewById<View>(R.id.ll_quote).findViewById<TextView>(R.id.tv_5).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_contact_close).setOnClickListener(this)

        // Selecting a tab collapses the app bar with animation so the tab content gets more room;
        // reselecting the current tab does nothing.
        findViewById<SlidingTabLayout>(R.id.tablayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                findViewById<AppBarLayout>(R.id.abl).setExpanded(false,true)
            }

            override fun onTabReselect(position: Int) {
            }

        })
    }

    /**
     * initUI must run first so every section starts hidden; the three requests then complete
     * asynchronously and each callback reveals only its own section.
     */
    override fun doMoreInOnCreate() {
        initUI()
        mGetTopContentVoPersenter.APIgetTopContentVo(mUserInfo.pid, mDiseaseType)
        mGetMiddleContentPersenter.APIgetMiddleContent(mUserInfo.pid, mDiseaseType)
        mSelectInformationPagePersenter.APIselectInformationPage(1, 3, (-1).toLong(), "", -1, mUserInfo.pid, mDiseaseType)
    }

    /**
     * Set when the popup event arrives with tag2 false; onResume then fetches the tip once and
     * clears the flag, so the fetch waits until this screen is in front again.
     */
    private var mNeedGetHealthWayChange = false
    override fun onResume() {
        super.onResume()
        if(mNeedGetHealthWayChange) {
            mGetPopupTipByUserPidPersenter.APIgetPopupTipByUserPid(mUserInfo.pid)
            mNeedGetHealthWayChange = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mTimeDown.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each branch looks its candidate view up again and compares by reference, and a view matching
     * none of them is ignored. The quote items only show their source as a toast, and the close
     * icon hides the contact bar without cancelling the timer.
     */
    override fun onSingleClick(v: View) {
        if(v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }else if(v == findViewById<View>(R.id.ll_quote).findViewById<TextView>(R.id.tv_1)) {
            showToast("301房颤中心")
        }else if(v == findViewById<View>(R.id.ll_quote).findViewById<TextView>(R.id.tv_2)) {
            showToast("欧洲心脏病学会")
        }else if(v == findViewById<View>(R.id.ll_quote).findViewById<TextView>(R.id.tv_4)) {
            showToast("健康控智慧健康研究小组")
        }else if(v == findViewById<View>(R.id.ll_quote).findViewById<TextView>(R.id.tv_5)) {
            showToast("华为HiResearch创新研究平台")
        }else if(v == findViewById<ImageView>(R.id.iv_contact_close)) {
            findViewById<RelativeLayout>(R.id.rl_bottom_contact).visibility = View.GONE
        }
    }

    /**
     * Every server-driven section starts hidden so nothing empty appears before its callback
     * decides whether to show it.
     */
    private fun initUI() {
        toolBarChange()
        findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_button).visibility = View.GONE
        findViewById<Group>(R.id.group_1).visibility = View.GONE
        findViewById<TextView>(R.id.tv_go2).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tip2).visibility = View.GONE
        findViewById<Group>(R.id.group_2).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_bottom_contact).visibility = View.GONE
    }

    // 随 AppBar 滚动距离改变顶栏背景的透明度
    private fun toolBarChange() {
        // Scroll distance over which the bar background goes from transparent to opaque white.
        val totalDistance = PixelChange.dp2px(this, 80f)
        var alpha = 0
        var scrollY = 0
        findViewById<ImageView>(R.id.iv_back).background = ContextCompat.getDrawable(this, R.drawable.water_null)
        findViewById<ImageView>(R.id.iv_fun1).background = ContextCompat.getDrawable(this, R.drawable.water_null)
        findViewById<ImageView>(R.id.iv_fun2).background = ContextCompat.getDrawable(this, R.drawable.water_null)

        findViewById<AppBarLayout>(R.id.abl).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // AppBarLayout reports 0 when fully expanded and negative values while collapsing,
                // so the absolute value is the distance scrolled.
                scrollY = Math.abs(verticalOffset)
                if (scrollY > totalDistance / 3 || scrollY < totalDistance) {
                    // Alpha grows linearly with scrolling and is clamped to 0..255. For example,
                    // with totalDistance 240 px, scrollY 120 gives 120*255/240 = 127, and any
                    // scroll beyond 240 px clamps to fully opaque.
                    alpha = scrollY * 255 / totalDistance
                    if (alpha < 0) alpha = 0
                    if (alpha > 255) alpha = 255
                }
                // Only the alpha varies; the colour itself stays white.
                findViewById<View>(R.id.ll_bar).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
            }
        })
    }

    private fun changeButton() {
        // The server reply only triggers psAPIchangeUploadButton, which refetches the top card so
        // the replacement button is drawn from fresh data.
        mChangeUploadButtonPersenter.APIchangeUploadButton(mUserInfo.pid, mDiseaseType)
    }

    override fun psAPIgetTopContentVo(data: SymptomTopBean?) {
        // A null response or an empty topContent hides the whole top card, including its button
        // row.
        if (data == null || TextUtils.isEmpty(data.topContent)) {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_button).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE

            // Two spaces are appended and the image span covers only the last one, leaving a
            // single space between text and icon. For topContent "abc" the string has 5 chars and
            // the span is [4, 5).
            val spannableString = SpannableString(data.topContent + "  ")
            val centeredImageSpan = CenteredImageSpan(this, R.mipmap.ic_tip_remarke_black)
            spannableString.setSpan(centeredImageSpan, spannableString.length - 1, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_title).text = spannableString
            // Tapping the title opens the remark dialog only when remark is non-empty; otherwise
            // the tap does nothing.
            findViewById<TextView>(R.id.tv_title).setSingleClickListener {
                if(!TextUtils.isEmpty(data.remark)) {
                    showAlertDialog("提示", data.remark, "", "", null, null, true)
                }
            }

            if (TextUtils.isEmpty(data.middleContent)) {
                findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tip).text = data.middleContent
            }

            if (TextUtils.isEmpty(data.buttonContent)) {
                findViewById<LinearLayout>(R.id.ll_button).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_button).visibility = View.VISIBLE
                // The hint text is cleared on every response so an old hint does not linger; the
                // two checks below set it again only for their own disease and button pairs.
                findViewById<TextView>(R.id.tv_go_tip).text = ""
                findViewById<TextView>(R.id.tv_go).text = data.buttonContent

                findViewById<TextView>(R.id.tv_go).setSingleClickListener {
                    // buttonType 1 treats buttonValue as a questionnaire id. Any other type treats
                    // it as a screen code, and a code not listed below does nothing.
                    if(data.buttonType == 1) {
                        QuestionListProgressActivity.goIntent(this@CommonSymptomActivity, data.buttonValue.toLong())
                    }else {
                        when(data.buttonValue) {
                            100 -> StartBFActivity.goIntent(this@CommonSymptomActivity)
                            101 -> BloodSugarSymptomActivity.goIntent(this@CommonSymptomActivity)
                            102 -> BMIActivity.goIntent(this@CommonSymptomActivity)
                            103 -> StartBPActivity.goIntent(this@CommonSymptomActivity)
                            104 -> HeartActivity.goIntent(this@CommonSymptomActivity)
                            105 -> SleepActivity.goIntent(this@CommonSymptomActivity)
                            106 -> PsychologicalSymptomActivity.goIntent(this@CommonSymptomActivity)
                            107 -> CVDResultActivity.goIntent(this@CommonSymptomActivity)
                            201 -> EntryHospitalReportActivity.goIntent(this@CommonSymptomActivity, 5)
                            202 -> EntryHospitalReportActivity.goIntent(this@CommonSymptomActivity, 6)
                            999 -> {
                                goMAFAHealth()
                            }
                        }
                    }
                }
            }

            // Only disease 5 with button 201, or disease 6 with button 202, gets a tappable hint,
            // and that hint asks the server to change the button through changeButton.
            if (mDiseaseType == 5 && data.buttonValue == 201) {
                findViewById<TextView>(R.id.tv_go_tip).text = "没有心电图？"
                findViewById<TextView>(R.id.tv_go_tip).setSingleClickListener {
                    changeButton()
                }
            }

            if (mDiseaseType == 6 && data.buttonValue == 202) {
                findViewById<TextView>(R.id.tv_go_tip).text = "没有睡眠报告？"
                findViewById<TextView>(R.id.tv_go_tip).setSingleClickListener {
                    changeButton()
                }
            }

        }
    }

    // 打开 MAFA 心健康，未安装时提示前往应用市场下载
    private fun goMAFAHealth() {
        // The install check decides the path. When the app is absent, the dialog's confirm action
        // loads the store page inside ShowH5Activity rather than leaving this app.
        val mGoOtherAppUtil = GoOtherAppUtil(this, "com.drasavia.health")
        if (mGoOtherAppUtil.checkPackInfo()) {
            mGoOtherAppUtil.openPackage()
        } else {
            showAlertDialog("", "MAFA心健康为房颤早搏专病管理软件，请您打开页面后点击普通下载", "好的", null, { _, _ ->
                ShowH5Activity.goIntent(this, "房颤早搏专病管理平台", "https://appstore.huawei.com/app/C100734101", "https://appstore.huawei.com/app/C100734101", "", true)
            }, null, true)
        }
    }

    override fun psAPIchangeUploadButton(msg: String?) {
        // The message is ignored; any successful reply simply reloads the top card.
        mGetTopContentVoPersenter.APIgetTopContentVo(mUserInfo.pid, mDiseaseType)
    }

    override fun psAPIgetMiddleContent(data: SymptomMiddleBean?) {
        // A null response or an empty topContent hides the middle card together with its button
        // and tip.
        if (data == null || TextUtils.isEmpty(data.topContent)) {
            findViewById<Group>(R.id.group_1).visibility = View.GONE
            findViewById<TextView>(R.id.tv_go2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tip2).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.group_1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title2).text = data.topContent
            if (TextUtils.isEmpty(data.middleContent)) {
                findViewById<TextView>(R.id.tv_tip2).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_tip2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tip2).text = data.middleContent
            }
            // isButtonShow 0 hides the button; any other value shows it, and tapping it opens the
            // introduction screen for the current disease code.
            if (data.isButtonShow == 0) {
                findViewById<TextView>(R.id.tv_go2).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_go2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_go2).setSingleClickListener {
                    HealthWayIntroduceActivity.goIntent(this@CommonSymptomActivity, false, null, mDiseaseType)
                }
            }
        }
    }

    override fun psAPIgetPopupTipByUserPid(msg: PopupTipVo?) {
        // popupTip is split on "|", with part 1 as the title and part 0 as the body, so "A|B"
        // shows title B over body A. Fewer than two parts shows nothing, and any extra parts are
        // ignored.
        if (msg != null && !TextUtils.isEmpty(msg.popupTip)) {
            val titles = msg.popupTip.split("|")
            if (titles.size >= 2) {
                findViewById<TextView>(R.id.tv_contact_title).text = titles[1]
                findViewById<TextView>(R.id.tv_contact_info).text = titles[0]
                // Starts the ten-second countdown whose onFinish hides the bar shown on the next
                // line.
                mTimeDown.start()
                findViewById<RelativeLayout>(R.id.rl_bottom_contact).visibility = View.VISIBLE
            }
        }
    }

    override fun psAPIselectInformationPage(data: InformationBean?) {
        if (data == null || data.records == null || data.records.isEmpty()) {
            findViewById<Group>(R.id.group_2).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.group_2).visibility = View.VISIBLE
            // The records are appended to the adapter created with the activity before it is
            // attached to the banner.
            mCommonSymptomBannerVp2Adapter.addData(data.records)
            val vp2Banner = findViewById<ViewPager2>(R.id.vp2_banner)
            vp2Banner.adapter = mCommonSymptomBannerVp2Adapter
            vp2Banner.offscreenPageLimit = 5
            mCommonSymptomBannerVp2Adapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<Information> {
                override fun baseRvItemClick(position: Int, data: Information) {
                    InfomationH5AndVideoActivity.goIntent(this@CommonSymptomActivity, true, data.pid)
                }
            })
            // The page indicator appears only when there are at least two banner pages.
            if (data.records.size <= 1)
                findViewById<CircleIndicator3>(R.id.indicator_vp).visibility = View.GONE
            else {
                findViewById<CircleIndicator3>(R.id.indicator_vp).visibility = View.VISIBLE
                findViewById<CircleIndicator3>(R.id.indicator_vp).setViewPager(findViewById<ViewPager2>(R.id.vp2_banner))
            }
        }
    }


    /**
     * apiType is ignored, so all five presenters drive the same single loading dialog.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    /**
     * Network errors and business errors are handled the same way: a toast of msg plus a log line
     * tagged with apiType. The business code is not used.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
        Jlog.e(TAG, "apiType：" + apiType + "  msg：" + msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
        Jlog.e(TAG, "apiType：" + apiType + "  msg：" + msg)
    }



    /**
     * ThreadMode.MAIN delivers on the main thread, so these handlers can start requests whose
     * callbacks update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(eTagMeasure: ETagMeasure) {
        // Only tag 7300 reloads the top and middle cards; any other measure tag is ignored.
        if(eTagMeasure.tag1 == 7300) {
            mGetTopContentVoPersenter.APIgetTopContentVo(mUserInfo.pid, mDiseaseType)
            mGetMiddleContentPersenter.APIgetMiddleContent(mUserInfo.pid, mDiseaseType)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(eTagQuestion: ETagQuestion) {
        when(eTagQuestion.tag1) {
            7400 -> {
                mGetTopContentVoPersenter.APIgetTopContentVo(mUserInfo.pid, mDiseaseType)
                mGetMiddleContentPersenter.APIgetMiddleContent(mUserInfo.pid, mDiseaseType)
            }
            7401 -> {
                // tag2 must be a Boolean for this cast to succeed. true fetches the tip
                // immediately, and false defers the fetch to the next onResume.
                if((eTagQuestion.tag2 as Boolean)) {
                    mGetPopupTipByUserPidPersenter.APIgetPopupTipByUserPid(mUserInfo.pid)
                }else {
                    mNeedGetHealthWayChange = true
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(eTagUserInfo: ETagUserInfo) {
        // Tag 7208 reloads the same two cards as the measure and question events; other tags are
        // ignored.
        if(eTagUserInfo.tag1 == 7208) {
            mGetTopContentVoPersenter.APIgetTopContentVo(mUserInfo.pid, mDiseaseType)
            mGetMiddleContentPersenter.APIgetMiddleContent(mUserInfo.pid, mDiseaseType)
        }
    }


    // 底部联系提示显示 10 秒后自动隐藏
    inner class TimeDown : CountDownTimer(10000 * 1, 1000) {
        /**
         * Ticks arrive every second but do nothing; only the end of the count has an effect.
         */
        override fun onTick(millisUntilFinished: Long) {

        }

        /**
         * Hides the bar even if the close icon already hid it, which just sets GONE again.
         */
        override fun onFinish() {
            findViewById<RelativeLayout>(R.id.rl_bottom_contact).visibility = View.GONE
        }
    }
}
