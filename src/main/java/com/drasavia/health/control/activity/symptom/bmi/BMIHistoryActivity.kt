/*
 * Shows a paged list of the user's BMI records through GetBmiPagePersenter and
 * BMIHistoryRvAdapter. The first page is requested in doMoreInOnCreate; SmartRefreshLayout's
 * pull-up and LoadingFrameLayout's error retry both request mPageNum with mPageSize.
 * psAPIgetBmiPage moves mPageNum forward only after a page holding records, and it switches
 * load-more off once a page comes back short or empty.
 */
package com.drasavia.health.control.activity.symptom.bmi

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.symptom.BMIHistoryRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.BMINewListBean
import com.drasavia.health.control.persenter.symptom.GetBmiPageIF
import com.drasavia.health.control.persenter.symptom.GetBmiPagePersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class BMIHistoryActivity : BaseActivity(), OnSingleClickListener, GetBmiPageIF.View {

    private val mGetBmiPagePersenter = GetBmiPagePersenter(this, this)

    private val mBMIHistoryRvAdapter = BMIHistoryRvAdapter()
    /**
     * Starts at 1 and grows by one per non-empty page. A value of 1 is what makes a response
     * replace the list.
     */
    private var mPageNum = 1
    /**
     * A page with fewer records than this counts as the last one.
     */
    private var mPageSize = 20


    companion object {
        fun goIntent(context: Context) {
            val intent = Intent(context, BMIHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_bmi_history)
    }

    override fun initialization() {
        //标题栏
        findViewById<TextView>(R.id.tv_back).text = "历史记录"
        //列表
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mBMIHistoryRvAdapter
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        //LoadingFrameLayout
        findViewById<LoadingFrameLayout>(R.id.lfl)
            .setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
                // Uses the current mPageNum, so after an error the same page is fetched again.
                override fun onLoadingLayoutRefresh() {
                    mGetBmiPagePersenter.APIgetBmiPage(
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
                    mGetBmiPagePersenter.APIgetBmiPage(
                        mPageNum,
                        mPageSize,
                        mUserInfo.pid
                    )
                }
            })

    }

    override fun doMoreInOnCreate() {
        mGetBmiPagePersenter.APIgetBmiPage(mPageNum, mPageSize, mUserInfo.pid)
    }

    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }

            else -> {}
        }
    }

    override fun psAPIgetBmiPage(datas: BMINewListBean?) {
        // Ends the load-more animation on every response, including empty ones.
        findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        // Example: with 20 as the page size, 20 records leave load-more enabled and the next page
        // becomes 2; 12 records disable it. Null or empty records take the else branch.
        if (datas != null && !datas.records.isNullOrEmpty()) {
            //列表
            findViewById<SmartRefreshLayout>(R.id.srfl)
                .setEnableLoadMore(datas.records.size >= mPageSize)
            // Only the first page clears the adapter. Every later page is appended to what is
            // shown.
            if (mPageNum == 1) {
                mBMIHistoryRvAdapter.clearAll()
            }
            mBMIHistoryRvAdapter.addData(datas.records)
            mPageNum++
        } else {
            // The no-data view appears only when page 1 comes back empty. An empty later page just
            // stops further loading.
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
        // Stops the footer and toasts the message. The page number does not change.
        findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        // Business errors are handled the same way as transport errors.
        findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        showToast(msg)
    }


}
