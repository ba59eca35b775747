/*
 * Builds a heart-rhythm screen with a ring-progress risk card, a header text block with an
 * optional action button, a dismissable tip overlay and a two-page tab pager. doMoreInOnCreate
 * hides the overlay and the button, then starts three presenter requests keyed by the user's pid,
 * and the psAPI callbacks fill or reveal those views. An EventBus subscription, registered in
 * initialization and removed in onDestroy, re-requests two of the three when a matching tag
 * arrives. Clicks go through onSingleClick, and the menu popup built in bindEvent opens a
 * questionnaire or a history screen.
 */
package com.drasavia.health.control.activity.symptom.heart

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.cvd.CVDResultActivity
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.activity.report.EntryHospitalReportActivity
import com.drasavia.health.control.activity.symptom.GradeHistoryActivity
import com.drasavia.health.control.activity.symptom.bf.StartBFActivity
import com.drasavia.health.control.activity.symptom.bmi.BMIActivity
import com.drasavia.health.control.activity.symptom.bp.StartBPActivity
import com.drasavia.health.control.activity.symptom.old.BloodSugarSymptomActivity
import com.drasavia.health.control.activity.symptom.old.PsychologicalSymptomActivity
import com.drasavia.health.control.activity.symptom.sleep.SleepActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.C2hestResultBean
import com.drasavia.health.control.data.PopChooseData
import com.drasavia.health.control.data.SuspendedWindowBean
import com.drasavia.health.control.data.SymptomTopBean
import com.drasavia.health.control.fragment.symptom.heart.Heart1Fragment
import com.drasavia.health.control.fragment.symptom.heart.Heart2Fragment
import com.drasavia.health.control.persenter.symptom.GetC2hestResultVoIF
import com.drasavia.health.control.persenter.symptom.GetC2hestResultVoPersenter
import com.drasavia.health.control.persenter.symptom.GetSuspendedWindowIF
import com.drasavia.health.control.persenter.symptom.GetSuspendedWindowPersenter
import com.drasavia.health.control.persenter.symptom.GetTopContentVoContract
import com.drasavia.health.control.persenter.symptom.GetTopContentVoPersenter
import com.drasavia.health.control.utils.eventbus.ETagQuestion
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.utils.CenteredImageSpan
import com.drasavia.health.control.utils.utils.GoOtherAppUtil
import com.drasavia.health.control.utils.view.popwindow.PopChoose2
import com.drasavia.health.control.utils.view.xjw.CirProgressView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The three View contracts let the presenters call back into the psAPI methods, and the error and
 * loading hooks are empty, so a failed request leaves the views as doMoreInOnCreate set them.
 */
class HeartActivity : BaseActivity(), OnSingleClickListener, GetC2hestResultVoIF.View, GetTopContentVoContract.View, GetSuspendedWindowIF.View {

    companion object {
        /**
         * The intent carries no extras, because the screen takes everything it shows from
         * mUserInfo and the presenter requests.
         */
        fun goIntent(context: Context){
            val intent = Intent(context, HeartActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun setContentView() {
        setContentView(R.layout.ac_heart)
    }

    override fun initialization() {
        // This must pair with the unregister in onDestroy, and without it eventBusReceive2 never
        // receives events.
        EventBus.getDefault().register(this)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)

        findViewById<TextView>(R.id.tv_back).text = "心律"
        findViewById<ImageView>(R.id.iv_fun1).setImageResource(R.mipmap.ic_more)

        // setupWithViewPager below repopulates the tabs from the adapter, so the visible titles
        // come from VpAdapter.getPageTitle rather than from these two addTab calls.
        findViewById<TabLayout>(R.id.tbl).addTab(findViewById<TabLayout>(R.id.tbl).newTab().setText("测量统计"))
        findViewById<TabLayout>(R.id.tbl).addTab(findViewById<TabLayout>(R.id.tbl).newTab().setText("如何改善心律"))
        findViewById<ViewPager>(R.id.vp).adapter = VpAdapter(supportFragmentManager)
        findViewById<TabLayout>(R.id.tbl).setupWithViewPager(findViewById<ViewPager>(R.id.vp))
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fun1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_assess).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_go).setOnClickListener(this)

        // The popup is anchored to the back button, and key 0 opens questionnaire 16 while key 1
        // opens grade history with 5; any other key does nothing.
        mPopChoose2 = PopChoose2(this, this, findViewById<ImageView>(R.id.iv_back), object : PopChoose2.OnPopChoose2Listener{
            override fun OnPopChoose2ItemClick(type: Int, position: Int, data: PopChooseData) {
                when(data.key){
                    0 -> QuestionListProgressActivity.goIntent(this@HeartActivity, 16);
                    1 -> GradeHistoryActivity.goIntent(this@HeartActivity,5)
                }
            }

        })
    }

    /**
     * This is assigned in bindEvent and must be set before the more button is tapped, otherwise
     * showPop throws on the uninitialized property.
     */
    private lateinit var mPopChoose2: PopChoose2
    override fun doMoreInOnCreate() {
        // Both views start hidden, and a callback shows them later: include_tips on a non-empty
        // suspended-window list, and tv_go when buttonContent is non-empty.
        findViewById<View>(R.id.include_tips).visibility = View.GONE
        findViewById<TextView>(R.id.tv_go).visibility = View.GONE
        mGetC2hestResultVoPersenter.APIgetC2hestResultVo(mUserInfo.pid)
        mGetTopContentVoPersenter.APIgetTopContentVo(mUserInfo.pid, 5)
        mGetSuspendedWindowPersenter.APIgetSuspendedWindow(mUserInfo.pid, 5)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onSingleClick(v: View) {
        // The when compares v with freshly looked-up views by equality, which for views is
        // identity, so the first branch holding the same instance wins.
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
            findViewById<ImageView>(R.id.iv_fun1) -> {
                mPopChoose2.showPop(1)
            }

            findViewById<LinearLayout>(R.id.ll_assess) -> {
                QuestionListProgressActivity.goIntent(this, 18)
            }
            findViewById<TextView>(R.id.tv_go) -> {
                QuestionListProgressActivity.goIntent(this, 16)
            }
        }
    }


    override fun psAPIgetC2hestResultVo(data: C2hestResultBean?) {
        // With no result the ring shows a fixed 45 with a text label in blue to purple, plus fixed
        // titles.
        if (null == data) {
            findViewById<CirProgressView>(R.id.cir_pv).setData(45f, "风险", "#668DFF", "#C581FF")
            findViewById<TextView>(R.id.tv_assess_title1).text = "房颤预测"
            findViewById<TextView>(R.id.tv_assess_title2).text = "免费预测您一年内房颤发生率"
        } else {
            // For afProbability 12 the ring gets progress 12f and the label "12%".
            val per = data.afProbability
            findViewById<CirProgressView>(R.id.cir_pv).setData(per.toFloat(), per.toString() + "%", "#FFC200", "#FF0000")

            findViewById<TextView>(R.id.tv_assess_title1).text = data.title
            findViewById<TextView>(R.id.tv_assess_title2).text = data.subTitle
        }
    }

    override fun psAPIgetTopContentVo(data: SymptomTopBean?) {
        // The button is hidden again on every callback, so a refresh that no longer carries
        // buttonContent leaves it hidden.
        findViewById<TextView>(R.id.tv_go).visibility = View.GONE
        if (data != null) {
            // Trailing icon after the title; tapping the title shows the remark
            val builder = SpannableString(data.topContent + "  ")
            builder.setSpan(
                CenteredImageSpan(
                    this,
                    R.mipmap.ic_tip_remarke_black
                ), builder.length-1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.tv_title).text = builder
            // The listener captures this data object, and a later refresh replaces it, while an
            // empty remark makes the tap do nothing.
            findViewById<TextView>(R.id.tv_title).setSingleClickListener(block = {
                if (!TextUtils.isEmpty(data.remark)) {
                    showAlertDialog("提示", data.remark, "", "", null, null, true)
                }
            })
            findViewById<TextView>(R.id.tv_tip).text = data.middleContent
            // When data is null, only the hide above takes effect and the title and tip keep their
            // previous text.
            if (!TextUtils.isEmpty(data.buttonContent)) {
                findViewById<TextView>(R.id.tv_go).text = data.buttonContent
                findViewById<TextView>(R.id.tv_go).visibility = View.VISIBLE
            }
        }
    }

    override fun psAPIgetSuspendedWindow(dataList: MutableList<SuspendedWindowBean>?) {
        // A null or empty list leaves the overlay hidden from doMoreInOnCreate, and only the first
        // bean is ever shown.
        if (dataList == null || dataList.isEmpty()) {
            return
        }
        val bean = dataList[0]
        findViewById<View>(R.id.include_tips).visibility = View.VISIBLE
        // The lookups are scoped through include_tips so they reach the overlay's own tv_title and
        // tv_go rather than the page views sharing those ids.
        findViewById<View>(R.id.include_tips).findViewById<TextView>(R.id.tv_title).text = bean.topContent
        findViewById<View>(R.id.include_tips).findViewById<TextView>(R.id.tv_go).text = bean.buttonContent

        findViewById<View>(R.id.include_tips).findViewById<TextView>(R.id.tv_go).setSingleClickListener(block = {
            // buttonType 1: buttonValue is a questionnaire id; otherwise it selects a target page
            if (bean.buttonType == 1) {
                QuestionListProgressActivity.goIntent(this, bean.buttonValue.toLong())
            } else {
                when (bean.buttonValue) {
                    999 -> goMAFAHealth()
                    201->EntryHospitalReportActivity.goIntent(this, 5)
                    202->EntryHospitalReportActivity.goIntent(this, 6)
                    100 -> StartBFActivity.goIntent(this)
                    101 -> BloodSugarSymptomActivity.goIntent(this)
                    102 -> BMIActivity.goIntent(this)
                    103 -> StartBPActivity.goIntent(this)
                    107 -> CVDResultActivity.goIntent(this)
                    105 -> SleepActivity.goIntent(this)
                    106 -> PsychologicalSymptomActivity.goIntent(this)
                }
            }
            findViewById<View>(R.id.include_tips).visibility = View.GONE
        })
        findViewById<View>(R.id.include_tips).findViewById<ImageView>(R.id.iv_close).setSingleClickListener(block = {
            findViewById<View>(R.id.include_tips).visibility = View.GONE
        })
    }

    private fun goMAFAHealth() {
        // If the package check passes, that app is opened. Otherwise a dialog appears whose
        // positive button opens an in-app web page, and it has no negative action.
        var gotoApp = GoOtherAppUtil(this, "com.drasavia.health")
        if (gotoApp.checkPackInfo()) {
            gotoApp.openPackage()
        } else {
            showAlertDialog("", "MAFA心健康为房颤早搏专病管理软件，请您打开页面后点击普通下载", "好的", null, object : DialogInterface.OnClickListener {
                override fun onClick(p0: DialogInterface, p1: Int) {
                    ShowH5Activity.goIntent(this@HeartActivity, "房颤早搏专病管理平台","https://appstore.huawei.com/app/C100734101", "https://appstore.huawei.com/app/C100734101", "", true)
                }
            }, null, true)
        }
    }

    /**
     * All three hooks are empty, so errors, business codes and loading states produce no visible
     * feedback.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
     * state, and every position other than 0 maps to the second fragment.
     */
    inner class VpAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            if (position == 0) {
                return Heart1Fragment.getInstance()
            }
            return Heart2Fragment.instance
        }

        override fun getCount(): Int {
            // This count must match the two titles in getPageTitle and the two branches in
            // getItem.
            return 2
        }

        override fun getPageTitle(position: Int): CharSequence? {
            if (position == 0) {
                return "测量统计"
            }
            return "如何改善心律"
        }

    }

    /**
     * These initializers run during construction, before onCreate, and pass the activity as both
     * presenter arguments.
     */
    private val mGetC2hestResultVoPersenter = GetC2hestResultVoPersenter(this, this)
    private val mGetTopContentVoPersenter = GetTopContentVoPersenter(this, this)
    private val mGetSuspendedWindowPersenter = GetSuspendedWindowPersenter(this,this)
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(event: ETagQuestion) {
        // Only tag 7400 triggers a refresh, and it re-requests the risk result and top content but
        // not the suspended window.
        if (event.tag1 == 7400) {
            mGetC2hestResultVoPersenter.APIgetC2hestResultVo(mUserInfo.pid)
            mGetTopContentVoPersenter.APIgetTopContentVo(mUserInfo.pid, 5)

        }
    }
}
