/*
 * Shows a paged list of sports filtered by intensity tabs and lets the user long-press a row to
 * rate it. Selecting a tab resets the page to 1 and asks GetSportsByIntensityPersenter for data.
 * psAPIgetSportsByIntensity fills the adapter and advances the page, and load-more repeats the
 * same call for the next page. A long-press opens LikeChoosePop, whose choice is sent to
 * AddOrUpdateEvaluatePersenter while the row's sport pid is remembered in mEvaluatingSportPids;
 * the result callback uses it to find and update that row. EventBus registration in initialization
 * is paired with unregistration in onDestroy, and event 7602 updates a row's rating from
 * elsewhere.
 */
package com.drasavia.health.control.activity.healthway.sport

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.healthway.SportListRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.FoodSportEvaluate
import com.drasavia.health.control.data.SportRecord
import com.drasavia.health.control.data.SportWarehouseBean
import com.drasavia.health.control.persenter.healthway.AddOrUpdateEvaluateContract
import com.drasavia.health.control.persenter.healthway.AddOrUpdateEvaluatePersenter
import com.drasavia.health.control.persenter.healthway.sport.GetSportsByIntensityContract
import com.drasavia.health.control.persenter.healthway.sport.GetSportsByIntensityPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETagHealthWay
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.view.popwindow.LikeChoosePop
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import kotlinx.android.synthetic.main.activity_sport_warehouse.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SportWarehouseActivity : BaseActivity(),
    AddOrUpdateEvaluateContract.View, GetSportsByIntensityContract.View {
    private val mGetSportsByIntensityPersenter = GetSportsByIntensityPersenter(this, this)
    private val mAddOrUpdateEvaluatePersenter = AddOrUpdateEvaluatePersenter(this, this)
    private val mSportListRvAdapter = SportListRvAdapter(this)
    private lateinit var mLikeChoosePop : LikeChoosePop
    /**
     * Maps the row position captured at long-click to that row's sport pid. An entry is removed
     * when its result arrives, and a second pending rating for the same position overwrites the
     * first.
     */
    private val mEvaluatingSportPids = mutableMapOf<Int, Long>()
    /**
     * Next page to request. It is reset to 1 on tab selection and only incremented after a
     * non-empty page arrives.
     */
    private var mPageNum = 1
    private var mPageSize = 30
    /**
     * Intensity sent to the API: -1 for the first tab, 1 to 3 for the other three.
     */
    private var mSportIntensity = -1
    /**
     * Read from the launch intent in initialization and used in doMoreInOnCreate to decide on the
     * hint toast.
     */
    private var mNeedShowTips = false

    companion object{
        fun goIntent(context: Context, needShowTips : Boolean = false){
            context.startActivity(Intent(context, SportWarehouseActivity ::class.java).apply {
                putExtra("needShowTips", needShowTips)
            })
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_sport_warehouse)
    }

    /**
     * The EventBus registration here must stay paired with the unregister in onDestroy.
     */
    override fun initialization() {
        EventBus.getDefault().register(this)
        mNeedShowTips = intent.getBooleanExtra("needShowTips", false)
        tv_back.text = "运动库"
        iv_fun1.setImageResource(R.mipmap.ic_find_search)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mSportListRvAdapter
    }

    override fun bindEvent() {
        // Only load-more paging is used: pull-to-refresh is off, and load-more does not fire while
        // the list is shorter than the screen.
        srfl.setEnableLoadMore(true)
        srfl.setEnableLoadMoreWhenContentNotFull(false)
        srfl.setEnableRefresh(false)
        iv_back.setSingleClickListener {
            finish()
        }
        iv_fun1.setSingleClickListener {
            SearchSportActivity.goIntent(this)
        }
        // Retry repeats the last request with the current page number and intensity.
        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                mGetSportsByIntensityPersenter.APIgetSportsByIntensity(mPageNum, mPageSize, mSportIntensity, mUserInfo.pid)
            }
        })
        srfl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mGetSportsByIntensityPersenter.APIgetSportsByIntensity(mPageNum, mPageSize, mSportIntensity, mUserInfo.pid)
            }
        })
        mLikeChoosePop = LikeChoosePop(this, this, iv_back, object : LikeChoosePop.OnLikeChooseListener{
            override fun onLikeChoose(
                chooseType: Int,
                associatedPid: Long,
                rvPosition: Int,
                foodOrSportPid: Long
            ) {
                // The pid is stored before the request so psAPIaddOrUpdateEvaluate can find the
                // row by pid rather than trusting the position alone.
                mEvaluatingSportPids[rvPosition] = foodOrSportPid
                mAddOrUpdateEvaluatePersenter.APIaddOrUpdateEvaluate(associatedPid , foodOrSportPid, chooseType, 2, mUserInfo.pid, rvPosition)
            }

        })
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Positions outside 0 to 3 keep the previous intensity. Resetting the page to 1 makes
            // the response replace the list instead of appending to it.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                when (tab.position) {
                    0 -> {
                        mSportIntensity = -1
                    }
                    1 -> {
                        mSportIntensity = 1
                    }
                    2 -> {
                        mSportIntensity = 2
                    }
                    3 ->{
                        mSportIntensity = 3
                    }
                }
                mPageNum = 1
                mGetSportsByIntensityPersenter.APIgetSportsByIntensity(mPageNum, mPageSize, mSportIntensity, mUserInfo.pid)
            }

        })
        mSportListRvAdapter.setOnItemLongClickListener(object : BaseRvAdapter.OnItemLongClickListener<SportRecord>{
            override fun baseRvItemLongClick(position: Int, data: SportRecord) {
                // A row with no evaluation opens the pop with value 2 and evaluation pid 0L. A row
                // rated 1 with evaluation pid 15 opens with 1 and 15.
                mLikeChoosePop.show(false, data.foodSportEvaluate?.foodEvaluate ?: 2, data.foodSportEvaluate?.pid ?: 0L
                ,position, data.pid)
            }

        })
    }

    override fun doMoreInOnCreate() {
        // Adding the first tab as selected fires onTabSelected, which issues the first page
        // request. Nothing else in this class makes that initial request.
        tab.addTab(tab.newTab().setText("当前推荐"), true)
        tab.addTab(tab.newTab().setText("低强度"))
        tab.addTab(tab.newTab().setText("中强度"))
        tab.addTab(tab.newTab().setText("高强度"))
        if(mNeedShowTips){
            showToast("点击进入运动详情，长按选择运动喜好")
        }
        lfl.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun psAPIaddOrUpdateEvaluate(pid: String?, foodEvaluate : Int, rvPosotion: Int) {
        // A null or empty pid becomes 0L, and "15" becomes 15L.
        val usePid = if (TextUtils.isEmpty(pid)) 0L else pid!!.toLong()
        // The position is the one captured at long-click; the sport pid recorded for it is looked
        // up in the list as it stands now.
        val sportPid = mEvaluatingSportPids.remove(rvPosotion)
        // If the list was reloaded, for example by a tab switch, and the row is gone, index is -1.
        // Only the toast and the event then follow.
        val index = mSportListRvAdapter.mDataList.indexOfFirst { (it as SportRecord).pid == sportPid }
        if (index >= 0) {
            var sportRecord = mSportListRvAdapter.mDataList[index] as SportRecord
            if (sportRecord.foodSportEvaluate == null) {
                sportRecord.foodSportEvaluate = FoodSportEvaluate(foodEvaluate = foodEvaluate, pid = usePid)
            } else {
                sportRecord.foodSportEvaluate?.pid = usePid
                sportRecord.foodSportEvaluate?.foodEvaluate = foodEvaluate
            }
            mSportListRvAdapter.changeOneData(index, sportRecord)
        }
        // Values other than 0, 1 or 2 show no toast.
        when(foodEvaluate){
            0 -> {showToast(getString(R.string.like_result_sport_toast0))}
            1 -> {showToast(getString(R.string.like_result_sport_toast1))}
            2 -> {showToast(getString(R.string.like_result_sport_toast2))}
        }
        // The event is posted after the local row is updated, whether or not that row was found.
        EventBus.getDefault().post(ETagHealthWay(7600))
    }

    override fun psAPIgetSportsByIntensity(bean: SportWarehouseBean?) {
        // An empty first page clears the list and shows the no-data state. An empty later page
        // changes nothing, so the next load-more asks for the same page again.
        if (bean == null || bean.records.isNullOrEmpty()) {
            if (mPageNum == 1) {
                mSportListRvAdapter.clearAll()
                lfl.showNoData(getString(R.string.no_data))
            }
            return
        }
        lfl.clear()
        if (mPageNum == 1) {
            mSportListRvAdapter.clearAll()
        }
        mSportListRvAdapter.addData(bean.records)
        // For example, after page 1 arrives, mPageNum becomes 2, and the next load-more requests
        // page 2.
        mPageNum++
    }

    override fun psShowLoading(apiType: String, show: Boolean) {
        // List fetches show the blocking dialog only for page 1; later pages rely on the load-more
        // footer. Any other request always shows it.
        if(apiType == "sportsDict/getSportsByIntensity"){
            if(mPageNum == 1){
                showLoadingDialog(show)
            }
        }else{
            showLoadingDialog(show)
        }
        // On hide, the load-more footer is finished and the dialog dismissed for every request
        // type.
        if(!show){
            srfl.finishLoadMore()
            dismissLoadingDialog()
        }
    }

    /**
     * List failures go to the loading frame, which offers the retry set in bindEvent. Other
     * failures are shown as a toast.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        if(apiType == "sportsDict/getSportsByIntensity"){
            lfl.showError(msg)
        }else{
            showToast(msg)
        }
    }

    /**
     * Business errors are routed the same way as network errors above.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        if(apiType == "sportsDict/getSportsByIntensity"){
            lfl.showError(msg)
        }else{
            showToast(msg)
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    fun eventBusReceive(event : ETagHealthWay){
        when(event.tag1){
            // tag2 is matched against the sport pid, tag3 becomes the evaluation pid and tag4 the
            // evaluation value. Only the first matching row is updated before returning.
            7602 -> {
                for((index, record) in mSportListRvAdapter.mDataList.withIndex()){
                    if(record.pid == event.tag2 as Long){
                        if(record.foodSportEvaluate == null){
                            record.foodSportEvaluate = FoodSportEvaluate(foodEvaluate = event.tag4 as Int, pid = event.tag3 as Long)
                        }else {
                            record.foodSportEvaluate?.pid = event.tag3 as Long
                            record.foodSportEvaluate?.foodEvaluate = event.tag4 as Int
                        }
                        mSportListRvAdapter.changeOneData(index, record)
                        return
                    }
                }
            }
        }
    }
}
