/*
 * Shows a paged list of message-center records of one type in a RecyclerView, fetched through a
 * presenter that calls back into this fragment. getInstance stores the type in the arguments.
 * initialization reads that type and the saved user info, then wires the adapter and presenter. It
 * must run before bindEvent or onLazyLoad, since they use the lateinit fields. The first load, the
 * error retry and load-more all request page mPageNum. A non-empty result is appended and advances
 * the page, while empty results and errors show their state in the LoadingFrameLayout.
 */
package com.drasavia.health.control.fragment.message

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.message.MessageCenterRvAdapter
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.MessageCenterListBean
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.persenter.message.GetMessageCenterContract
import com.drasavia.health.control.persenter.message.GetMessageCenterPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import unnamed.SpUtil

class MsgCenterFm : BaseFragment(), GetMessageCenterContract.View {

    private lateinit var mMessageCenterRvAdapter: MessageCenterRvAdapter
    private var mType = 0
    /**
     * Next page to request. It starts at 1 and grows only after a non-empty page arrives, so a
     * retry after an error asks for the same page again.
     */
    private var mPageNum = 1
    /**
     * A page with fewer records than this is taken to be the last one.
     */
    private var mPageSize = 20

    private lateinit var mGetMessageCenterPersenter: GetMessageCenterPersenter

    private lateinit var mUserInfoBean: UserInfoBean

    companion object {
        fun getInstance(type: Int): MsgCenterFm {
            val msgCenterFm = MsgCenterFm()
            val bundle = Bundle().apply {
                putInt("type", type)
            }
            msgCenterFm.arguments = bundle
            return msgCenterFm
        }
    }

    override fun initialization(bundle: Bundle?) {
        bundle?.let {
            mType = it.getInt("type")
        }
        mUserInfoBean = SpUtil.getUserInfo(mContext)
        mMessageCenterRvAdapter = MessageCenterRvAdapter(mContext, mType)
        mGetMessageCenterPersenter = GetMessageCenterPersenter(mContext, this)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mMessageCenterRvAdapter
    }

    override fun onCreateView() {
    }

    override fun bindEvent() {
        // The retry needs no page reset, because a failed request never advanced mPageNum.
        requireView().findViewById<LoadingFrameLayout>(R.id.lfl).setErrorClickListener {
            mGetMessageCenterPersenter.APIgetMessageCenter(mPageNum, mPageSize, mType, mUserInfoBean.pid)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener {
            mGetMessageCenterPersenter.APIgetMessageCenter(mPageNum, mPageSize, mType, mUserInfoBean.pid)
        }
    }

    override fun onLazyLoad() {
        requireView().findViewById<LoadingFrameLayout>(R.id.lfl).show()
        mGetMessageCenterPersenter.APIgetMessageCenter(mPageNum, mPageSize, mType, mUserInfoBean.pid)
    }

    override fun setLayout(): Int {
        return R.layout.fm_official_msg
    }

    override fun psAPIgetMessageCenter(data: MessageCenterListBean?) {
        // Null data, null records and an empty list are all treated the same way, as no more data.
        if (data == null || data.records == null || data.records.isEmpty()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
            // Only an empty first page means there are no messages at all
            if (mPageNum == 1) {
                requireView().findViewById<LoadingFrameLayout>(R.id.lfl).showNoData("暂无消息")
            }
        } else {
            // With a page size of 20, a page of 20 records keeps load-more on, while a page of 13
            // turns it off.
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(data.records.size >= mPageSize)
            requireView().findViewById<LoadingFrameLayout>(R.id.lfl).clear()
            mMessageCenterRvAdapter.addData(data.records)
            mPageNum++
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // Only the hide signal ends the load-more spinner. apiType is ignored, so any finished
        // request stops it.
        if (!visiable) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        requireView().findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        requireView().findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
    }
}
