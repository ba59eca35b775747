/*
 * Shows the user's message history as a paged list that only grows through load-more. Page one is
 * requested in doMoreInOnCreate. Later pages come from the load-more listener or the error retry,
 * always with the current mPageNum. psAPIgetMessageHistoryByUserPid appends each page to
 * historyRvAdaprer and stops load-more once a page is empty or short.
 */
package com.drasavia.health.control.activity.information

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.InfomationHistoryRvAdaprer
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.InformationMessageListBean
import com.drasavia.health.control.persenter.GetMessageHistoryContract
import com.drasavia.health.control.persenter.GetMessageHistoryPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class EducationHistoryActivity : BaseActivity() ,GetMessageHistoryContract.View,OnSingleClickListener{

    private lateinit var historyRvAdaprer:InfomationHistoryRvAdaprer
    private val mGetMessageHistoryPersenter=GetMessageHistoryPersenter(this,this)
    /**
     * Number of the next page to request. It starts at 1 and is incremented only after a page with
     * records arrives, so a failed or empty request is retried with the same number.
     */
    private var mPageNum=1
    private val mPageSize=20
    override fun setContentView() {
        setContentView(R.layout.activity_education_history)
    }

    override fun initialization() {
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)
        // Pull-to-refresh is turned off, so after the first request only load-more and the error
        // retry fetch data.
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableRefresh(false)
        findViewById<TextView>(R.id.tv_back).text=getString(R.string.historical_knowledge)
        findViewById<RecyclerView>(R.id.rv).layoutManager=LinearLayoutManager(this)
        historyRvAdaprer=InfomationHistoryRvAdaprer(this)
        findViewById<RecyclerView>(R.id.rv).adapter=historyRvAdaprer


        // Starts the loading state of LoadingFrameLayout. It stays until a result clears it or
        // replaces it with the no-data or error view.
        findViewById<LoadingFrameLayout>(R.id.lfl).show()
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Requests the page after the last one received, because mPageNum was already
                // advanced when that page was added.
                mGetMessageHistoryPersenter.APIgetMessageHistoryByUserPid(mPageNum,mPageSize)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum=1
                findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)
                mGetMessageHistoryPersenter.APIgetMessageHistoryByUserPid(mPageNum,mPageSize)
            }
        })
        findViewById<LoadingFrameLayout>(R.id.lfl).setErrorClickListener(object :
            LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                // Load-more is re-enabled before retrying, since an earlier empty or short page
                // may have turned it off.
                findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)
                mGetMessageHistoryPersenter.APIgetMessageHistoryByUserPid(mPageNum,mPageSize)
            }
        })
    }

    override fun doMoreInOnCreate() {
        mGetMessageHistoryPersenter.APIgetMessageHistoryByUserPid(mPageNum,mPageSize)
    }

    override fun onSingleClick(v: View) {
        when(v){
            findViewById<ImageView>(R.id.iv_back)->finish()
        }
    }

    companion object {
        fun goIntent(context: Context) {
            val intent = Intent(context, EducationHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun psAPIgetMessageHistoryByUserPid(historyBean: InformationMessageListBean?) {
      // A null bean, null records and an empty list are all treated as no data.
      if (historyBean?.records ==null ||historyBean.records.isEmpty()){
          //展示暂无数据
          if (mPageNum==1){
              findViewById<LoadingFrameLayout>(R.id.lfl).showNoData(getString(R.string.no_data))
          }

          findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
      }else{
          findViewById<LoadingFrameLayout>(R.id.lfl).clear()
          if (mPageNum==1){
              historyRvAdaprer.clearAll()
          }

          // A page shorter than mPageSize ends paging. With 13 records, load-more is disabled, the
          // 13 rows are added and mPageNum moves from 1 to 2.
          if (historyBean.records.size<mPageSize){
              findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
          }

          historyRvAdaprer.addData(historyBean.records)
          mPageNum++
      }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // When the presenter reports that loading has stopped, the load-more footer is closed
        // whether the request succeeded or failed.
        if (!visiable) findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
    }
}
