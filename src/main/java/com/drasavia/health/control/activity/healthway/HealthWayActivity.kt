/*
 * Shows one day's health plan as a scrolling list, with a week calendar in a collapsible app bar
 * above it. goIntent starts the screen with a background drawable id and, optionally, a
 * HealthWayBean as JSON. initialization picks the background and a time-of-day bucket, then builds
 * the week row. doMoreInOnCreate either renders the passed data at once or asks the presenter,
 * which answers through psAPIhealthRecommend and the ps* loading and error callbacks. The app bar
 * offset drives the header's fade, and date taps only count once the calendar is fully opened;
 * EventBus events set needRefresh, which onResume consumes by requesting the data again.
 */
package com.drasavia.health.control.activity.healthway

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.healthway.food.FoodDetailsActivity
import com.drasavia.health.control.activity.healthway.food.FoodWarehouseActivity
import com.drasavia.health.control.activity.healthway.sport.SportWarehouseActivity
import com.drasavia.health.control.adapter.HealthWayCalenderRvAdapter
import com.drasavia.health.control.adapter.healthway.HealthWayRvAdapter
import com.drasavia.health.control.adapter.healthway.vh.OnRvListener
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.base.ContainerActivity
import com.drasavia.health.control.data.Food
import com.drasavia.health.control.data.HealthWayBean
import com.drasavia.health.control.data.HealthWayListBean
import com.drasavia.health.control.data.HealthWayRvBean
import com.drasavia.health.control.fragment.programme.HealthProgrammeFragment
import com.drasavia.health.control.persenter.healthway.HealthRecommendContract
import com.drasavia.health.control.persenter.healthway.HealthRecommendPersenter
import com.drasavia.health.control.utils.GsonUtils
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETagHealthWay
import com.drasavia.health.control.utils.eventbus.ETagQuestion
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.others.MainBgByTimeUtil
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.view.popwindow.PopChoose
import com.umeng.analytics.MobclickAgent
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//健康路
// heartRhythm/healthRecommend
class HealthWayActivity : BaseActivity(), OnSingleClickListener, HealthRecommendContract.View {

    companion object{
        /**
         * Both values travel as extras: bgTimeId is used as a drawable id, and data is optional
         * HealthWayBean JSON, where the empty default means "fetch from the server".
         */
        fun goIntent(context: Context, bgTimeId:Int, data:String = ""){
            val intent = Intent(context, HealthWayActivity::class.java)
            intent.putExtra("bgTimeId",bgTimeId)
            intent.putExtra("data",data)
            context.startActivity(intent)
        }
    }

    /**
     * Set by the EventBus subscribers below and cleared in onResume, so several events before a
     * resume cause a single reload.
     */
    private var needRefresh = false
    /**
     * Lets canAppBarScroll ignore its first request to disable scrolling.
     */
    private var isFirstFalse = true
    /**
     * The date sent with every recommend request; it starts as today and changes when a calendar
     * day is tapped.
     */
    private var nowChooseDate = ""
    /**
     * Opacity of the calendar header, from 0 (collapsed) to 255 (expanded), kept by AblListener;
     * 255 is also the gate for date taps.
     */
    private var mAlpha = 0
    private var localHealthWayData: HealthWayBean? = null
    private var mBgTimeId = -1
    private var mBigTime = 0 //凌晨0,中午1,晚上2
    private var mTimeFlag = 0 //背景图下标+1
    private val mMainBgByTimeUtil = MainBgByTimeUtil()
    private val mHealthWayRvAdapter = HealthWayRvAdapter(this)
    private val mHealthWayCalenderRvAdapter = HealthWayCalenderRvAdapter(this)
    private val mHealthRecommendPersenter = HealthRecommendPersenter(this, this)
    private val mXFormatTimeUtil = XFormatTimeUtil()
    private lateinit var mPopChoose: PopChoose

    override fun setContentView() {
        setContentView(R.layout.activity_health_way)
        mImmersionBar.statusBarDarkFont(false).init()
    }

    override fun initialization() {
        // Reports an analytics event to Umeng under this fixed key, including its trailing space.
        MobclickAgent.onEvent(this, "umenga_1 ")
        // Must be matched by the unregister in onDestroy, or EventBus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this)
        // If the JSON fails to parse, the exception is logged and the bgTimeId read below is
        // skipped, so mBgTimeId stays -1 and the time-based background is used instead.
        try {
            //data: HealthWayBean 的 Json, 有则直接展示
            val data = intent.getStringExtra("data")
            if(data != null && !TextUtils.isEmpty(data)){
                localHealthWayData = GsonUtils.INSTANCE.fromJson(data, HealthWayBean::class.java)
            }
            // A missing extra yields 0, not -1, so the fallback below only runs when the caller
            // passed -1 itself.
            mBgTimeId = intent.getIntExtra("bgTimeId", 0)
        } catch (e: Exception) {
            Jlog.e(TAG, ex = e)
        }

        if(mBgTimeId == -1){
            mBgTimeId = mMainBgByTimeUtil.getBgImgByTime()
        }
        GlideApp.with(this)
                .load(mBgTimeId)
                .useAnimationPool(true)
                .into(findViewById<ImageView>(R.id.iv_bg_time))

        // indexOf gives -1 for an id outside the table, so the flag sent to the server becomes 0;
        // the entry at index 3 gives 4.
        mTimeFlag = mMainBgByTimeUtil.mImgBgTime.indexOf(mBgTimeId) + 1

        // Buckets the background by its position in the table: entries 0–2 map to early morning,
        // 3–4 to noon and 5–7 to evening. Any other id falls back to the morning bucket.
        when (mBgTimeId) {
            mMainBgByTimeUtil.mImgBgTime[0],
            mMainBgByTimeUtil.mImgBgTime[1],
            mMainBgByTimeUtil.mImgBgTime[2] -> { //凌晨
                mBigTime = 0
            }
            mMainBgByTimeUtil.mImgBgTime[3],
            mMainBgByTimeUtil.mImgBgTime[4] -> { //中午
                mBigTime = 1
            }
            mMainBgByTimeUtil.mImgBgTime[5],
            mMainBgByTimeUtil.mImgBgTime[6],
            mMainBgByTimeUtil.mImgBgTime[7] -> { //晚上
                mBigTime = 2
            }
            else -> {
                mBigTime = 0
            }
        }

        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mHealthWayRvAdapter
        // Starts collapsed and without animation, so the list shows first and the calendar opens
        // on demand.
        findViewById<AppBarLayout>(R.id.abl).setExpanded(false, false)

        // Seven columns, so the seven days built below form one row.
        findViewById<RecyclerView>(R.id.rv_week).layoutManager = GridLayoutManager(this, 7, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_week).adapter = mHealthWayCalenderRvAdapter

        nowChooseDate = mXFormatTimeUtil.nowTime2

        //初始日历
        val list = mutableListOf<HealthWayRvBean>()
        val calendar = Calendar.getInstance()
        // Read before the calendar is shifted, so it names the current month in Chinese.
        findViewById<TextView>(R.id.tv_month).text = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.CHINESE)
        val nowDay = calendar!!.get(Calendar.DATE)
        val nowWeekDay_1 = calendar!!.get(Calendar.DAY_OF_WEEK)
        // Calendar.DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so both branches move back to
        // this week's Monday. On Wednesday (4) it moves 2 - 4 = -2 days; on Sunday it moves back
        // 6.
        if (nowWeekDay_1 == 1) {
            calendar.add(Calendar.DAY_OF_MONTH, -6)
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 2 - nowWeekDay_1)
        }
        // Builds Monday through Sunday; the seven days are consecutive, so their day-of-month
        // numbers differ and only today's cell matches nowDay.
        for (i in 0..6) {
            val subDay = calendar!!.get(Calendar.DAY_OF_MONTH)
            val ymd = mXFormatTimeUtil.getNowTime3(calendar)
            val healthWayRvBean = HealthWayRvBean(ymd, subDay.toString())
            if (nowDay == subDay) {
                healthWayRvBean.selected = true
            }
            list.add(healthWayRvBean)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        mHealthWayCalenderRvAdapter.addData(list)

    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_calendar).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fun1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_program).setOnClickListener(this)

        //AppBarLayout开始状态监听
        findViewById<AppBarLayout>(R.id.abl).addOnOffsetChangedListener(AblListener())
        // Tapping the error view retries the same request with the current date and time flag.
        findViewById<LoadingFrameLayout>(R.id.lfl).setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                mHealthRecommendPersenter.APIhealthRecommend(mUserInfo.pid, nowChooseDate, mTimeFlag)
            }
        })

        mPopChoose = PopChoose(this, this, findViewById(R.id.iv_fun1), object : PopChoose.onChooseListener {
            override fun popchoose(chooseIndex: Int, chooseCode: Int, rightbean: Any?) {
                // Code 0 opens the food library for the selected date; code 1 opens the sport
                // library.
                when (chooseCode) {
                    0 -> { //食材库
                        FoodWarehouseActivity.goIntent(this@HealthWayActivity, nowChooseDate)
                    }
                    1 -> {//运动库
                        SportWarehouseActivity.goIntent(this@HealthWayActivity, false)
                    }
                }
            }
        })

        mHealthWayCalenderRvAdapter.setOnDateClickListener(object : HealthWayCalenderRvAdapter.OnDateClickListener {
            override fun dateClick(position: Int, data: HealthWayRvBean) {
                // Taps are ignored until the header is fully opened; AblListener snaps mAlpha to
                // 255 above 220, so a mostly hidden calendar cannot change the date.
                if (mAlpha == 255) {
                    nowChooseDate = data.ymd
                    mHealthRecommendPersenter.APIhealthRecommend(mUserInfo.pid, nowChooseDate, mTimeFlag)
                }
            }
        })

        mHealthWayRvAdapter.setOnRvListener(object : OnRvListener {
            override fun onClickMore(position: Int, data: Any) {
                data as HealthWayListBean
                // Types 1–4 are the meal rows and 5 the sport row, matching the first argument
                // given to HealthWayListBean in psAPIhealthRecommend; these calls pass true,
                // unlike the ones from the popup menu.
                when (data.type) {
                    1,2,3,4 -> {//1~4,早餐,午餐,晚餐,加餐
                        FoodWarehouseActivity.goIntent(this@HealthWayActivity, nowChooseDate, true)
                    }
                    5 -> {//运动
                        SportWarehouseActivity.goIntent(this@HealthWayActivity, true)
                    }
                }
            }

            override fun onClickFoodItem(bean: Food) {
                FoodDetailsActivity.goIntent(this@HealthWayActivity, bean.pid)
            }

            override fun tomorrowDoWhat() {
                showCalendar()
            }

        })
    }

    override fun doMoreInOnCreate() {
        // Hidden until a response with a non-empty healthPlan makes it visible in
        // psAPIhealthRecommend.
        findViewById<TextView>(R.id.tv_program).visibility = View.GONE
        // Starts in the collapsed look: white close icon, calendar and menu buttons shown.
        setBarTheme(false)
        if(localHealthWayData == null){
            mHealthRecommendPersenter.APIhealthRecommend(mUserInfo.pid, nowChooseDate, mTimeFlag)
        }else{
            // Data passed through goIntent is shown without a network call; a later refresh or
            // date tap still goes to the presenter.
            psAPIhealthRecommend(localHealthWayData!!)
        }
    }

    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                // A visible ll_top means the calendar is open, so back first collapses it, and
                // only a second back closes the screen.
                if (findViewById<LinearLayout>(R.id.ll_top).visibility == View.VISIBLE) {
                    findViewById<AppBarLayout>(R.id.abl).setExpanded(false, true)
                    setBarTheme(false)
                } else {
                    finish()
                }
            }
            findViewById<ImageView>(R.id.iv_calendar) -> {
                showCalendar()
            }
            findViewById<ImageView>(R.id.iv_fun1) -> {
                // 200 is passed straight to PopChoose.showPop.
                mPopChoose.showPop(200)
            }
            findViewById<TextView>(R.id.tv_program)->{
                ContainerActivity.goIntent(this, HealthProgrammeFragment::class.java)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            needRefresh = false
            // Also posts ETagUserInfo(7208) to other subscribers after reloading.
            mHealthRecommendPersenter.APIhealthRecommend(mUserInfo.pid, nowChooseDate, mTimeFlag)
            EventBus.getDefault().post(ETagUserInfo(7208))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in initialization.
        EventBus.getDefault().unregister(this)
    }

    private fun showCalendar() {
        findViewById<AppBarLayout>(R.id.abl).setExpanded(true, true)
        setBarTheme(true)
    }

    private fun canAppBarScroll(isScroll: Boolean) {
        val abl = findViewById<AppBarLayout>(R.id.abl)
        val vAbl = abl.getChildAt(0)
        // The first child of the AppBarLayout carries the scroll flags that decide whether list
        // scrolling can open or close the bar.
        val params: AppBarLayout.LayoutParams = vAbl.layoutParams as AppBarLayout.LayoutParams
        // Nothing to do when disabling and the flags are already 0.
        if (params.scrollFlags == 0 && !isScroll) {
            return
        }
        Jlog.e(TAG, "是否能通过滑动,展开或者收缩    $isScroll")
        if (isScroll) {
            params.scrollFlags = (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL //1
                    or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED //2
                    or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP) //16
            vAbl.layoutParams = params
        } else {
            if (isFirstFalse) {//虽然是写fal但是首次进来需要能展开才行
                isFirstFalse = false
            } else {
                // After the first ignored call, disabling clears every scroll flag.
                params.scrollFlags = 0
            }
        }
    }

    private fun setBarTheme(show: Boolean) {
        if (show) {
            // Each branch returns early when ll_top already has the target visibility, so repeated
            // calls from AblListener do not reload icons or re-init the status bar.
            if (findViewById<LinearLayout>(R.id.ll_top).visibility == View.VISIBLE) {
                return
            }
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.svg_close_black)
            findViewById<ImageView>(R.id.iv_calendar).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_fun1).visibility = View.GONE
            findViewById<TextView>(R.id.tv_month).visibility = View.VISIBLE
        } else {
            if (findViewById<LinearLayout>(R.id.ll_top).visibility == View.GONE) {
                return
            }
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.svg_close_white)
            findViewById<ImageView>(R.id.iv_calendar).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_fun1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_month).visibility = View.GONE
        }
        // Dark status bar text over the white calendar header, light text over the background
        // image.
        mImmersionBar.statusBarDarkFont(show).init()
    }

    inner class AblListener : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            val totalScrollRange = appBarLayout.totalScrollRange
            // Guards the division below; the range is 0 before layout, or when nothing can scroll.
            if (totalScrollRange == 0) {
                return
            }
            // verticalOffset runs from 0 (expanded) to -totalScrollRange (collapsed). With a range
            // of 400 and offset -40 this gives 255 - 10200 / 400 = 255 - 25 = 230, which is above
            // 220, so it snaps to 255 and the calendar look is applied.
            mAlpha = 255 - abs(verticalOffset) * 255 / totalScrollRange//[0~255]
            if (mAlpha > 220) {
                mAlpha = 255
                setBarTheme(true)
            }
            // Fully collapsed (offset equal to -range) gives exactly 0 and restores the image
            // look.
            if (mAlpha <= 0) {
                setBarTheme(false)
            }
            findViewById<LinearLayout>(R.id.ll_top).setBackgroundColor(Color.argb(mAlpha, 255, 255, 255))
            val alpha = mAlpha.toFloat() / 255
            findViewById<RecyclerView>(R.id.rv_week).alpha = alpha
        }
    }


    override fun psAPIhealthRecommend(data: HealthWayBean?) {
        // A null response shows the no-data state and leaves the current rows in place.
        if (data == null) {
            findViewById<LoadingFrameLayout>(R.id.lfl).showNoData(getString(R.string.no_data))
            return
        }
        mHealthWayRvAdapter.clearAll()
        findViewById<TextView>(R.id.tv_title).text = data.greetings
        findViewById<TextView>(R.id.tv_tips).text = data.subheading
        if(TextUtils.isEmpty(data.healthPlan)){
            findViewById<TextView>(R.id.tv_program).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_program).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_program).text = data.healthPlan
        }
        // Each row is HealthWayListBean(type, payload, sort). The sort keys put breakfast at 0,
        // the sport row at 4, lunch at 5 and dinner at 7, with summaries slotted between them (1,
        // 2, 3, 6, 8, 9).
        val list = mutableListOf<HealthWayListBean>()

        data.foodRecommendVo?.breakfast?.let {
            if (it.isNotEmpty()) {
                it.forEach {
                    // Copies the shared breakfast remark onto each breakfast item, or an empty
                    // string if there is none.
                    it.remarkXJW = data.foodRecommendVo?.remark?:""
                }
                list.add(HealthWayListBean(1, it, 0))
            }
        }
        data.sportsDictVo?.let {
            list.add(HealthWayListBean(5, it, 4))
        }
        data.foodRecommendVo?.lunch?.let {
            if (it.isNotEmpty()) {
                list.add(HealthWayListBean(2, it, 5))
            }
        }
        data.foodRecommendVo?.dinner?.let {
            if (it.isNotEmpty()) {
                list.add(HealthWayListBean(3, it, 7))
            }
        }
        data.healthSummaryVoList?.let { healthSummaryVoList ->
            healthSummaryVoList.forEach {
                // Only summary types 1–6 get a row; any other summaryType is dropped.
                when (it.summaryType) {
                    1 -> {
                        list.add(HealthWayListBean(8, it, 3))
                    }
                    2 -> {
                        list.add(HealthWayListBean(8, it, 1))
                    }
                    3 -> {
                        list.add(HealthWayListBean(8, it, 2))
                    }
                    4 -> {
                        list.add(HealthWayListBean(8, it, 6))
                    }
                    5 -> {
                        list.add(HealthWayListBean(8, it, 8))
                    }
                    6 -> {
                        list.add(HealthWayListBean(8, it, 9))
                    }
                }
            }
        }
        // Orders the rows by their sort key, ascending.
        list.sortWith(Comparator { t1, t2 -> t1.sort - t2.sort })

        //mBigTime: 凌晨0,中午1,晚上2
        val sport1Postion = when (mBigTime) {
            0 -> {
                myIndexOf(list, 4)
            }
            1 -> {
                myIndexOf(list, 5)
            }
            2 -> {
                myIndexOf(list, 7)
            }
            else -> {
                // Only reachable if mBigTime holds a value other than 0, 1 or 2; inserting at size
                // then appends to the end.
                list.size
            }
        }

        data.tipInfo?.let {
            // Tip and snack are inserted after sorting, so their sort values play no part in the
            // ordering here. The snack goes in at the same index afterwards and ends up just
            // before the tip. At noon, [breakfast, sport, lunch, dinner] becomes [breakfast,
            // sport, snack, tip, lunch, dinner].
            list.add(sport1Postion, HealthWayListBean(6, it))
        }

        data.foodRecommendVo?.snack?.let {
            if (it.isNotEmpty()) {
                list.add(sport1Postion, HealthWayListBean(4, it))
            }
        }

        // Appended after the insertions, so the weekly prompt row always comes last.
        list.add(HealthWayListBean(7, "本周干什么？", 20))
        mHealthWayRvAdapter.addData(list)
    }

    private fun myIndexOf(list: MutableList<HealthWayListBean>, sortFlag: Int): Int {
        // The fallback is the last index, so when no row has the key, inserted rows land just
        // before the final row; an empty list gives 0.
        var re = (list.size - 1).coerceAtLeast(0)
        list.forEach {
            if (it.sort == sortFlag) {
                // The scan does not stop early, so the last row with the key wins.
                re = list.indexOf(it)
            }
        }
        return re
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // The recommend call owns the full-page loading view; any other call uses a dialog.
        when(apiType){
            "heartRhythm/healthRecommend" -> {
                findViewById<LoadingFrameLayout>(R.id.lfl).showLoadingVisibility(visiable)
            }
            else -> {
                showLoadingDialog(visiable)
            }
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        // Failures of the recommend call replace the page with the retryable error view; other
        // calls only show a toast.
        when(apiType){
            "heartRhythm/healthRecommend" -> {
                findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
            }
            else -> {
                showToast(msg)
            }
        }
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        // Business errors are routed the same way as network errors; code is not used.
        when(apiType){
            "heartRhythm/healthRecommend" -> {
                findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
            }
            else -> {
                showToast(msg)
            }
        }
    }

    /**
     * Only tag 7600 marks the page stale; the reload waits for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(event: ETagHealthWay) {
        when (event.tag1) {
            7600 -> {
                needRefresh = true
            }
        }
    }


    /**
     * Only tag 7400 marks the page stale, with the same deferred reload as above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(event: ETagQuestion) {
        when (event.tag1) {
            7400 -> {
                needRefresh = true
            }
        }
    }
}
