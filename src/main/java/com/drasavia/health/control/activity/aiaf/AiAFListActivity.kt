/*
 * Shows a paged list of AF warning records for the user within a fixed time window. getData sends
 * the page number, page size, the pid from mUserInfo and the two lazily fixed time bounds.
 * psAPImafaSelectAiAfWInfoPage then appends the records, advances the page number and decides
 * whether load more stays on. Pull-to-refresh is turned off, so the first page is fetched once at
 * creation and later pages only through load more. psShowLoading closes the load-more footer when
 * loading ends, and errors appear as toasts.
 */
package com.drasavia.health.control.activity.aiaf

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.aiaf.AiafHistory3RvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.PageAIAFLastedInfoBean
import com.drasavia.health.control.persenter.aiaf.MafaSelectAiAfWInfoPageIF
import com.drasavia.health.control.persenter.aiaf.MafaSelectAiAfWInfoPagePersenter
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

/**
 * 关于AI房颤的历史数据
 */
class AiAFListActivity : BaseActivity(), OnSingleClickListener, MafaSelectAiAfWInfoPageIF.View {

    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, AiAFListActivity::class.java))
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun setContentView() {
        setContentView(R.layout.ac_aiaf_list)
    }

    override fun initialization() {
        findViewById<TextView>(R.id.tv_back).text = "历史预警"
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter       = mAiafHistory3RvAdapter
    }

    private val mAiafHistory3RvAdapter = AiafHistory3RvAdapter(this)

    /**
     * This is the next page to request, starting at 1. It advances only after a non-empty page, so
     * a failed or empty load retries the same page.
     */
    private var mPageNum = 1

    /**
     * This size is sent with each request and is also the threshold that decides whether load more
     * stays on.
     */
    private var mPageSize = 20

    private val mMafaSelectAiAfWInfoPagePersenter = MafaSelectAiAfWInfoPagePersenter(this, this)

    private val mXFormatTimeUtil = XFormatTimeUtil()

    /**
     * The start passes -90 as the third offset to getNowTime6, and the end passes all zeros to the
     * same XFormatTimeUtil instance.
     */
    private val mStartTime by lazy { mXFormatTimeUtil.getNowTime6(0,0,-90,0,0) }

    private val mEndTime by lazy { mXFormatTimeUtil.getNowTime6(0,0,0,0,0) }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        // With refresh off, the list can't be reloaded from page 1 by pulling down.
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                getData()
            }
        })
    }

    override fun doMoreInOnCreate() {
        // This first call reads mStartTime and mEndTime, which fixes both bounds for later pages.
        getData()
    }

    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
    }

    // 查询最近90天的预警记录
    private fun getData() {
        // Both time bounds are computed once, at the first page request, so every page reads
        // from the same range.
        mMafaSelectAiAfWInfoPagePersenter.APImafaSelectAiAfWInfoPage(mPageNum,mPageSize,mUserInfo.pid,mStartTime,mEndTime)
    }

    override fun psAPImafaSelectAiAfWInfoPage(data: PageAIAFLastedInfoBean?) {
        if (data != null) {
            // A null or empty page leaves the list and mPageNum unchanged, and turns load more off.
            if (data.records != null && !data.records.isEmpty()) {
                // A full page keeps load more on: with mPageSize 20, a page of 20 rows allows
                // another request, and 12 rows end paging.
                findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(data.records.size >= mPageSize)
                if (mPageNum == 1) {
                    // Only the first page clears the adapter, and later pages add to it.
                    mAiafHistory3RvAdapter.clearAll()
                }
                mAiafHistory3RvAdapter.addData(data.records)
                mPageNum++
            } else {
                findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
            }
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        if (!visiable) {
            // When a request stops showing loading, the load-more footer closes whether rows came
            // back or not.
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        // The message is shown as a toast, and mPageNum stays unchanged for the next load more.
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }
}
