/*
 * Shows a paged list of report records and lets the user filter it by report type. Every request
 * goes through the presenter with the shared state mPageNum, mSize and mReportType, and the answer
 * returns in psAPIselectTestReportPage. That callback is the only place that moves the page
 * forward. Choosing a type or receiving the refresh event sets the page back to 1 and turns
 * load-more on again, so the next answer replaces the list instead of adding to it. EventBus
 * registration in initialization is matched by unregistering in onDestroy.
 */
package com.drasavia.health.control.activity.mydata.report

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.report.EntryHospitalReportActivity
import com.drasavia.health.control.adapter.mydata.ReportHistoryRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.TestReportBean
import com.drasavia.health.control.persenter.mydata.SelectTestReportPageContract
import com.drasavia.health.control.persenter.mydata.SelectTestReportPagePersenter
import com.drasavia.health.control.utils.eventbus.ETag75Report
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.view.popwindow.PopChoose

import kotlinx.android.synthetic.main.activity_myreport.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 报告列表
 */
@kotlin.Deprecated(message = "")
class MyReportActivity : BaseActivity(), OnSingleClickListener,
    SelectTestReportPageContract.View, PopChoose.onChooseListener {

    companion object {
        fun goIntent(context: Context) {
            val intent = Intent(context, MyReportActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var mPopChoose: PopChoose
    private lateinit var mReportHistoryRvAdapter: ReportHistoryRvAdapter
    /**
     * Type filter sent with every request; starts at 0 and is replaced by the key picked in the
     * pop.
     */
    private var mReportType: Int = 0

    //报告单分页请求实例化
    private val mSelectTestReportPagePersenter =
        SelectTestReportPagePersenter(
            this,
            this
        )

    //当前页数
    private var mPageNum: Int = 1

    //每页的数量
    private var mSize: Int = 20

    override fun setContentView() {
        setContentView(R.layout.activity_myreport)
    }

    override fun initialization() {
        //注册EventBus
        EventBus.getDefault().register(this)
        tv_back.text = "报告单历史"
        iv_fun1.setImageResource(R.mipmap.ic_grading_type)
        // Pull-to-refresh is off, so the list restarts only through a type choice or the refresh
        // event.
        srfl.setEnableRefresh(false)

        rv.layoutManager = LinearLayoutManager(this)
        //报告列表适配器
        mReportHistoryRvAdapter = ReportHistoryRvAdapter(this)
        rv.adapter = mReportHistoryRvAdapter
        //页面选择pop
        mPopChoose = PopChoose(this, this, iv_back, this)
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        iv_fun1.setOnClickListener(this)
        tv_up_report.setOnClickListener(this)

        // mPageNum already points at the next page here, because a successful answer increments
        // it.
        srfl.setOnLoadMoreListener {
            //数据请求
            mSelectTestReportPagePersenter.APIselectTestReportPage(mPageNum, mSize, mReportType)
        }

        // Retrying after an error asks for the same page again, since a failed request never
        // advances mPageNum.
        lfl.setErrorClickListener {
            //数据请求
            mSelectTestReportPagePersenter.APIselectTestReportPage(mPageNum, mSize, mReportType)
        }
    }

    override fun doMoreInOnCreate() {
        //数据请求
        mSelectTestReportPagePersenter.APIselectTestReportPage(mPageNum, mSize, mReportType)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> {
                finish()
            }
            //上传就诊报告单
            tv_up_report -> {
                //跳转录入报告单
                EntryHospitalReportActivity.goIntent(this, 99)
            }
            iv_fun1 -> {
                //弹出选择类型
                mPopChoose.showPop(100)
            }
        }
    }

    /**
     * pop选择
     * @param type Int
     * @param key Int
     * @param value Any?
     */
    override fun popchoose(type: Int, key: Int, value: Any?) {
        //设置标题
        tv_back.text = value.toString()
        //页码初始化
        mPageNum = 1
        //设置检测类型
        mReportType = key
        //加载更多恢复状态
        srfl.setEnableLoadMore(true)
        //数据请求
        mSelectTestReportPagePersenter.APIselectTestReportPage(mPageNum, mSize, mReportType)
    }

    /**
     * 获取报告单数据
     */
    override fun psAPIselectTestReportPage(data: TestReportBean?) {
        // Paging stops only on a null or empty answer, not on a short page. Example with mSize 20:
        // page 1 returns 20 records, so mPageNum becomes 2. Page 2 returns 5, so mPageNum becomes
        // 3. Page 3 returns nothing, which turns load-more off.
        if (null != data && !data.records.isNullOrEmpty()) {
            //清除加载状态
            lfl.clear()
            //首页数据展示
            if (mPageNum == 1) {
                // After a reset to page 1, the old rows stay on screen until new records arrive,
                // and are removed here.
                mReportHistoryRvAdapter.clearAll()
            }
            //添加数据
            mReportHistoryRvAdapter.addData(data.records)
            //数据分页
            mPageNum++
        } else {
            //数据为空，且是首页时显示数据为空
            if (mPageNum == 1) {
                lfl.showNoData(getString(R.string.no_data))
            }
            //加载更多状态
            srfl.setEnableLoadMore(false)
        }
    }

    /**
     * Hiding the loading dialog also ends the load-more footer, so its spinner stops once a
     * request finishes.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
        if (!visiable) {
            //关闭加载更多
            srfl.finishLoadMore()
        }
    }

    /**
     * Only msg is shown; apiType is ignored.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        //请求错误信息显示
        showToast(msg)
    }

    /**
     * The business code is ignored; only msg reaches the user.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        //后台请求到的错误业务信息提示
        showToast(msg)
    }

    //在UI线程中接收，tag1为7500时刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(event: ETag75Report) {
        // Restarts the list like popchoose, but keeps the current type and title.
        if (event.tag1 == 7500) {
            //页码初始化
            mPageNum = 1
            //加载更多恢复状态
            srfl.setEnableLoadMore(true)
            //数据请求
            mSelectTestReportPagePersenter.APIselectTestReportPage(mPageNum, mSize, mReportType)
        }
    }

}
