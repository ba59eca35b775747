/*
 * Searches sports by keyword, shows the results as a paged list, and lets the user rate a row
 * through a long-press popup. Submitting a search resets paging and stores the keyword. Load-more
 * and error retry reuse that keyword with the current page. psAPIgetSportsByIntensity replaces or
 * appends rows and advances the page. Rating results come back through psAPIaddOrUpdateEvaluate
 * carrying the row position, and EventBus events update matching rows; registration in
 * initialization is paired with unregistering in onDestroy.
 */
package com.drasavia.health.control.activity.healthway.sport

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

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
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.view.popwindow.LikeChoosePop

import kotlinx.android.synthetic.main.activity_searchsport.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//搜索运动
class SearchSportActivity : BaseActivity(), OnSingleClickListener, AddOrUpdateEvaluateContract.View, GetSportsByIntensityContract.View {

    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, SearchSportActivity::class.java))
        }
    }

    private lateinit var mLikeChoosePop: LikeChoosePop
    /**
     * Next page to request, starting at 1; it is advanced only after a non-empty page arrives, so
     * after two successful loads it is 3.
     */
    private var mPageNum = 1
    private val mPageSize = 30
    /**
     * Holds the keyword captured at submit time, so load-more and retry keep querying it even if
     * the field is edited afterwards.
     */
    private var mKeyword = ""
    private val mGetSportsByIntensityPersenter = GetSportsByIntensityPersenter(this, this)
    private val mAddOrUpdateEvaluatePersenter = AddOrUpdateEvaluatePersenter(this, this)
    private val mSportListRvAdapter = SportListRvAdapter(this)

    override fun setContentView() = setContentView(R.layout.activity_searchsport)

    override fun initialization() {
        EventBus.getDefault().register(this)
    }

    override fun bindEvent() {
        bar_iv_back.setOnClickListener(this)
        iv_text_clear.setOnClickListener(this)
        srfl.setEnableRefresh(false)
        srfl.setEnableLoadMore(true)
        // Pulling up asks for mPageNum with the stored keyword, using the same fixed arguments as
        // a new search.
        srfl.setOnLoadMoreListener {
            mGetSportsByIntensityPersenter.APIgetSportsByIntensity(mPageNum, mPageSize, 0, mUserInfo.pid, mKeyword)
        }
        // Retry re-requests the page that failed, since mPageNum was not advanced on error.
        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                mGetSportsByIntensityPersenter.APIgetSportsByIntensity(mPageNum, mPageSize, 0, mUserInfo.pid, mKeyword)
            }
        })
        et_text.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank input shows a prompt and sends no request, leaving the current list as
                    // it is.
                    if (TextUtils.isEmpty(et_text.text.toString())) {
                        showToast("请输入要搜索运动")
                        return true
                    }
                    mPageNum = 1
                    mKeyword = et_text.text.toString()
                    mGetSportsByIntensityPersenter.APIgetSportsByIntensity(mPageNum, mPageSize, 0, mUserInfo.pid, et_text.text.toString())
                    hideKeyboard(et_text)
                    return true
                }
                return false
            }
        })

        // The popup is anchored to the back button, and its listener forwards the row position so
        // the response can locate the row again.
        mLikeChoosePop = LikeChoosePop(this@SearchSportActivity, this@SearchSportActivity, bar_iv_back, object : LikeChoosePop.OnLikeChooseListener {
            override fun onLikeChoose(chooseType: Int, associatedPid: Long, rvPosition: Int, foodOrSportPid: Long) {
                mAddOrUpdateEvaluatePersenter.APIaddOrUpdateEvaluate(associatedPid, foodOrSportPid, chooseType, 2, mUserInfo.pid, rvPosition)
            }
        })

        mSportListRvAdapter.setOnItemLongClickListener(object : BaseRvAdapter.OnItemLongClickListener<SportRecord> {
            override fun baseRvItemLongClick(position: Int, data: SportRecord) {
                // Rows without an evaluation open the popup with choice 2 and evaluation id 0L.
                mLikeChoosePop.show(false, data.foodSportEvaluate?.foodEvaluate ?: 2, data.foodSportEvaluate?.pid ?: 0L, position, data.pid)
            }
        })
    }

    override fun doMoreInOnCreate() {
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mSportListRvAdapter

        showKeyboard(et_text, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //**************************************** 点击 ****************************************
    override fun onSingleClick(v: View) {
        when (v) {
            bar_iv_back -> finish()
            iv_text_clear -> {
                et_text.setText("")
                showKeyboard(et_text, true)
            }
        }
    }

    //**************************************** API ****************************************
    override fun psAPIaddOrUpdateEvaluate(pid: String?, foodEvaluate: Int, rvPosotion: Int) {
        var id = 0L
        // An empty or null pid from the server leaves the evaluation id at 0.
        if (TextUtils.isEmpty(pid).not()) id = pid!!.toLong()
        // The row is found by the position carried through the request, not by searching for the
        // sport pid.
        val bean = mSportListRvAdapter.mDataList[rvPosotion]
        // Creates the evaluation object on first rating, otherwise updates the existing one in
        // place before refreshing that single row.
        if (bean.foodSportEvaluate == null) {
            bean.foodSportEvaluate = FoodSportEvaluate(foodEvaluate = foodEvaluate, pid = id)
        } else {
            bean.foodSportEvaluate?.pid = id
            bean.foodSportEvaluate?.foodEvaluate = foodEvaluate
        }
        mSportListRvAdapter.changeOneData(rvPosotion, bean)
        // Values 0, 1 and 2 each get their own toast; any other value updates the row silently.
        when (foodEvaluate) {
            0 -> showToast(getString(R.string.like_result_sport_toast0))
            1 -> showToast(getString(R.string.like_result_sport_toast1))
            2 -> showToast(getString(R.string.like_result_sport_toast2))
        }
    }

    override fun psAPIgetSportsByIntensity(data: SportWarehouseBean?) {
        // An empty first page clears the list and shows the no-data view. An empty later page
        // keeps the rows and leaves mPageNum unchanged, so the next load-more asks for the same
        // page.
        if (data == null || data.records.isNullOrEmpty()) {
            if (mPageNum == 1) {
                mSportListRvAdapter.clearAll()
                lfl.showNoData(getString(R.string.no_data))
            }
        } else {
            lfl.clear()
            // The first page replaces earlier results; later pages append to them.
            if (mPageNum == 1) mSportListRvAdapter.clearAll()
            mSportListRvAdapter.addData(data.records)
            mPageNum++
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // Ends the load-more animation whenever loading stops, whether the call succeeded or
        // failed.
        if (visiable.not()) {
            srfl.finishLoadMore()
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        // The error view covers the list; its click listener retries the same request.
        lfl.showError(msg)
    }

    /**
     * Business errors are shown the same way as transport errors, and only the message is used.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        lfl.showError(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(event: ETagHealthWay) {
        when (event.tag1) {
            7602 -> {// 推荐点赞或点踩控制类
                // Scans for the first row whose pid equals tag2, updates or creates its evaluation
                // from tag3 and tag4, then stops. The casts require tag2 and tag3 to be Long and
                // tag4 to be Int, or they throw.
                for (index in mSportListRvAdapter.mDataList.indices) {
                    val bean = mSportListRvAdapter.mDataList[index]
                    if (bean.pid != event.tag2 as Long) continue
                    if (bean.foodSportEvaluate == null) {
                        bean.foodSportEvaluate = FoodSportEvaluate(foodEvaluate = event.tag4 as Int, pid = event.tag3 as Long)
                    } else {
                        bean.foodSportEvaluate?.pid = event.tag3 as Long
                        bean.foodSportEvaluate?.foodEvaluate = event.tag4 as Int
                    }
                    mSportListRvAdapter.changeOneData(index, bean)
                    break
                }
            }
        }
    }
}
