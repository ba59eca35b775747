/*
 * Shows a list of test reports fetched through SelectTestReportPagePersenter with type 5, and
 * keeps the LoadingFrameLayout in step with each request's outcome. initialization has to run
 * first: it registers with EventBus, creates the presenter and attaches the adapter, and the
 * lateinit presenter would throw if onLazyLoad, the retry listener or an event used it earlier.
 * Every load reissues the same call with page 1 and size 30, and a successful response replaces
 * the whole list. Tapping a row opens the detail screen for that Record3.
 */
package com.drasavia.health.control.fragment.symptom

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.report.EntryHospitalReportActivity
import com.drasavia.health.control.activity.symptom.old.HeartRateReportDetailActivity
import com.drasavia.health.control.adapter.symptom.HeartRate2RvAdapter
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.Record3
import com.drasavia.health.control.data.TestReportBean
import com.drasavia.health.control.persenter.mydata.SelectTestReportPageContract
import com.drasavia.health.control.persenter.mydata.SelectTestReportPagePersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETag75Report
import com.drasavia.health.control.utils.help.setSingleClickListener

import kotlinx.android.synthetic.main.fragment_heartrate2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HeartRate2Fragment : BaseFragment(), SelectTestReportPageContract.View {

    private lateinit var mSelectTestReportPagePersenter: SelectTestReportPagePersenter
    private val mHeartRate2RvAdapter = HeartRate2RvAdapter()

    companion object {
        /**
         * 获取当前Fragment的实例
         */
        fun getInstance(pid: Long): HeartRate2Fragment {
            // Stores pid under the "pid" key of the arguments Bundle, which the framework restores
            // when it recreates the fragment.
            val fragment = HeartRate2Fragment()
            val bundle = Bundle()
            bundle.putLong("pid", pid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initialization, so the bus stops delivering to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun initialization(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        mSelectTestReportPagePersenter = SelectTestReportPagePersenter(mContext, this)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mHeartRate2RvAdapter
    }

    override fun bindEvent() {
        tv_up_report.setSingleClickListener {
            EntryHospitalReportActivity.goIntent(mContext, 5)
        }
        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                mSelectTestReportPagePersenter.APIselectTestReportPage(mPageNum, mSize, 5)
            }

        })

        mHeartRate2RvAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<Record3> {
            override fun baseRvItemClick(position: Int, data: Record3) {
                HeartRateReportDetailActivity.goIntent(mContext, data)
            }

        })
    }

    override fun setLayout(): Int {
        return R.layout.fragment_heartrate2
    }

    /**
     * Puts the loading layout into its loading state before the request; the callbacks below then
     * call clear, showNoData or showError on the same layout.
     */
    override fun onLazyLoad() {
        lfl.show()
        mSelectTestReportPagePersenter.APIselectTestReportPage(mPageNum, mSize, 5)
    }


    /**
     * Never changed in this class, so every request asks for page 1 with 30 records; these
     * initializers run at construction, before any call that reads them.
     */
    private var mPageNum = 1
    private var mSize = 30

    /**
     * A null bean, null records or an empty list shows the no-data message and returns without
     * touching the adapter, so rows from an earlier load stay. Otherwise clearAll before addData
     * replaces the list rather than appending: a reload that returns 3 records leaves exactly 3
     * rows.
     */
    override fun psAPIselectTestReportPage(data: TestReportBean?) {
        if (data == null || data.records == null || data.records.isNullOrEmpty()) {
            lfl.showNoData(getString(R.string.no_data))
            return
        }
        lfl.clear()
        mHeartRate2RvAdapter.clearAll()
        mHeartRate2RvAdapter.addData(data.records)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        lfl.showError(msg)
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {

    }

    /**
     * Handled like psShowErrorMsg: only msg reaches the error view, and apiType and code are
     * ignored.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        lfl.showError(msg)
    }

    /**
     * Delivered on the main thread; only tag1 7500 reloads, and any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(event: ETag75Report) {
        when (event.tag1) {
            7500 -> {
                mSelectTestReportPagePersenter.APIselectTestReportPage(mPageNum, mSize, 5)
            }
        }
    }
}
