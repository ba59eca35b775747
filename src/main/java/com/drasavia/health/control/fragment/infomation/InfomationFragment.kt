/*
 * Lists information items of one type, given by idType, in a paged RecyclerView with
 * pull-to-refresh and load-more. onLazyLoad registers for EventBus, sets up the presenter and
 * adapter, and requests the first page. Each reply comes back through psAPIselectInformationPage,
 * which replaces or extends the list and advances mPageNum. Refresh resets to page 1, while retry
 * and load-more resend the current page number. ETag76Find events patch loaded rows in place.
 */
package com.drasavia.health.control.fragment.infomation

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.find.EduicationRvAdaprer
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.InformationBean
import com.drasavia.health.control.persenter.find.SelectInformationPageContract
import com.drasavia.health.control.persenter.find.SelectInformationPagePersenter
import com.drasavia.health.control.utils.dialog.LoadingNesLayout
import com.drasavia.health.control.utils.eventbus.ETag76Find
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_education.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.SpUtil

class InfomationFragment : BaseFragment(), SelectInformationPageContract.View {
    /**
     * Stays -1 until initialization reads it. It is sent with every request and matched against
     * the type lists carried by events.
     */
    private var mIdType = -1L   //资讯类型id
    private var mUserPid = -1L
    /**
     * Next page to fetch. It starts at 1 and grows by one after each non-empty reply.
     */
    private var mPageNum = 1
    /**
     * A reply with fewer records than this is taken as the last page.
     */
    private val mPageSize = 20

    private lateinit var mSelectInformationPagePersenter: SelectInformationPagePersenter

    private lateinit var mEduicationRvAdaprer: EduicationRvAdaprer

    companion object {
        fun getInstance(idType: Long): InfomationFragment {
            var fragment = InfomationFragment()
            var bundle = Bundle()
            // Stored under "idType", the key initialization reads back.
            bundle.putLong("idType", idType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setLayout(): Int {
        return R.layout.fragment_education
    }

    override fun initialization(bundle: Bundle?) {
        // With a null bundle the no-data view is shown and mIdType stays -1.
        if (bundle == null) {
            lfl.showNoData(getString(R.string.no_data))
            return
        }
        mIdType = bundle!!.getLong("idType")
    }

    override fun onLazyLoad() {

        EventBus.getDefault().register(this)
        // lazyGo must run first because it sets mUserPid and creates the presenter used by the
        // request below.
        lazyGo()

        mEduicationRvAdaprer = EduicationRvAdaprer(mContext)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mEduicationRvAdaprer
        lfl.show()

        mSelectInformationPagePersenter!!.APIselectInformationPage(mPageNum, mPageSize, mIdType, "", -1, mUserPid)
    }

    private fun lazyGo() {
        mUserPid = SpUtil.getUserInfo(mContext).pid
        mSelectInformationPagePersenter = SelectInformationPagePersenter(mContext, this)
        srfl.setEnableLoadMore(true)

        // Retry resends the current mPageNum, so a failed later page is asked for again instead of
        // restarting at page 1.
        lfl.setErrorClickListener(object : LoadingNesLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                mSelectInformationPagePersenter!!.APIselectInformationPage(mPageNum, mPageSize, mIdType, "", -1, mUserPid)
            }
        })

        srfl.setOnRefreshListener(object : OnRefreshListener { override fun onRefresh(it: RefreshLayout) {
                // Going back to 1 makes the next reply clear the adapter before adding rows.
                mPageNum = 1
                srfl.setEnableLoadMore(true)
                mSelectInformationPagePersenter!!.APIselectInformationPage(mPageNum, mPageSize, mIdType, "", -1, mUserPid)
            }
        })

        srfl.setOnLoadMoreListener(object : OnLoadMoreListener { override fun onLoadMore(it: RefreshLayout) {
            // mPageNum was already advanced by the last successful reply, so this asks for the
            // following page.
            srfl.setEnableLoadMore(true)
                mSelectInformationPagePersenter!!.APIselectInformationPage(mPageNum, mPageSize, mIdType, "", -1, mUserPid)
            }
        })
    }

    override fun onCreateView() {

    }

    override fun bindEvent() {

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun psAPIselectInformationPage(data: InformationBean?) {
        // On a null or empty reply, page 1 shows no-data, and every page turns load-more off.
        // mPageNum does not advance.
        if (data == null || data!!.records.isNullOrEmpty()) {
            if (mPageNum == 1) {
                lfl.showNoData(getString(R.string.no_data))
            }
            srfl.setEnableLoadMore(false)
            return
        }

        lfl.clear()

        // With mPageSize 20, a reply of 12 records is the last page, so load-more is switched off.
        if (data!!.records.size < mPageSize) {
            srfl.setEnableLoadMore(false)
        }

        // Page 1, whether first load or refresh, replaces the list instead of appending to it.
        if (mPageNum == 1)
            mEduicationRvAdaprer.clearAll()

        mEduicationRvAdaprer.addData(data.records)
        // This runs only after records were added, so a failed or empty page is requested again
        // next time.
        mPageNum++
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // Only the hide signal is handled, and it stops both spinners whichever request ended.
        if (!visiable) {
            srfl.finishLoadMore()
            srfl.finishRefresh()
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        // Network and business errors both replace the list area with the error view and its retry
        // action.
        lfl.showError(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        lfl.showError(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun eventBusReceive(etag76find: ETag76Find) {
        // tag2 is the list of affected type ids, tag3 a row pid and tag4 the new value. Only the
        // first row with a matching pid is changed.
        when (etag76find.tag1) {
            // 更新评论数
            7604 -> {
                if ((etag76find.tag2 as List<Long>).contains(mIdType)) {
                    // For example, if tag2 is [3, 5] and mIdType is 5, the row whose pid equals
                    // tag3 gets commentCount tag4 and is redrawn.
                    for (i in 0 until mEduicationRvAdaprer!!.mDataList.size) {
                        if ((etag76find.tag3 as Long) == mEduicationRvAdaprer!!.mDataList.get(i).pid) {
                            mEduicationRvAdaprer!!.mDataList.get(i).commentCount = etag76find.tag4 as Int
                            mEduicationRvAdaprer!!.changeOneData(i, mEduicationRvAdaprer!!.mDataList.get(i))
                            break
                        }
                    }
                }
            }
            // 更新状态
            7602 -> {
                if ((etag76find.tag2 as List<Long>).contains(mIdType)) {
                    for (i in 0 until mEduicationRvAdaprer!!.mDataList.size) {
                        if ((etag76find.tag3 as Long) == mEduicationRvAdaprer!!.mDataList.get(i).pid) {
                            // Unlike 7604, this updates the stored item without calling
                            // changeOneData.
                            mEduicationRvAdaprer!!.mDataList.get(i).status = etag76find.tag4 as Int
                            break
                        }
                    }
                }
            }
        }
    }
}
