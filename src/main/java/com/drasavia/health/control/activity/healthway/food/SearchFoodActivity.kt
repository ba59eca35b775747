/*
 * Runs a paged food search screen in which the keyboard search action or a load-more gesture asks
 * GetFoodByTypePersenter for records matching the typed text, and psAPIgetFoodByType adds them to
 * FoodListRvAdapter while advancing mPageNum. Long-pressing a row opens LikeChoosePop, whose
 * choice goes through AddOrUpdateEvaluatePersenter and comes back to psAPIaddOrUpdateEvaluate,
 * which patches that row's foodSportEvaluate in place. ETagHealthWay events with tag1 7601 patch a
 * row the same way, found by pid. The EventBus registration made in initialization is paired with
 * unregistering in onDestroy.
 */
package com.drasavia.health.control.activity.healthway.food

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.healthway.FoodListRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.FoodByTypeBean
import com.drasavia.health.control.data.FoodSportEvaluate
import com.drasavia.health.control.data.FoodUserByUserBean
import com.drasavia.health.control.persenter.healthway.AddOrUpdateEvaluateContract
import com.drasavia.health.control.persenter.healthway.AddOrUpdateEvaluatePersenter
import com.drasavia.health.control.persenter.healthway.food.GetFoodByTypeContract
import com.drasavia.health.control.persenter.healthway.food.GetFoodByTypePersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETagHealthWay
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.view.popwindow.LikeChoosePop
import kotlinx.android.synthetic.main.activity_searchfood.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @FileDescription: 搜索餐品页面
 */
class SearchFoodActivity: BaseActivity(), OnSingleClickListener, GetFoodByTypeContract.View, AddOrUpdateEvaluateContract.View {

    companion object {
        /**
         * Starts the screen with no extras, so the search text always comes from the input field.
         */
        fun goIntent(context: Context){
            context.startActivity(Intent(context, SearchFoodActivity::class.java))
        }
    }

    private val mGetFoodByTypePersenter = GetFoodByTypePersenter(this, this)

    private val mAddOrUpdateEvaluatePersenter = AddOrUpdateEvaluatePersenter(this, this)
    /**
     * Page to request next, where 1 means a fresh search; it only advances after a non-empty page
     * arrives.
     */
    private var mPageNum = 1
    private val mPageSize = 30
    private val mFoodListRvAdapter = FoodListRvAdapter(this)

    /**
     * Built in bindEvent, which must run before any row can be long-pressed, because the
     * long-click listener reads it.
     */
    private lateinit var mLikeChoosePop: LikeChoosePop

    override fun setContentView() {
        setContentView(R.layout.activity_searchfood)

    }



    override fun initialization() {
        EventBus.getDefault().register(this)
    }

    override fun bindEvent() {
        bar_iv_back.setOnClickListener(this)
        iv_text_clear.setOnClickListener(this)
        // Only load-more is enabled, so a new search starts only from the keyboard search action.
        srfl.setEnableRefresh(false)
        srfl.setEnableLoadMore(true)
        // Uses the current field text and whatever page count the last successful load left in
        // mPageNum.
        srfl.setOnLoadMoreListener { refreshLayout ->
            mGetFoodByTypePersenter.APIgetFoodByType(mUserInfo.pid, 0, mPageNum, mPageSize, et_text.text.toString())
        }

        // Retrying repeats the request for the same mPageNum, since a failed call never advances
        // it.
        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                mGetFoodByTypePersenter.APIgetFoodByType(mUserInfo.pid, 0, mPageNum, mPageSize, et_text.text.toString())
            }
        })

        //监听软键盘搜索点击事件
        et_text.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Other editor actions return false so their default handling still applies.
                if(actionId == EditorInfo.IME_ACTION_SEARCH ){
                    if(TextUtils.isEmpty(et_text.text.toString())){
                        showToast("请输入要搜索食物")
                        return true
                    }

                    // Resetting to 1 makes psAPIgetFoodByType clear the old rows before adding the
                    // new results.
                    mPageNum = 1
                    mGetFoodByTypePersenter.APIgetFoodByType(mUserInfo.pid, 0, mPageNum, mPageSize, et_text.text.toString())
                    hideKeyboard(et_text)
                    return true
                }
                return false
            }
        })

        mLikeChoosePop = LikeChoosePop(this, this, bar_iv_back, object : LikeChoosePop.OnLikeChooseListener{
            override fun onLikeChoose(
                chooseType: Int,
                associatedPid: Long,
                rvPosition: Int,
                foodOrSportPid: Long
            ) {
                // rvPosition is passed through so psAPIaddOrUpdateEvaluate can update the same row
                // when the result arrives.
                mAddOrUpdateEvaluatePersenter.APIaddOrUpdateEvaluate(associatedPid, foodOrSportPid, chooseType, 1, mUserInfo.pid, rvPosition)
            }

        })
        mFoodListRvAdapter.setOnItemLongClickListener(object : BaseRvAdapter.OnItemLongClickListener<FoodUserByUserBean>{
            override fun baseRvItemLongClick(position: Int, data: FoodUserByUserBean) {
                // A row without an evaluation opens the popup with 2 and 0 in place of the
                // evaluation value and evaluation pid.
                mLikeChoosePop.show(true, data.foodSportEvaluate?.foodEvaluate ?: 2, data.foodSportEvaluate?.pid ?: 0, position, data.pid)
            }
        })
    }

    override fun doMoreInOnCreate() {
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mFoodListRvAdapter
        showKeyboard(et_text, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onSingleClick(v: View) {
        if(v == bar_iv_back){
            finish()
        }else if(v == iv_text_clear){
            et_text.setText("")
            showKeyboard(et_text, true)
        }
    }

    override fun psAPIgetFoodByType(data: FoodByTypeBean?) {
        // An empty page 1 clears the list and shows the no-data view; an empty later page returns
        // quietly, keeping the rows and mPageNum, so the next load-more asks for that same page
        // again.
        if(data == null || data.records.isNullOrEmpty()){
            if(mPageNum == 1){
                mFoodListRvAdapter.clearAll()
                lfl.showNoData(getString(R.string.no_data))
            }
            return
        }
        lfl.clear()
        if(mPageNum == 1){
            mFoodListRvAdapter.clearAll()
        }
        mFoodListRvAdapter.addData(data.records)
        // For example, a search loads page 1 and leaves mPageNum at 2, and a load-more then
        // requests page 2 and leaves it at 3.
        mPageNum++
    }

    override fun psAPIaddOrUpdateEvaluate(pid: String?, foodEvaluate: Int, rvPosotion: Int) {
        // A null or empty pid becomes 0L.
        val pidFormat = if(TextUtils.isEmpty(pid)) 0L else pid!!.toLong()
        // rvPosotion indexes the adapter list as it stands when the result arrives.
        val foodUserByUserBean = mFoodListRvAdapter.mDataList[rvPosotion]
        if(foodUserByUserBean.foodSportEvaluate == null){
            foodUserByUserBean.foodSportEvaluate = FoodSportEvaluate(foodEvaluate = foodEvaluate, pid = pidFormat)
        }else{
            foodUserByUserBean.foodSportEvaluate?.pid = pidFormat
            foodUserByUserBean.foodSportEvaluate?.foodEvaluate = foodEvaluate
        }

        mFoodListRvAdapter.changeOneData(rvPosotion, foodUserByUserBean)
        // Values other than 0, 1 and 2 update the row without a toast.
        when(foodEvaluate){
            0 -> showToast(getString(R.string.like_result_toast0))
            1 -> showToast(getString(R.string.like_result_toast1))
            2 -> showToast(getString(R.string.like_result_toast2))
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // Stops the load-more indicator whenever any API finishes loading, whatever apiType is,
        // including evaluate calls.
        if(!visiable){
            srfl.finishLoadMore()
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        // Network errors and business errors both end up as the loading frame's error view, whose
        // retry calls the search again.
        lfl.showError(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        lfl.showError(msg)
    }

    /**
     * Delivered on the main thread because the handler changes adapter rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(iEventBus: ETagHealthWay){
        when(iEventBus.tag1){
            // tag2 is matched against each row's pid, tag3 becomes the evaluation pid and tag4 the
            // evaluation value; each cast throws if the event carries another type.
            7601 -> {
                mFoodListRvAdapter.mDataList.forEachIndexed { index, dataBean ->
                    if(dataBean.pid == iEventBus.tag2 as Long){
                        if(dataBean.foodSportEvaluate == null){
                            dataBean.foodSportEvaluate = FoodSportEvaluate(foodEvaluate = iEventBus.tag4 as Int, pid = iEventBus.tag3 as Long)
                        }else{
                            dataBean.foodSportEvaluate?.pid =  iEventBus.tag3 as Long
                            dataBean.foodSportEvaluate?.foodEvaluate =  iEventBus.tag4 as Int
                        }

                        mFoodListRvAdapter.changeOneData(index, dataBean)
                        // This return leaves eventBusReceive itself, so only the first row with a
                        // matching pid is updated.
                        return
                    }
                }
            }
        }
    }
}
