/*
 * Shows a paged list of AF question and answer items and records which item the user taps.
 * Creation requests the first page. Load more requests later pages with the same mPageNum counter.
 * psAPImafaSelectAfQaPage appends each page, advances the counter and decides whether load more
 * stays on. When a request stops showing loading, psShowLoading closes the load-more footer. A tap
 * on an item sends its pid and the user's pid to a second presenter, whose reply is ignored. The
 * back icon closes the screen, and the go button opens HeartActivity.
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
import com.drasavia.health.control.activity.symptom.heart.HeartActivity
import com.drasavia.health.control.adapter.aiaf.AFhtdRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.AiAfQA
import com.drasavia.health.control.data.AiAfQABean
import com.drasavia.health.control.persenter.aiaf.MafaSelectAfQaPageIF
import com.drasavia.health.control.persenter.aiaf.MafaSelectAfQaPagePersenter
import com.drasavia.health.control.persenter.aiaf.SaveAfInterventionsRecordIF
import com.drasavia.health.control.persenter.aiaf.SaveAfInterventionsRecordPersenter
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

/**
 * 发生房颤怎么办?
 */
class AFHowToDoActivity : BaseActivity(), OnSingleClickListener,MafaSelectAfQaPageIF.View, SaveAfInterventionsRecordIF.View {
    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, AFHowToDoActivity::class.java))
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun setContentView() {
        setContentView(R.layout.activity_af_htd)
    }

    override fun initialization() {
        findViewById<TextView>(R.id.tv_back).text = "发生房颤怎么办?"
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter       = mAFhtdRvAdapter
    }

    private val mAFhtdRvAdapter = AFhtdRvAdapter()

    /**
     * This is the next page to ask for, starting at 1. It rises only after a non-empty page, so an
     * empty or failed load asks for the same page again.
     */
    private var mPageNum = 1

    /**
     * This is the number of rows asked for on each page.
     */
    private var mPageSize = 20

    private val mMafaSelectAfQaPagePersenter = MafaSelectAfQaPagePersenter(this, this)

    private val mSaveAfInterventionsRecordPersenter = SaveAfInterventionsRecordPersenter(this, this)

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_go).setOnClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // mPageNum was already moved past the last page shown, so this fetches the
                // following one.
                mMafaSelectAfQaPagePersenter.APImafaSelectAfQaPage(mPageNum,mPageSize)
            }
        })
        mAFhtdRvAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<AiAfQA> {
            override fun baseRvItemClick(position: Int, data: AiAfQA) {
                // The tap is recorded with the item's pid, the fixed value 1 and the user's pid.
                // The list itself is not changed.
                mSaveAfInterventionsRecordPersenter.APIsaveAfInterventionsRecord(data.pid,1,mUserInfo.pid)
            }
        })
    }

    override fun doMoreInOnCreate() {
        mMafaSelectAfQaPagePersenter.APImafaSelectAfQaPage(mPageNum,mPageSize)
    }

    override fun onSingleClick(v: View) {
        // The clicked view is matched against the views found by id, which are the same ones
        // bindEvent registered with this listener.
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        } else if (v == findViewById<TextView>(R.id.tv_go)) {
            HeartActivity.goIntent(this)
        }
    }

    override fun psAPImafaSelectAfQaPage(data: AiAfQABean?) {
        if (data != null) {
            // A null or empty page leaves the list and the page number as they were, and turns
            // load more off because there is nothing further to fetch.
            if (data.records != null && !data.records.isEmpty()) {
                // A full page may mean more rows exist: 20 rows keep load more on, and 7 rows turn
                // it off.
                findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(data.records.size >= 20)
                // The first page replaces whatever the adapter holds, while later pages are
                // appended.
                if (mPageNum == 1) {
                    mAFhtdRvAdapter.clearAll()
                }
                mAFhtdRvAdapter.addData(data.records)
                // Advancing only here keeps the counter pointing at the first page not yet shown.
                mPageNum++
            } else {
                findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
            }
        }
    }

    override fun psAPIsaveAfInterventionsRecord(msg: String) {

    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // Only the hide call matters here. It stops the footer spinner once a request finishes,
        // and the show call does nothing.
        if (!visiable) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        // Errors are only shown as a toast. The page counter and list stay as they were, so the
        // next load more retries the same page.
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }
}
