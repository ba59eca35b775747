package com.drasavia.health.control.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.drasavia.health.control.activity.healthway.HealthWayActivity
import com.drasavia.health.control.base.BaseModuleView
import com.drasavia.health.control.data.ApiResult
import com.drasavia.health.control.data.HealthWayBean
import com.drasavia.health.control.data.Status
import com.drasavia.health.control.fragment.HomeFragment
import com.drasavia.health.control.fragment.HomeViewModel
import com.drasavia.health.control.utils.GsonUtils
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.help.OnLoginSingleClickListener
import com.drasavia.health.control.utils.others.MainBgByTimeUtil
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.utils.isLogin
import com.drasavia.health.control.utils.view.PixelChange

/**
 * Home card with today's plan (heartRhythm/healthRecommend for today and the current time of day):
 * greeting, today's summary and the plan name. It stays hidden until a recommendation arrives,
 * and nothing is requested while logged out. A tap opens the health way screen with the same
 * background and data, so that screen shows it without asking again.
 */
class TodayPlanView(context: Context, attrs: AttributeSet?) : BaseModuleView(context, attrs),
    OnLoginSingleClickListener {

    companion object {
        const val TAG = "TodayPlanView"
    }

    private lateinit var viewModel: HomeViewModel
    private val mMainBgByTimeUtil = MainBgByTimeUtil()
    private val mXFormatTimeUtil = XFormatTimeUtil()
    private var mBgTimeId = -1
    private var mHealthWayBean: HealthWayBean? = null

    private val tvTitle = TextView(context)
    private val tvTips = TextView(context)
    private val tvPlan = TextView(context)

    init {
        val padding = PixelChange.dp2px(context, 15f)
        val ll = LinearLayout(context)
        ll.orientation = LinearLayout.VERTICAL
        ll.setPadding(padding, padding, padding, padding)
        ll.setBackgroundColor(Color.WHITE)

        tvTitle.textSize = 18f
        tvTitle.paint.isFakeBoldText = true
        tvTitle.setTextColor(Color.parseColor("#333333"))
        ll.addView(tvTitle)

        tvTips.textSize = 14f
        tvTips.setTextColor(Color.parseColor("#666666"))
        tvTips.setPadding(0, padding / 3, 0, padding / 3)
        ll.addView(tvTips)

        tvPlan.textSize = 15f
        tvPlan.setTextColor(Color.parseColor("#24C4A0"))
        ll.addView(tvPlan)

        addView(ll, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        visibility = View.GONE
    }

    fun initData(fragment: HomeFragment) {
        setOnClickListener(this)
        viewModel = ViewModelProviders.of(fragment).get(HomeViewModel::class.java)
        // Observed logged out too, so a refreshData after a later login is shown.
        viewModel.healthWayBean.observe(fragment, Observer(this::onHealthWayBeanChanged))
        if (!isLogin()) {
            return
        }
        requestPlan()
    }

    fun refreshData() {
        if (!isLogin()) {
            return
        }
        requestPlan()
    }

    /**
     * The time flag is the 1-based index of the current background, as HealthWayActivity sends it.
     */
    private fun requestPlan() {
        mBgTimeId = mMainBgByTimeUtil.getBgImgByTime()
        val timeFlag = mMainBgByTimeUtil.mImgBgTime.indexOf(mBgTimeId) + 1
        viewModel.APIhealthRecommend(context, viewModel.getUserInfo(context).pid, mXFormatTimeUtil.nowTime2, timeFlag)
    }

    private fun onHealthWayBeanChanged(result: ApiResult<HealthWayBean>?) {
        when (result?.status) {
            Status.SUCCESS -> {
                val data = result.data ?: return
                mHealthWayBean = data
                tvTitle.text = data.greetings
                tvTips.text = if (TextUtils.isEmpty(data.todaySummary)) data.subheading else data.todaySummary
                tvTips.visibility = if (TextUtils.isEmpty(tvTips.text)) View.GONE else View.VISIBLE
                tvPlan.text = data.healthPlan
                tvPlan.visibility = if (TextUtils.isEmpty(data.healthPlan)) View.GONE else View.VISIBLE
                visibility = View.VISIBLE
            }
            Status.ERROR -> {
                // The last plan shown, if any, stays.
                Jlog.e(TAG, "healthRecommend: ${result.message}")
            }
            Status.LOADING -> {
            }
            else -> {
            }
        }
    }

    override fun onSingleClick(v: View) {
        val data = mHealthWayBean
        HealthWayActivity.goIntent(
            context,
            mBgTimeId,
            if (data == null) "" else GsonUtils.INSTANCE.toJson(data)
        )
    }
}
