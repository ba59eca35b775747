/*
 * Shows a paged history list for one kind of health record. GetLayoutHistoryPersenter fetches
 * pages of raw maps and reports back through psAPIgetLayoutHistory or the error callbacks. Those
 * callbacks turn the maps into HistoryRecordBean rows for HistoryRecordRvAdapter: mMyType picks
 * which map keys and unit text make a row, and mSubType is only passed through to the request. The
 * paging fields are shared by the scroll listener, the retry click, the EventBus handler and the
 * callbacks. A reload asked for while a scroll-triggered page is in flight waits for that page's
 * callback, which is then dropped in favour of a new page-1 request.
 */
package com.drasavia.health.control.fragment.mydata

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.HistoryRecordRvAdapter
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.HistoryRecordBean
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.persenter.mydata.GetLayoutHistoryContract
import com.drasavia.health.control.persenter.mydata.GetLayoutHistoryPersenter
import com.drasavia.health.control.utils.eventbus.ETagMeasure
import com.drasavia.health.control.utils.help.DataHelp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import kotlinx.android.synthetic.main.fragment_mydata_record.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.SpUtil

class MyDataRecordFragment : BaseFragment(), GetLayoutHistoryContract.View {

    /**
     * Stays -1 until initialization reads the bundle; -1, or any value outside 0..10, falls into
     * the empty else branch of psAPIgetLayoutHistory, so no rows are built.
     */
    private var mMyType: Int = -1
    private var mSubType: Int = -1
    private lateinit var mHistoryRecordRvAdapter: HistoryRecordRvAdapter
    private lateinit var mUserInfo: UserInfoBean
    private lateinit var mGetLayoutHistoryPersenter: GetLayoutHistoryPersenter
    /**
     * Next page to request: starts at 1, is reset to 1 by every reload, and is advanced by one
     * only after a non-empty page is handled.
     */
    private var mPageNum = 1
    private val mPageSize = 20
    private val xFormatTimeUtil = XFormatTimeUtil()
    /**
     * Gate for the scroll listener: cleared when a load-more starts or an empty page arrives, and
     * set again by each non-empty page.
     */
    private var canLoadMore = true
    /**
     * True from loadMore until the next presenter callback runs endLoadMore.
     */
    private var loadMorePending = false
    /**
     * Set when a retry or refresh event arrives while loadMorePending is true, so that endLoadMore
     * sends the page-1 request instead.
     */
    private var reloadAfterLoadMore = false

    companion object {
        /**
         * Stores both ints under the same keys that initialization reads back with a -1 default.
         */
        fun getInstance(myType: Int, subType: Int): MyDataRecordFragment {
            val myDataRecordFragment = MyDataRecordFragment()
            val bundle = Bundle()
            bundle.putInt("myType", myType)
            bundle.putInt("subType",subType)
            myDataRecordFragment.arguments = bundle
            return myDataRecordFragment
        }
    }

    override fun onCreateView() {

    }

    override fun setLayout(): Int {
        return R.layout.fragment_mydata_record
    }

    override fun initialization(bundle: Bundle?) {
        // Paired with the unregister in onDestroy, so eventBusReceive gets events for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this)
        if (null != bundle) {
            mMyType = bundle.getInt("myType", -1)
            mSubType = bundle.getInt("subType", -1)
        }
        // Read once here; its pid is sent with every history request.
        mUserInfo = SpUtil.getUserInfo(mContext)
        mGetLayoutHistoryPersenter = GetLayoutHistoryPersenter(mContext, this)
        mHistoryRecordRvAdapter = HistoryRecordRvAdapter(mContext)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mHistoryRecordRvAdapter
    }

    override fun bindEvent() {
        // Retry always restarts from page 1; if a load-more is in flight, the request is deferred
        // instead of running two at once.
        lfl.setErrorClickListener {
            mPageNum = 1
            if (loadMorePending) reloadAfterLoadMore = true
            else mGetLayoutHistoryPersenter.APIgetLayoutHistory(mUserInfo.pid, 1, mSubType, mPageNum, mPageSize)
        }
        nesv.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (null != v) {
                val contentView: View = v.getChildAt(0)
                // True only when scrollY equals the largest possible offset, e.g. content 2000px
                // tall in an 800px view fires at scrollY 1200; the listener keeps firing there, so
                // canLoadMore stops repeat requests.
                if (scrollY == contentView.measuredHeight - v.measuredHeight) {
                    //滑动到了底部
                    if (canLoadMore) {
                        loadMore()
                    }
                }
            }
        }
    }

    override fun onLazyLoad() {
        // On a new fragment mPageNum is still 1, so this loads the first page.
        mGetLayoutHistoryPersenter.APIgetLayoutHistory(mUserInfo.pid, 1, mSubType, mPageNum, mPageSize)
    }

    private fun loadMore() {
        // Clearing the gate before the request stops further bottom hits from asking for the same
        // page again.
        canLoadMore = false
        loadMorePending = true
        mGetLayoutHistoryPersenter.APIgetLayoutHistory(mUserInfo.pid, 1, mSubType, mPageNum, mPageSize)
    }

    /**
     * Every presenter callback calls this first. It returns true only when a load-more was pending
     * and a reload was asked for meanwhile; it then sends the page-1 request and the caller drops
     * its own result, because mPageNum was already reset. The reload itself is not marked pending,
     * so its response is handled normally.
     */
    private fun endLoadMore(): Boolean {
        if (!loadMorePending) return false
        loadMorePending = false
        if (!reloadAfterLoadMore) return false
        reloadAfterLoadMore = false
        mGetLayoutHistoryPersenter.APIgetLayoutHistory(mUserInfo.pid, 1, mSubType, mPageNum, mPageSize)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun psAPIgetLayoutHistory(datas: List<Map<String, Any>>) {
        if (endLoadMore()) return
        // An empty page ends paging; "no data" is shown only for the first page, so an empty later
        // page keeps the rows already listed.
        if (datas.isEmpty()) {
            canLoadMore = false
            if (mPageNum == 1) {
                lfl.showNoData(getString(R.string.no_data))
            }
            return
        } else {
            lfl.clear()
        }
        canLoadMore = true
        val mDatas = ArrayList<HistoryRecordBean>()
        // Page 1 replaces the adapter contents; later pages append.
        if (mPageNum == 1) {
            mHistoryRecordRvAdapter.clearAll()
        }
        for (i in datas.indices) {
            val historyRecordBean = datas[i]
            // Each branch reads fixed keys of the raw map and skips the record when a key is
            // absent or fails DataHelp.isNotNullOrNull. The date comes from getMMdd5 applied to
            // entryTime.
            when (mMyType) {
                0 -> {
                    //体重
                    if (historyRecordBean.containsKey("question2")) {
                        if (DataHelp.isNotNullOrNull(historyRecordBean["question2"])) {
                            val dataValue = historyRecordBean["question2"].toString()
                            val unit = "kg"
                            val mMdd = xFormatTimeUtil.getMMdd5(historyRecordBean["entryTime"].toString())
                            mDatas.add(HistoryRecordBean(dataValue, unit, mMdd))
                        }
                    }
                }
                1 -> {
                    //血压
                    if (historyRecordBean.containsKey("question1")) {
                        if (DataHelp.isNotNullOrNull(historyRecordBean["question1"])) {
                            if (historyRecordBean.containsKey("question2")) {
                                if (DataHelp.isNotNullOrNull(historyRecordBean["question2"])) {
                                    var dataDisplay1 = ""
                                    var dataDisplay2 = ""
                                    // A zero or negative reading leaves its part empty, e.g.
                                    // question1=120 and question2=0 give the value "收缩压120 " with
                                    // unit mmHg; both keys must pass the checks before either is
                                    // formatted.
                                    if (historyRecordBean["question1"].toString().toDouble() <= 0) {
                                        dataDisplay1 = ""
                                    } else {
                                        dataDisplay1 = "收缩压" + historyRecordBean["question1"]+" "
                                    }
                                    if (historyRecordBean["question2"].toString().toDouble() <= 0) {
                                        dataDisplay2 = ""
                                    } else {
                                        dataDisplay2 = "舒张压" + historyRecordBean["question2"]+" "
                                    }
                                    //数据要这样： 收缩压120 舒张压120
                                    var dataValue = "$dataDisplay1$dataDisplay2"
                                    val unit = "mmHg"
                                    val mMdd = xFormatTimeUtil.getMMdd5(historyRecordBean["entryTime"].toString())
                                    mDatas.add(HistoryRecordBean(dataValue, unit, mMdd))
                                }
                            }
                        }
                    }
                }
                2 -> {
                    //血糖
                    if (historyRecordBean.containsKey("question2")) {
                        if (DataHelp.isNotNullOrNull(historyRecordBean["question2"])) {
                            val dataDisplay = historyRecordBean["question2"].toString()
                            val unit = "mmol/L（空腹）"
                            val mMdd = xFormatTimeUtil.getMMdd5(historyRecordBean["entryTime"].toString())
                            mDatas.add(HistoryRecordBean(dataDisplay, unit, mMdd))
                        }
                    }
                    if (historyRecordBean.containsKey("question3")) {
                        if (DataHelp.isNotNullOrNull(historyRecordBean["question3"])) {
                            val dataDisplay = historyRecordBean["question3"].toString()
                            val unit = "mmol/L（餐后2小时）"
                            val mMdd = xFormatTimeUtil.getMMdd5(historyRecordBean["entryTime"].toString())
                            mDatas.add(HistoryRecordBean(dataDisplay, unit, mMdd))
                        }
                    }
                }
                3 -> {
                    //血氧
                    if (historyRecordBean.containsKey("question1")) {
                        if (DataHelp.isNotNullOrNull(historyRecordBean["question1"])) {
                            val dataDisplay = historyRecordBean["question1"].toString()
                            val unit = "%"
                            val mMdd = xFormatTimeUtil.getMMdd5(historyRecordBean["entryTime"].toString())
                            mDatas.add(HistoryRecordBean(dataDisplay, unit, mMdd))
                        }
                    }
                }
                4 -> {
                    //总胆固醇
                    if (historyRecordBean.containsKey("question2")) {
                        if (DataHelp.isNotNullOrNull(historyRecordBean["question2"])) {
                            val dataDisplay = historyRecordBean["question2"].toString()
                            val unit = "mmol/L"
                            val mMdd = xFormatTimeUtil.getMMdd5(historyRecordBean["entryTime"].toString())
                            mDatas.add(HistoryRecordBean(dataDisplay, unit, mMdd))
                        }
                    }
                }
                5 -> {
                    //高密度脂蛋白
                    if (historyRecordBean.containsKey("question4")) {
                        if (DataHelp.isNotNullOrNull(historyRecordBean["question4"])) {
                            val dataDisplay = historyRecordBean["question4"].toString()
                            val unit = "mmol/L"
                            val mMdd = xFormatTimeUtil.getMMdd5(historyRecordBean["entryTime"].toString())
                            mDatas.add(HistoryRecordBean(dataDisplay, unit, mMdd))
                        }
                    }
                }
                6 -> {
                    //体脂率
                    if (historyRecordBean.containsKey("question2")) {
                        if (DataHelp.isNotNullOrNull(historyRecordBean["question2"])) {
                            val dataDisplay = historyRecordBean["question2"].toString()
                            val unit = "%"
                            val mMdd = xFormatTimeUtil.getMMdd5(historyRecordBean["entryTime"].toString())
                            mDatas.add(HistoryRecordBean(dataDisplay, unit, mMdd))
                        }
                    }
                }
                7 -> {
                    //心率
                    if (historyRecordBean.containsKey("question1")) {
                        if (DataHelp.isNotNullOrNull(historyRecordBean["question1"])) {
                            val dataDisplay = historyRecordBean["question1"].toString()
                            val unit = "次"
                            val mMdd = xFormatTimeUtil.getMMdd5(historyRecordBean["entryTime"].toString())
                            mDatas.add(HistoryRecordBean(dataDisplay, unit, mMdd))
                        }
                    }
                }
                8 -> {
                    if (historyRecordBean.containsKey("question1")) {
                        if (DataHelp.isNotNullOrNull(historyRecordBean["question1"])) {
                            //尿素和肌酐
                            if (historyRecordBean.containsKey("question2")) {
                                if (DataHelp.isNotNullOrNull(historyRecordBean["question2"])) {
                                    // Both labelled strings are built here; the creatinine string
                                    // goes in the slot that the other branches use for the unit.
                                    val unitValue1 = getString(R.string.urea)+historyRecordBean["question1"]
                                    val unitValue2 = getString(R.string.creatinine)+historyRecordBean["question2"]
                                    val mMdd = xFormatTimeUtil.getMMdd5(historyRecordBean["entryTime"].toString())
                                    mDatas.add(HistoryRecordBean(unitValue1, unitValue2, mMdd))
                                }
                            }
                        }
                    }
                }
                9 -> {
                    //脉率
                    if (historyRecordBean.containsKey("question1")) {
                        if (DataHelp.isNotNullOrNull(historyRecordBean["question1"])) {
                            val dataDisplay = historyRecordBean["question1"].toString()
                            val unit = "次"
                            val mMdd = xFormatTimeUtil.getMMdd5(historyRecordBean["entryTime"].toString())
                            mDatas.add(HistoryRecordBean(dataDisplay, unit, mMdd))
                        }
                    }
                }
                10 -> {
                    //尿酸
                    if (historyRecordBean.containsKey("question3")) {
                        if (DataHelp.isNotNullOrNull(historyRecordBean["question3"])) {
                            val dataDisplay = historyRecordBean["question3"].toString()
                            val unit = "mmol/L"
                            val mMdd = xFormatTimeUtil.getMMdd5(historyRecordBean["entryTime"].toString())
                            mDatas.add(HistoryRecordBean(dataDisplay, unit, mMdd))
                        }
                    }
                }
                else -> {
                }
            }
        }

        // mPageNum advances even when a non-empty page built no rows, e.g. when every record lacks
        // the key read for mMyType.
        mHistoryRecordRvAdapter.addData(mDatas)
        mPageNum++
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // apiType is ignored; one dialog serves every request.
        showLoadingDialog(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        // An error for a load-more that a reload replaced is dropped; otherwise lfl shows it, and
        // its retry click runs the listener set in bindEvent.
        if (endLoadMore()) return
        lfl.showError(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        // Same handling as psShowErrorMsg: a replaced load-more is dropped, otherwise the message
        // is shown in lfl.
        if (endLoadMore()) return
        lfl.showError(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(eTagMeasure: ETagMeasure) {
        // Only tag1 equal to 7300 triggers a refresh, through the same deferred page-1 path as the
        // retry click.
        if (eTagMeasure.tag1 == 7300) {
            mPageNum = 1
            if (loadMorePending) reloadAfterLoadMore = true
            else mGetLayoutHistoryPersenter.APIgetLayoutHistory(mUserInfo.pid, 1, mSubType, mPageNum, mPageSize)
        }
    }
}
