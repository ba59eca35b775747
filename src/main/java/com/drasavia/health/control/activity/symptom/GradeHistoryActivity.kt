/*
 * Shows a paged history of risk-factor grades for one category, chosen by the integer passed to
 * goIntent. On create it asks FetRiskFactorHistoryPersenter for page 1, and the time-range popup
 * and the load-more gesture ask again. Each result comes back through psAPIgetRiskFactorHistory,
 * which fills GradeRvAdapter. mPageNum, mStartTime and mEdnTime are the shared query state:
 * picking a range resets the page to 1 so the next result replaces the list, while load-more
 * appends to it.
 */
package com.drasavia.health.control.activity.symptom

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.PopChooseData
import com.drasavia.health.control.data.RishHistoryBean
import com.drasavia.health.control.persenter.symptom.FetRiskFactorHistoryIF
import com.drasavia.health.control.persenter.symptom.FetRiskFactorHistoryPersenter
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.view.popwindow.PopChoose2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class GradeHistoryActivity : BaseActivity(), OnSingleClickListener, FetRiskFactorHistoryIF.View {

    private lateinit var mChoose2: PopChoose2
    /**
     * Category code read from the launching intent. It is 0 when the extra is absent, and 0
     * matches none of the title cases.
     */
    private var mType = 0
    private val mGradeRvAdapter: GradeRvAdapter = GradeRvAdapter(this)
    private val mFetRiskFactorHistoryPersenter = FetRiskFactorHistoryPersenter(this, this)
    private val mXFormatTimeUtil = XFormatTimeUtil()

    /**
     * Next page to request. It advances only after a non-empty page arrives, so an empty or failed
     * request asks for the same page again.
     */
    private var mPageNum = 1
    private var mPageSize = 20
    /**
     * Empty strings mean no time bound. The range popup always sets both bounds together.
     */
    private var mStartTime: String = ""
    private var mEdnTime: String = ""

    companion object {
        /**
         * @param type 1 血脂 5 心律  6 睡眠
         */
        fun goIntent(context: Context, type: Int) {
            val intent = Intent(context, GradeHistoryActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * Defers to the OnSingleClickListener default implementation; the actual click handling is in
     * onSingleClick.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun setContentView() {
        setContentView(R.layout.activity_sleep_grade_history)
    }

    override fun initialization() {
        mType = intent.getIntExtra("type", 0)
        // A code other than 1, 5 or 6 leaves the title that the layout already holds.
        when (mType) {
            1 -> findViewById<TextView>(R.id.tv_back).text = "血脂历史分级"
            5 -> findViewById<TextView>(R.id.tv_back).text = "心律历史分级"
            6 -> findViewById<TextView>(R.id.tv_back).text = "睡眠历史分级"
        }
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mGradeRvAdapter
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_time).setOnClickListener(this)
        mChoose2 = PopChoose2(this, this,
            findViewById<TextView>(R.id.tv_time),
            object : PopChoose2.OnPopChoose2Listener {
                override fun OnPopChoose2ItemClick(type: Int, position: Int, data: PopChooseData) {
                    // Key 0 clears both bounds. Keys 1 to 3 take a start from XFormatTimeUtil and
                    // an end from getNowTime4(0, 0, 0). Any other key keeps the previous range but
                    // still reloads.
                    when (data.key) {
                        0 -> {
                            mStartTime = ""
                            mEdnTime = ""
                        }
                        1 -> {
                            mStartTime = mXFormatTimeUtil.getNowYear01()
                            mEdnTime = mXFormatTimeUtil.getNowTime4(0, 0, 0)
                        }
                        2 -> {
                            mStartTime = mXFormatTimeUtil.getNowMonth01()
                            mEdnTime = mXFormatTimeUtil.getNowTime4(0, 0, 0)
                        }
                        3 -> {
                            mStartTime = mXFormatTimeUtil.getNowTime4(0, -3, 0)
                            mEdnTime = mXFormatTimeUtil.getNowTime4(0, 0, 0)
                        }
                    }
                    findViewById<TextView>(R.id.tv_time).text = data.data
                    // Restarting at page 1 makes the result handler clear the adapter before
                    // adding, so rows from the previous range do not stay in the list.
                    mPageNum = 1
                    getData()
                }
            })

        findViewById<SmartRefreshLayout>(R.id.srfl)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // Requests mPageNum as it stands, which the last non-empty page has already
                    // advanced.
                    getData()
                }
            })
    }

    override fun doMoreInOnCreate() {
        getData()
    }

    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> finish()
            findViewById<TextView>(R.id.tv_time) -> mChoose2.showPop(2)
        }
    }

    private fun getData() {
        mFetRiskFactorHistoryPersenter.APIgetRiskFactorHistory(mUserInfo.pid, mType, mPageNum, mPageSize, mStartTime, mEdnTime)
    }

    override fun psAPIgetRiskFactorHistory(data: RishHistoryBean?) {
        if (data != null&&data.records!=null && data.records.isNotEmpty()) {
            // A full page, for example 20 of 20 records, leaves load-more on. A short page, such
            // as 7 records, turns it off because no further page is expected.
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(data.records.size >= mPageSize)
            if (mPageNum == 1) {
                mGradeRvAdapter.clearAll()
            }
            mGradeRvAdapter.addData(data.records)
            mPageNum += 1
        } else {
            // On a null or empty result, page 1 clears stale rows so the list shows nothing, while
            // a later page only stops further loading.
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
            if (mPageNum == 1) {
                mGradeRvAdapter.clearAll()
            }
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
        // Stops the load-more footer once a request ends, whether it succeeded or failed.
        if (!visiable) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }
}
