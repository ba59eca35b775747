/*
 * Shows a food library screen. On start it loads food categories and builds one tab per category,
 * after a leading "当前食物" tab. Tab 0 lists foods recommended for the user and the date passed in
 * the intent. Any other tab shows that category's second-level types in a horizontal strip and
 * loads pages of foods for the selected type. Long-pressing a food opens a like-choice popup; the
 * result updates that row and posts event tag 7600, and incoming tag 7601 events update matching
 * rows too. mFoodType and mPageNum are shared by tab selection, retry, load-more, paging results
 * and loading display, so they decide which request runs and whether the list is replaced or
 * extended.
 */
package com.drasavia.health.control.activity.healthway.food

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.healthway.FoodListRvAdapter
import com.drasavia.health.control.adapter.healthway.FoodTabRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.FoodByTypeBean
import com.drasavia.health.control.data.FoodSportEvaluate
import com.drasavia.health.control.data.FoodTypeBean
import com.drasavia.health.control.data.FoodTypeTow
import com.drasavia.health.control.data.FoodUserByUserBean
import com.drasavia.health.control.persenter.healthway.AddOrUpdateEvaluateContract
import com.drasavia.health.control.persenter.healthway.AddOrUpdateEvaluatePersenter
import com.drasavia.health.control.persenter.healthway.food.FoodClassTypeContract
import com.drasavia.health.control.persenter.healthway.food.FoodClassTypePersenter
import com.drasavia.health.control.persenter.healthway.food.GetFoodByTypeContract
import com.drasavia.health.control.persenter.healthway.food.GetFoodByTypePersenter
import com.drasavia.health.control.persenter.healthway.food.GetRecommendFoodByUserPidContract
import com.drasavia.health.control.persenter.healthway.food.GetRecommendFoodByUserPidPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETagHealthWay
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.view.popwindow.LikeChoosePop
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import kotlinx.android.synthetic.main.activity_food_warehouse.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FoodWarehouseActivity : BaseActivity(), FoodClassTypeContract.View, GetFoodByTypeContract.View,
    GetRecommendFoodByUserPidContract.View, AddOrUpdateEvaluateContract.View {

    /**
     * Read from the "date" extra in initialization and passed only to the recommended-food
     * request.
     */
    private var mDate = ""//选中的日期

    /**
     * 获取食物分类typePersenter
     */
    private val mFoodClassTypePersenter = FoodClassTypePersenter(this, this)

    /**
     * 获取用户推荐的热门食物
     */
    private val mGetRecommendFoodByUserPidPersenter = GetRecommendFoodByUserPidPersenter(this, this)

    /**
     * 根据typePid获取食物Persenter
     */
    private val mGetFoodByTypePersenter = GetFoodByTypePersenter(this, this)

    /**
     * 运动食物点赞点踩presenter
     */
    private val mAddOrUpdateEvaluatePersenter = AddOrUpdateEvaluatePersenter(this, this)

    /**
     * 数据
     */
    private lateinit var tabDataList: MutableList<FoodTypeBean>

    /**
     * 二级分类typeAdapter
     */
    private val mFoodTabRvAdapter = FoodTabRvAdapter(this)

    /**
     * 食物列表rv adapter
     */
    private val mFoodListRvAdapter = FoodListRvAdapter(this)

    /**
     * mPageNum is the next page to request for mFoodType. It resets to 1 on each tab or subtype
     * change and advances only when a non-empty page arrives.
     */
    private var mPageNum = 1
    private var mPageSize = 30
    /**
     * 0 means the "当前食物" tab (recommendations); any other value is the pid of the selected
     * second-level type.
     */
    private var mFoodType = 0L
    private lateinit var mLikeChoosePop: LikeChoosePop
    /**
     * Maps a long-pressed list position to the food pid shown there. The evaluate response only
     * returns the position, so this map is how the result finds its food; the entry is removed
     * when the response arrives.
     */
    private val mEvaluatingFoodPids = mutableMapOf<Int, Long>()

    private var mNeedShowTips = false

    override fun setContentView() {
        setContentView(R.layout.activity_food_warehouse)
    }

    override fun initialization() {
        // Paired with unregister in onDestroy; eventBusReceive gets events only while registered.
        EventBus.getDefault().register(this)

        mDate = intent.getStringExtra("date")
        mNeedShowTips = intent.getBooleanExtra("needShowTips", false)

        tv_back.text = "食物库"
        iv_fun1.setImageResource(R.mipmap.ic_find_search)

        rv_tab.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_tab.adapter = mFoodTabRvAdapter
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mFoodListRvAdapter
    }

    override fun bindEvent() {
        // Load-more stays off until a category tab with subtypes is selected; pull-to-refresh is
        // never enabled.
        srfl.setEnableLoadMore(false)
        srfl.setEnableLoadMoreWhenContentNotFull(false)
        srfl.setEnableRefresh(false)
        iv_back.setSingleClickListener {
            finish()
        }
        iv_fun1.setSingleClickListener {
            SearchFoodActivity.goIntent(this)
        }
        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                // Retry reissues whichever request mFoodType points at, for the page that has not
                // loaded yet.
                if (mFoodType == 0L) {
                    //推荐食物
                    mGetRecommendFoodByUserPidPersenter.APIgetRecommendFoodByUserPid(mUserInfo.pid, mDate)
                } else {
                    //指定类型
                    mGetFoodByTypePersenter.APIgetFoodByType(mUserInfo.pid, mFoodType, mPageNum, mPageSize)
                }
            }
        })

        srfl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // mPageNum still 1 means no page of the current type has arrived, so there is
                // nothing to extend. Example: after a first page of 30 records mPageNum is 2, and
                // load-more requests page 2.
                if (mPageNum == 1) {
                    srfl.finishLoadMore()
                } else {
                    mGetFoodByTypePersenter.APIgetFoodByType(mUserInfo.pid, mFoodType, mPageNum, mPageSize)
                }
            }
        })

        mLikeChoosePop = LikeChoosePop(this, this, iv_back, object : LikeChoosePop.OnLikeChooseListener {
            override fun onLikeChoose(chooseType: Int, associatedPid: Long, rvPosition: Int, foodOrSportPid: Long) {
                // Recorded before the request so psAPIaddOrUpdateEvaluate can map the returned
                // position back to this food.
                mEvaluatingFoodPids[rvPosition] = foodOrSportPid
                mAddOrUpdateEvaluatePersenter.APIaddOrUpdateEvaluate(associatedPid, foodOrSportPid, chooseType, 1, mUserInfo.pid, rvPosition)
            }
        })
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                val position = tab.position
                // Position 0 is the extra tab added first in psAPIfoodClassType, so category tabs
                // are offset by one: tab 3 reads tabDataList[2].
                if (position == 0) {
                    //当前食物
                    srfl.setEnableLoadMore(false)
                    mPageNum = 1
                    mFoodType = 0L
                    mGetRecommendFoodByUserPidPersenter.APIgetRecommendFoodByUserPid(mUserInfo.pid, mDate)
                    rv_tab.visibility = View.GONE
                } else {
                    srfl.setEnableLoadMore(true)
                    val foodTypeTowList = tabDataList[position - 1].foodTypeTowList
                    // A category without subtypes hides the strip, empties the list and sends no
                    // request.
                    if (foodTypeTowList.isNullOrEmpty()) {
                        rv_tab.visibility = View.GONE
                        srfl.setEnableLoadMore(false)
                        mFoodListRvAdapter.clearAll()
                    } else {
                        // Clears flags left from an earlier visit so only the first subtype is
                        // marked selected, then loads page 1 of that subtype.
                        foodTypeTowList.forEach { it.selected = false }
                        rv_tab.visibility = View.VISIBLE
                        mFoodTabRvAdapter.clearAll()
                        foodTypeTowList[0].selected = true
                        mFoodTabRvAdapter.addData(foodTypeTowList)

                        mPageNum = 1
                        mFoodType = foodTypeTowList[0].pid
                        mGetFoodByTypePersenter.APIgetFoodByType(mUserInfo.pid, mFoodType, mPageNum, mPageSize)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        mFoodTabRvAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<FoodTypeTow> {
            override fun baseRvItemClick(position: Int, data: FoodTypeTow) {
                // Restarting at page 1 makes psAPIgetFoodByType replace the list instead of
                // appending to it.
                mFoodType = data.pid
                mPageNum = 1
                mGetFoodByTypePersenter.APIgetFoodByType(mUserInfo.pid, mFoodType, mPageNum, mPageSize)
            }
        })
        mFoodListRvAdapter.setOnItemLongClickListener(object : BaseRvAdapter.OnItemLongClickListener<FoodUserByUserBean> {
            override fun baseRvItemLongClick(position: Int, data: FoodUserByUserBean) {
                // Passes the current evaluation (2 when the food has none), the evaluation record
                // pid (0 when none), the row position and the food pid.
                mLikeChoosePop.show(true, data.foodSportEvaluate?.foodEvaluate ?: 2, data.foodSportEvaluate?.pid ?: 0L, position, data.pid)
            }
        })
    }

    override fun doMoreInOnCreate() {
        // The tabs are built from this response. Adding the first tab as selected fires
        // onTabSelected for position 0, which loads recommendations.
        mFoodClassTypePersenter.APIfoodClassType()

        if (mNeedShowTips) {
            showToast("点击进入食物详情，长按选择食物喜好")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun psAPIfoodClassType(dataList: MutableList<FoodTypeBean>?) {
        // With no categories there are no tabs to show, so the screen closes.
        if (dataList.isNullOrEmpty()) {
            showToast(getString(R.string.no_data))
            finish()
            return
        }
        // Assigned only here; onTabSelected reads it for positions above 0, and those tabs exist
        // only after this point.
        tabDataList = dataList

        tab.addTab(tab.newTab().setText("当前食物"), true)
        dataList.forEach {
            tab.addTab(tab.newTab().setText(it.typeName))
        }

        rv_tab.visibility = View.GONE
    }

    override fun psAPIgetRecommendFoodByUserPid(dataList: MutableList<FoodUserByUserBean>?) {
        // An empty result empties the list but leaves the loading layout as it is.
        if (dataList.isNullOrEmpty()) {
            mFoodListRvAdapter.clearAll()
            return
        }
        lfl.clear()
        mFoodListRvAdapter.clearAll()
        mFoodListRvAdapter.addData(dataList)
    }

    override fun psAPIgetFoodByType(data: FoodByTypeBean?) {
        // A non-empty page replaces the list when it is page 1 and appends otherwise, then
        // advances the page. An empty page 1 empties the list; an empty later page changes
        // nothing, so mPageNum stays the same.
        if (data != null && !data.records.isNullOrEmpty()) {
            lfl.clear()
            if (mPageNum == 1) {
                mFoodListRvAdapter.clearAll()
            }
            mFoodListRvAdapter.addData(data.records)
            mPageNum += 1
        } else {
            if (mPageNum == 1) {
                mFoodListRvAdapter.clearAll()
            }
        }
    }

    override fun psAPIaddOrUpdateEvaluate(pid: String?, foodEvaluate: Int, rvPosotion: Int) {
        // A null or empty pid becomes 0; any other value goes through toLong.
        val intPid = if (TextUtils.isEmpty(pid)) {
            0L
        } else {
            pid!!.toLong()
        }

        // rvPosotion is the position that was long-pressed; the food pid recorded for it is
        // looked up in the list as it stands now.
        val foodPid = mEvaluatingFoodPids.remove(rvPosotion)
        // Looks the food up by pid, not by position. If that food is no longer in the list (for
        // example after a type switch), no row changes, but the toast and event below still
        // happen.
        val index = mFoodListRvAdapter.mDataList.indexOfFirst { it.pid == foodPid }

        if (index >= 0) {
            val bean = mFoodListRvAdapter.mDataList[index]
            if (bean.foodSportEvaluate == null) {
                bean.foodSportEvaluate = FoodSportEvaluate(foodEvaluate = foodEvaluate, pid = intPid)
            } else {
                bean.foodSportEvaluate?.pid = intPid
                bean.foodSportEvaluate?.foodEvaluate = foodEvaluate
            }
            mFoodListRvAdapter.changeOneData(index, bean)
        }

        // Evaluation values other than 0, 1 and 2 show no toast.
        when (foodEvaluate) {
            0 -> {
                showToast(getString(R.string.like_result_toast0))
            }
            1 -> {
                showToast(getString(R.string.like_result_toast1))
            }
            2 -> {
                showToast(getString(R.string.like_result_toast2))
            }
        }

        // Tag 7600 tells other subscribers that an evaluation changed.
        EventBus.getDefault().post(ETagHealthWay(7600))
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // For the two list requests, the dialog shows only on page 1; later pages rely on the
        // load-more footer. Hiding always ends load-more and dismisses the dialog, whatever the
        // request.
        when (apiType) {
            "foodDict/getRecommendFoodByUserPid", "foodDict/getFoodByType" -> {
                if (mPageNum == 1) {
                    showLoadingDialog(visiable)
                }
            }
            else -> {
                showLoadingDialog(visiable)
            }
        }
        if (!visiable) {
            srfl.finishLoadMore()
            dismissLoadingDialog()
        }
    }

    /**
     * If the category request fails the screen closes, since no tabs exist. List request failures
     * show the error layout, whose retry click reissues the request chosen by mFoodType.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        when (apiType) {
            "foodDict/foodClassType" -> {
                showToast("获取食物库类型失败")
                finish()
            }
            "foodDict/getRecommendFoodByUserPid" -> {
                lfl.showError(msg)
            }
            "foodDict/getFoodByType" -> {
                lfl.showError(msg)
            }
            else -> {
                showToast(msg)
            }
        }
    }

    /**
     * Same mapping as psShowErrorMsg; the business code is not used.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        when (apiType) {
            "foodDict/foodClassType" -> {
                showToast("获取食物库类型失败")
                finish()
            }
            "foodDict/getRecommendFoodByUserPid" -> {
                lfl.showError(msg)
            }
            "foodDict/getFoodByType" -> {
                lfl.showError(msg)
            }
            else -> {
                showToast(msg)
            }
        }
    }


    companion object{
        /**
         * Puts the date and tip flag into the extras that initialization reads back.
         */
        fun goIntent(context: Context, date: String, needShowTips: Boolean = false) {
            context.startActivity(Intent(context, FoodWarehouseActivity::class.java).apply {
                putExtra("date", date)
                putExtra("needShowTips", needShowTips)
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(event: ETagHealthWay) {
        // For tag 7601, tag2 is the food pid, tag3 the evaluation pid and tag4 the evaluation
        // value; each cast throws if the sender used another type. Only the first matching row is
        // updated.
        when (event.tag1) {
            7601 -> {
                for ((num, bean) in mFoodListRvAdapter.mDataList.withIndex()) {
                    if (bean.pid == event.tag2 as Long) {
                        if (bean.foodSportEvaluate == null) {
                            bean.foodSportEvaluate = FoodSportEvaluate(
                                foodEvaluate = event.tag4 as Int, pid = event.tag3 as Long
                            )
                        } else {
                            bean.foodSportEvaluate?.pid = event.tag3 as Long
                            bean.foodSportEvaluate?.foodEvaluate = event.tag4 as Int
                        }
                        mFoodListRvAdapter.changeOneData(num, bean)
                        break
                    }
                }
            }
        }
    }
}
