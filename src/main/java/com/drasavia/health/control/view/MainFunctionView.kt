/*
 * Shows a home-screen panel of health shortcuts and fills it from a fragment-scoped HomeViewModel.
 * initData hides the dynamic parts, wires the four shortcut clicks, then fetchData registers
 * LiveData observers and starts the matching requests. The responses drive a message badge, a
 * rotating target banner and a supplement-questionnaire entry. A click on a shortcut first checks
 * a stored first-entry flag, then either opens a screen or requests a third-party auth code. The
 * banner rotation is a self-reposting Runnable that the view cancels itself.
 */
package com.drasavia.health.control.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.aiaf.AiAF3Activity
import com.drasavia.health.control.activity.cvd.CVDFirstActivity
import com.drasavia.health.control.activity.cvd.CVDResultActivity
import com.drasavia.health.control.activity.login.FirstEntryDataActivity
import com.drasavia.health.control.activity.message.ChatActivity
import com.drasavia.health.control.activity.questionnaire.SupplementQActivity
import com.drasavia.health.control.base.BaseModuleView
import com.drasavia.health.control.data.ApiResult
import com.drasavia.health.control.data.CVDResultbean
import com.drasavia.health.control.data.MessageRedDotBean
import com.drasavia.health.control.data.PreambleTargetVo
import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.data.Status
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.fragment.HomeFragment
import com.drasavia.health.control.fragment.HomeViewModel
import com.drasavia.health.control.utils.help.OnLoginSingleClickListener
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.utils.isLogin
import kotlinx.android.synthetic.main.view_main_function.view.*
import unnamed.SpUtil

/**
 * Handles clicks on its own child views through OnLoginSingleClickListener, so every shortcut
 * click ends in onSingleClick.
 */
class MainFunctionView : BaseModuleView, OnLoginSingleClickListener {

    val mXFormatTimeUtil: XFormatTimeUtil by lazy { XFormatTimeUtil() }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // Inflates the layout with this view as the parent, so the synthetic child references used
        // by every other method resolve to its children.
        LayoutInflater.from(context).inflate(R.layout.view_main_function, this)
    }

    /**
     * This is lateinit and is set only in initData, so initData must run before refreshData or any
     * shortcut click reaches the view model.
     */
    private lateinit var viewModel: HomeViewModel

    /**
     * Holds the non-empty preamble targets from the latest successful response, in a fixed field
     * order; bindText only ever shows the first two.
     */
    val stringList: MutableList<String> = ArrayList()
    override fun onClick(v: View?) {
        // Delegates to the interface's default onClick rather than handling the click here.
        super<OnLoginSingleClickListener>.onClick(v)
    }

    /**
     * The warning banner and supplement entry start hidden and appear only after their responses
     * arrive. ViewModelProviders.of(fragment) returns the fragment's own HomeViewModel instance,
     * so this view shares its LiveData with the fragment.
     */
    fun initData(fragment: HomeFragment) {
        tv_af_warning.visibility = View.GONE
        rl_supplement.visibility = View.GONE

        tv_cardiovascular.setOnClickListener(this)
        tv_ai_af.setOnClickListener(this)
        tv_doctor.setOnClickListener(this)
        tv_medication.setOnClickListener(this)
        viewModel = ViewModelProviders.of(fragment).get(HomeViewModel::class.java)
        fetchData(fragment)
    }

    private fun fetchData(fragment: HomeFragment) {
        // A logged-out user gets no observers and no requests, so the hidden views stay hidden.
        if (!isLogin()) {
            return
        }
        // Each observer is registered before its request starts and is bound to the fragment's
        // lifecycle. Observing homeCvdBean keeps its latest value available to onSingleClick.
        viewModel.homeCvdBean.observe(fragment, Observer(this::onHomeCvdBeanChanged))
        viewModel.APgetLatestCvdCalData(context, viewModel.getUserInfo(context).pid)

        viewModel.messageRedDotBean.observe(fragment, Observer(this::onMessageRedDotBeanChanged))
        viewModel.APIgetMessageCenterRedDot(context, viewModel.getUserInfo(context).pid)

        viewModel.heanthPreamble.observe(fragment, Observer(this::psHealthPreamble))
        viewModel.APIhealthPreamble(context, viewModel.getUserInfo(context).pid)

        viewModel.getSupplementQuestions.observe(fragment, Observer(this::psAPIlistByQuestionPidList))
        viewModel.APIlistByQuestionPidList(context, viewModel.getUserInfo(context).pid)
    }

    /**
     * Re-runs three of the four requests through the observers registered in fetchData; the
     * preamble banner is not refreshed here.
     */
    fun refreshData() {
        if (!isLogin()) {
            return
        }
        viewModel.APgetLatestCvdCalData(context, viewModel.getUserInfo(context).pid)
        viewModel.APIgetMessageCenterRedDot(context, viewModel.getUserInfo(context).pid)
        viewModel.APIlistByQuestionPidList(context, viewModel.getUserInfo(context).pid)
    }

    private fun onMessageRedDotBeanChanged(it: ApiResult<MessageRedDotBean>?) {
        when (it?.status) {
            Status.SUCCESS -> {
                val result = it.data
                result?.let {
                    // A count of 3 shows "3"; zero or less uses INVISIBLE rather than GONE, so the
                    // badge keeps its layout space.
                    if (result.platformNotReadNum > 0) {
                        tv_doctor_tips.text = result.platformNotReadNum.toString()
                        tv_doctor_tips.visibility = View.VISIBLE
                    } else {
                        tv_doctor_tips.visibility = View.INVISIBLE
                    }
                }
            }
            Status.ERROR -> {
                // Only this handler reports errors to the user; the other handlers ignore the
                // ERROR state.
                showToast(it.message)
            }
            Status.LOADING -> {
            }
            else -> {
            }
        }
    }

    // Kept as a single Runnable instance so removeCallbacks can cancel what postDelayed scheduled
    private val mRunnable = Runnable { bindText() }

    /**
     * Alternates between the first two entries: if the banner shows entry 0 it switches to entry
     * 1, otherwise to entry 0. It then reposts itself every 30 seconds while the list is
     * non-empty, and an empty list ends the cycle.
     */
    private fun bindText() {
        if (stringList.isNotEmpty()) {
            if (tv_af_warning.text == stringList[0]) {
                tv_af_warning.text = stringList[1]
            } else {
                tv_af_warning.text = stringList[0]
            }

            postDelayed(mRunnable, 30 * 1000)
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun unbind() {
        // Cancels a pending rotation when ON_DESTROY is delivered to this method.
        removeCallbacks(mRunnable)
    }

    private fun psHealthPreamble(result: ApiResult<PreambleTargetVo>?) {
        when (result?.status) {
            Status.SUCCESS -> {
                // The list is cleared before the null check, so a success without data empties it
                // and the next bindText run stops the rotation.
                stringList.clear()
                val it = result.data ?: return
                if (!TextUtils.isEmpty(it.heartSleepTarget)) {
                    stringList.add(it.heartSleepTarget)
                }
                if (!TextUtils.isEmpty(it.heartGradeTarget)) {
                    stringList.add(it.heartGradeTarget)
                }
                if (!TextUtils.isEmpty(it.heartAbnormalNumTarget)) {
                    stringList.add(it.heartAbnormalNumTarget)
                }
                if (!TextUtils.isEmpty(it.heartAFTarget)) {
                    stringList.add(it.heartAFTarget)
                }
                if (!TextUtils.isEmpty(it.heartRiskFactorNumTarget)) {
                    stringList.add(it.heartRiskFactorNumTarget)
                }
                if (!TextUtils.isEmpty(it.snoringAhiSpo2Target)) {
                    stringList.add(it.snoringAhiSpo2Target)
                }
                if (!TextUtils.isEmpty(it.snoringGradeTarget)) {
                    stringList.add(it.snoringGradeTarget)
                }
                if (!TextUtils.isEmpty(it.snoringRiskFactorNumTarget)) {
                    stringList.add(it.snoringRiskFactorNumTarget)
                }
                // With sleep and grade targets set, the list is [sleep, grade], so the banner
                // first shows sleep and switches to grade 30 seconds later. With fewer than two
                // entries, the rotation is cancelled and the banner's visibility is left as it
                // was.
                if (stringList.size >= 2) {
                    bindText()
                    tv_af_warning.visibility = View.VISIBLE
                } else {
                    removeCallbacks(mRunnable)
                }
            }
            Status.ERROR -> {
            }
            Status.LOADING -> {
            }
            else -> {
            }
        }
    }

    /**
     * Intentionally does nothing; the CVD value is read on demand in onSingleClick.
     */
    private fun onHomeCvdBeanChanged(it: ApiResult<CVDResultbean>?) {

    }

    private fun psAPIlistByQuestionPidList(it: ApiResult<List<QuestionVo>>?) {
        when (it?.status) {
            Status.SUCCESS -> {
                it.data?.let {
                    if (it.isNotEmpty()) {
                        // The click listener is set again on each non-empty result, and opening
                        // the questionnaire hides the entry until a later response shows it again.
                        // Null data leaves the entry as it was.
                        rl_supplement.visibility = View.VISIBLE
                        rl_supplement.setSingleClickListener {
                            SupplementQActivity.goIntent(context)
                            rl_supplement.visibility = View.GONE
                        }
                    } else {
                        rl_supplement.visibility = View.GONE
                    }
                }
            }
            Status.ERROR -> {
            }
            Status.LOADING -> {
            }
            else -> {
            }
        }
    }

    override fun onSingleClick(v: View) {
        //先判断首次填写问卷的数据
        val healthFirst = SpUtil.getHealthFirst(context)
        // When both the stored flag and the stored user's flag are non-zero, every shortcut is
        // redirected to the first-entry screen with the stored value, and no shortcut-specific
        // action runs.
        if (healthFirst != 0 && SpUtil.getUserInfo(context).healthFirst != 0) {
            FirstEntryDataActivity.goIntent(context, healthFirst)
            return
        }
        when (v.id) {
            R.id.tv_cardiovascular -> {
                val value = viewModel.homeCvdBean.value
                // A missing response, a missing bean or a heart age of 0 all count as no result. A
                // heart age of 45 opens the result screen; otherwise the first CVD screen opens.
                val dataValue: Int = value?.data?.heartAge ?: 0
                if (dataValue > 0) {
                    CVDResultActivity.goIntent(context)
                } else {
                    CVDFirstActivity.goIntent(context)
                }

            }
            R.id.tv_ai_af -> {
                AiAF3Activity.goIntent(context)
            }
            R.id.tv_doctor -> {
                ChatActivity.goIntent(context)
                // The badge is hidden locally on opening chat and is restored only by a later
                // red-dot response with a positive count.
                tv_doctor_tips.visibility = View.INVISIBLE
            }
            R.id.tv_medication -> {
                APIgetCode(context, "linde medical", viewModel.getUserInfo(context))
            }
            else -> {
            }

        }


    }

    private fun APIgetCode(context: Context, appName: String, user: UserInfoBean) {
        // A LinkedHashMap keeps the query parameters in insertion order (userPid, then name) when
        // mergeGetUrl builds the GET URL. The request runs on IO, and the result is delivered to
        // APIgetCodeObserver on the main thread.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["userPid"] = user.pid
        map["name"] = appName
        RetorfitTools.getInstance(context)
            .APIThirdPartyServiceCode(mergeGetUrl("open/getAuthCode", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(APIgetCodeObserver(user, context, context))

    }
}
