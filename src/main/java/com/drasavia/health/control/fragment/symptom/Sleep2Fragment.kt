/*
 * Shows a fragment with a paged list of test report records, requested from the presenter with
 * type argument 6. onLazyLoad puts the LoadingFrameLayout into its loading state and makes the
 * first request. The presenter answers through the View callbacks, which either fill the adapter
 * or switch the layout to its empty or error state. The error-retry click and an ETag75Report
 * event with tag1 7500 repeat the same request. Tapping a row opens its detail screen.
 */
package com.drasavia.health.control.fragment.symptom

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.report.EntryHospitalReportActivity
import com.drasavia.health.control.activity.symptom.old.SleepReportDetailActivity
import com.drasavia.health.control.adapter.symptom.Sleep2RvAdapter
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.Record3
import com.drasavia.health.control.data.TestReportBean
import com.drasavia.health.control.persenter.mydata.SelectTestReportPageContract
import com.drasavia.health.control.persenter.mydata.SelectTestReportPagePersenter
import com.drasavia.health.control.utils.GsonUtils
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETag75Report
import com.drasavia.health.control.utils.help.setSingleClickListener
import kotlinx.android.synthetic.main.fragment_sleep2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Sleep2Fragment : BaseFragment(), SelectTestReportPageContract.View {

    companion object {
        /**
         * Stores pid in the arguments bundle under the "pid" key, so the value survives fragment
         * recreation.
         */
        fun getInstance(pid: Long): Sleep2Fragment {
            val srf = Sleep2Fragment()
            val b = Bundle()
            b.putLong("pid", pid)
            srf.arguments = b
            return srf
        }
    }

    //Presenter
    private lateinit var mSelectTestReportPagePersenter: SelectTestReportPagePersenter

    //适配器
    private val mSleep2RvAdapter = Sleep2RvAdapter()

    //页码
    private var mPageNum = 1

    //显示长度
    private var mSize = 30
    override fun onCreateView() {

    }

    override fun setLayout(): Int {
        return R.layout.fragment_sleep2
    }

    override fun initialization(bundle: Bundle?) {
        // This registration is paired with the unregister in onDestroy so the subscriber is not
        // leaked.
        EventBus.getDefault().register(this)
        // The presenter is created here, before any request, because onLazyLoad and the refresh
        // callbacks use the lateinit field.
        mSelectTestReportPagePersenter = SelectTestReportPagePersenter(mContext, this@Sleep2Fragment)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mSleep2RvAdapter
    }

    override fun bindEvent() {
        tv_up_report.setSingleClickListener {
            EntryHospitalReportActivity.goIntent(mContext, 6)
        }

        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                // Retry repeats the exact request; mPageNum and mSize are never changed, so it
                // always asks for page 1 with 30 items.
                mSelectTestReportPagePersenter.APIselectTestReportPage(mPageNum, mSize, 6)
            }
        })
        mSleep2RvAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<Record3> {
            override fun baseRvItemClick(position: Int, data: Record3) {
                // The record is passed to the detail screen as a JSON string rather than as an
                // object.
                val json = GsonUtils.INSTANCE.toJson(data)
                SleepReportDetailActivity.goIntent(mContext, json)
            }
        })
    }

    override fun onLazyLoad() {
        // Shows the loading state; the result callbacks later clear it or replace it with the
        // no-data or error view.
        lfl.show()
        mSelectTestReportPagePersenter.APIselectTestReportPage(mPageNum, mSize, 6)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The list is replaced, not appended, because clearAll runs before addData. A null bean, null
     * records or an empty list all end at the no-data view.
     */
    override fun psAPIselectTestReportPage(data: TestReportBean?) {
        if (data != null) {
            if (data.records != null && data.records!!.isNotEmpty()) {
                lfl.clear()
                mSleep2RvAdapter.clearAll()
                mSleep2RvAdapter.addData(data.records)
                return
            }
        }
        lfl.showNoData(getString(R.string.no_data))
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        lfl.showError(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        lfl.showError(msg)
    }

    /**
     * Left empty because lfl already shows the loading state.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(event: ETag75Report) {
        // Only tag1 7500 triggers a reload, and any other tag is ignored.
        when (event.tag1) {
            7500 -> {
                mSelectTestReportPagePersenter.APIselectTestReportPage(mPageNum, mSize, 6)
            }
        }
    }
}
