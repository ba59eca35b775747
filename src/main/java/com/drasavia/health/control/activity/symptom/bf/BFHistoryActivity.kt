/*
 * Shows the current user's history as a paged list: pages come from GetBloodPressurePagePersenter
 * and are rendered by BPHistoryRvAdapter in the RecyclerView. doMoreInOnCreate asks for the first
 * page, SmartRefreshLayout's pull-up asks for the next page, and the LoadingFrameLayout retry asks
 * again for the current one. psAPIgetBloodPressurePage advances mPageNum only when a page holds
 * records, so a failed or empty response leaves the next request on the same page.
 */
package com.drasavia.health.control.activity.symptom.bf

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
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class BFHistoryActivity : BaseActivity(), OnSingleClickListener, GetBloodPressurePageIF.View {

    private val mGetBloodPressurePagePersenter = GetBloodPressurePagePersenter(this, this)

    private val mBPHistoryRvAdapter = BPHistoryRvAdapter()
    /**
     * The next page to request, starting at 1. Only page 1 clears the list and can show the empty
     * state.
     */
    private var mPageNum = 1
    /**
     * Serves as both the requested page size and the full-page threshold: a shorter response is
     * taken as the last page.
     */
    private var mPageSize = 20


    companion object {
        fun goIntent(context: Context) {
            val intent = Intent(context, BFHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_bf_history)
    }

    override fun initialization() {
        //标题栏
        findViewById<TextView>(R.id.tv_back).text = "历史记录"
        //列表
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mBPHistoryRvAdapter
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        //LoadingFrameLayout
        findViewById<LoadingFrameLayout>(R.id.lfl)
            .setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
                // Retries with the current mPageNum, so a failed page 3 is requested again as page
                // 3.
                override fun onLoadingLayoutRefresh() {
                    mGetBloodPressurePagePersenter.APIgetBloodPressurePage(
                        mPageNum,
                        mPageSize,
                        mUserInfo.pid
                    )
                }
            })
        //上拉加载更多
        findViewById<SmartRefreshLayout>(R.id.srfl)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    mGetBloodPressurePagePersenter.APIgetBloodPressurePage(
                        mPageNum,
                        mPageSize,
                        mUserInfo.pid
                    )
                }
            })

    }

    override fun doMoreInOnCreate() {
        mGetBloodPressurePagePersenter.APIgetBloodPressurePage(mPageNum, mPageSize, mUserInfo.pid)
    }

    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }

            else -> {}
        }
    }

    override fun psAPIgetBloodPressurePage(data: BPGradeBean?) {
        // Stops the load-more footer before anything else, so it stops spinning whatever the
        // response holds.
        findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        // Null data, null records and an empty list all fall to the else branch. With mPageSize
        // 20, a 20-record page keeps load-more on, while 7 records switch it off.
        if (data != null && !data.records.isNullOrEmpty()) {
            //列表
            findViewById<SmartRefreshLayout>(R.id.srfl)
                .setEnableLoadMore(data.records.size >= mPageSize)
            // Removes old rows before page 1 is added. Later pages append instead.
            if (mPageNum == 1) {
                mBPHistoryRvAdapter.clearAll()
            }
            mBPHistoryRvAdapter.addData(data.records)
            // After pages 1 and 2 arrive, this makes the next pull-up request page 3.
            mPageNum++
        } else {
            // An empty first page shows the no-data view. An empty later page keeps the rows
            // already listed.
            if (mPageNum == 1) {
                //没数据
                findViewById<LoadingFrameLayout>(R.id.lfl).showNoData(getString(R.string.no_data))
            }
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        // mPageNum is left unchanged, so pulling up again retries the same page.
        findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        showToast(msg)
    }


}
