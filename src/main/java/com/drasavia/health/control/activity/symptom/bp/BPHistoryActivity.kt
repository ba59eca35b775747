/*
 * Shows the current user's blood pressure history as a paged list, loaded 20 records at a time
 * through a presenter. doMoreInOnCreate requests the first page. Later requests come from the
 * error view's retry or from pull-up load-more, and all of them ask for the page held in mPageNum.
 * Results return through psAPIgetBloodPressurePage, which adds the rows and moves to the next
 * page. Error callbacks only stop the spinner and show a toast, so the next request asks for the
 * same page again.
 */
package com.drasavia.health.control.activity.symptom.bp

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.symptom.BPHistoryRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.BPGradeBean
import com.drasavia.health.control.persenter.home.GetBloodPressurePageIF
import com.drasavia.health.control.persenter.home.GetBloodPressurePagePersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class BPHistoryActivity: BaseActivity(),OnSingleClickListener, GetBloodPressurePageIF.View {
    private val mGetBloodPressurePagePersenter = GetBloodPressurePagePersenter(this,this)

    private val mBPHistoryRvAdapter = BPHistoryRvAdapter()

    /**
     * The 1-based page to request next. It advances only after a non-empty page arrives.
     */
    private var mPageNum = 1

    private var mPageSize = 20

    override fun setContentView() {
        setContentView(R.layout.activity_bp_history)
    }

    override fun initialization() {
        findViewById<TextView>(R.id.tv_back).text = "历史记录"
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mBPHistoryRvAdapter
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        // Retrying from the error view asks again for mPageNum, which is still the page that
        // failed.
        findViewById<LoadingFrameLayout>(R.id.lfl)
            .setErrorClickListener { mGetBloodPressurePagePersenter.APIgetBloodPressurePage(mPageNum,
                mPageSize, mUserInfo.pid) }
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener {
            mGetBloodPressurePagePersenter.APIgetBloodPressurePage(
                mPageNum, mPageSize, mUserInfo.pid
            )
        }
    }

    override fun doMoreInOnCreate() {
        mGetBloodPressurePagePersenter.APIgetBloodPressurePage(mPageNum,mPageSize, mUserInfo.pid)
    }

    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_back)){
            finish()
        }
    }

    override fun psAPIgetBloodPressurePage(data: BPGradeBean?) {
        // The load-more spinner is stopped first because every outcome of a request ends here.
        findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        if (null == data || data.records.isNullOrEmpty()){
            // An empty first page shows the no-data view. An empty later page only turns off
            // load-more and keeps the rows already shown.
            if (mPageNum == 1){
                findViewById<LoadingFrameLayout>(R.id.lfl).showNoData(getString(R.string.no_data))
            }
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
        }else{
            // a full page means more records may follow
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(data.records.size >= mPageSize)
            // With 45 records, pages 1 and 2 each return 20 and keep load-more on. Page 3 returns
            // 5, which turns it off and leaves mPageNum at 4.
            if (mPageNum == 1){
                mBPHistoryRvAdapter.clearAll()
            }
            mBPHistoryRvAdapter.addData(data.records)
            mPageNum++
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        showToast(msg)
    }

    /**
     * The business error code is ignored, and only msg is shown, the same as with other errors.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        showToast(msg)
    }

    companion object{
        /**
         * No extras are passed, since the request takes the user id from mUserInfo rather than
         * from the intent.
         */
        fun goIntent(context: Context){
            context.startActivity(Intent(context,BPHistoryActivity::class.java))
        }
    }
}
