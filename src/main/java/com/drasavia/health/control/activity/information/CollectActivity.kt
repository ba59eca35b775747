/*
 * Shows the signed-in user's collected messages in a paged list, fetched through a presenter that
 * reports back through the ps methods. Each request sends pageNum, pageSize and the user's pid.
 * Each non-empty result is appended and advances pageNum, while a short or empty page turns
 * load-more off. The first page loads on create and again on resume after an EventBus event with
 * tag1 7602. The activity registers with EventBus in initialization and unregisters in onDestroy.
 */
package com.drasavia.health.control.activity.information

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.CollectRvAdaprer
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.MessageCollectionBean
import com.drasavia.health.control.persenter.GetCollectionMsgContract
import com.drasavia.health.control.persenter.GetCollectionMsgPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETag76Find
import com.drasavia.health.control.utils.help.OnSingleClickListener

import kotlinx.android.synthetic.main.activity_collect.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.SpUtil

class CollectActivity :BaseActivity(), OnSingleClickListener, GetCollectionMsgContract.View{
    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, CollectActivity::class.java))
        }
    }

    private lateinit var collectRvAdaprer: CollectRvAdaprer
    /**
     * Set by eventBusReceive, then checked and cleared in onResume, so the reload happens once
     * when the screen is visible again.
     */
    private var mNeedRefresh = false
    /**
     * Next page to request, starting at 1; only psGetCollectionMsg advances it, after a non-empty
     * page is added.
     */
    private var pageNum = 1
    private val pageSize = 20

    private val getCollectionMsgPersente = GetCollectionMsgPersenter(this, this)

    /**
     * Read once when the activity object is constructed; every request below sends this pid.
     */
    private val mUserPid = SpUtil.getUserInfo(this).pid

    override fun setContentView() {
        setContentView(R.layout.activity_collect)
    }

    override fun initialization() {
        EventBus.getDefault().register(this)
        srfl.setEnableLoadMore(true)//开启加载
        srfl.setEnableRefresh(false)//关闭刷新
        ll_back.findViewById<TextView>(R.id.tv_back).text = getString(R.string.my_collect)
        rv.layoutManager = LinearLayoutManager(this)
        collectRvAdaprer = CollectRvAdaprer(this)
        rv.adapter = collectRvAdaprer
        // Loading state stays up until psGetCollectionMsg clears it or a no-data or error view
        // replaces it.
        lfl.show()
    }

    override fun bindEvent() {
        ll_back.findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        srfl.setOnLoadMoreListener {
            getCollectionMsgPersente.getCollectionMsg(pageNum, pageSize, mUserPid)
        }

        srfl.setOnRefreshListener {
            pageNum = 1
            srfl.setEnableLoadMore(true)
            getCollectionMsgPersente.getCollectionMsg(pageNum, pageSize,mUserPid)
        }

        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                srfl.setEnableLoadMore(true)
                // A failed request leaves pageNum unchanged, so a retry asks for the same page
                // again.
                getCollectionMsgPersente.getCollectionMsg(pageNum, pageSize,mUserPid)
            }
        })
    }

    override fun doMoreInOnCreate() {
        getCollectionMsgPersente.getCollectionMsg(pageNum, pageSize,mUserPid)
    }

    override fun onSingleClick(v: View) {
        when(v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (mNeedRefresh) {
            pageNum = 1
            srfl.setEnableLoadMore(true)
            getCollectionMsgPersente.getCollectionMsg(pageNum, pageSize,mUserPid)
            mNeedRefresh = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun psGetCollectionMsg(messageCollectionBean: MessageCollectionBean?) {
        // Without braces, the page-1 check covers only showNoData, so an empty later page just
        // stops load-more and keeps the rows already shown.
        if (messageCollectionBean?.records == null || messageCollectionBean.records.isEmpty()) {
            if (pageNum == 1)
            lfl.showNoData(getString(R.string.no_collection_yet))
            srfl.setEnableLoadMore(false)
            return
        }
        lfl.clear()
        // A reload from page 1 replaces the rows instead of appending duplicates.
        if (pageNum == 1) {
            collectRvAdaprer.clearAll()
        }
        // With pageSize 20, a page of 20 keeps load-more on and pageNum moves to 2, while a page
        // of 7 is appended and load-more is turned off.
        if (messageCollectionBean.records.size < pageSize) {//如果已经到达最后一页，不允许继续加载
            srfl.setEnableLoadMore(false)
        }
        collectRvAdaprer.addData(messageCollectionBean.records)
        pageNum ++
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // Both the refresh and load-more spinners stop when any request reports loading is over,
        // whatever its apiType.
        if (!visiable) {
            srfl.finishRefresh()
            srfl.finishLoadMore()
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        lfl.showError(msg)
    }

    /**
     * Business and general errors both show the error view, whose click retries the current page.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        lfl.showError(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(etag76find: ETag76Find) {
        // Only tag1 7602 marks the list for reload; other ETag76Find events are ignored.
        if (etag76find.tag1 == 7602) {
            mNeedRefresh = true
        }
    }
}
