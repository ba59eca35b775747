/*
 * Lets the user search articles by title and pages through the results twenty at a time.
 * Submitting a search from the keyboard resets the page to 1, stores the keyword and asks the
 * presenter for that page. The presenter answers through psAPIselectInformationPage, which fills
 * the adapter and advances mPageNum, so load-more and the error view's retry both ask for the next
 * unfilled page with the stored keyword. Load-more starts disabled and is switched on only when a
 * page comes back full.
 */
package com.drasavia.health.control.activity.information

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.find.EduicationRvAdaprer
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.InformationBean
import com.drasavia.health.control.persenter.find.SelectInformationPageContract
import com.drasavia.health.control.persenter.find.SelectInformationPagePersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import unnamed.SpUtil

class SearchInformationActivity : BaseActivity() ,OnSingleClickListener,SelectInformationPageContract.View{
    companion object{
        fun goIntent(context:Context){
            context.startActivity(Intent(context,SearchInformationActivity::class.java))
        }
    }
    private var mId:Long=-1
    /**
     * Next page to request, counted from 1; it rises only after a non-empty page is added, so a
     * failed or empty request leaves it on the same page.
     */
    private var mPageNum=1
    private val mPageSize=20
    private val mSelectInformationPagePersenter=SelectInformationPagePersenter(this,this)
    private val mEduicationRvAdaprer=EduicationRvAdaprer(this)
    /**
     * Read once, when the activity object is constructed, and reused for every request.
     */
    private var mUserPid: Long = SpUtil.getUserInfo(this).pid
    /**
     * Last submitted search text; it stays empty until the first search and is passed to the
     * adapter with each page's records.
     */
    private var mKeyword=""
    override fun setContentView() {
        setContentView(R.layout.activity_search_education)
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.bar_iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_text_clear).setOnClickListener(this)

        // Pull-to-refresh stays off for this screen, and load-more stays off until a full page
        // arrives.
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // Paging sends the text of the last submitted search, not whatever is in the field now.
                mSelectInformationPagePersenter.APIselectInformationPage(mPageNum,mPageSize,-1,mKeyword,-1,mUserPid)
            }

        })
        findViewById<LoadingFrameLayout>(R.id.lfl).setErrorClickListener(object :LoadingFrameLayout.OnErrorClickListener{
            override fun onLoadingLayoutRefresh() {
                // Because the failed call did not advance mPageNum, this retry asks for the same
                // page again.
                mSelectInformationPagePersenter.APIselectInformationPage(mPageNum,mPageSize,-1,mKeyword,-1,mUserPid)
            }

        })
        findViewById<EditText>(R.id.et_text).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty field shows a toast and consumes the action without sending a request;
                // text made only of spaces passes this check.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_text).text.toString())) {
                    showToast("请输入要搜索的文章标题")
                    return@setOnEditorActionListener true
                }
                // Starting again at page 1 makes psAPIselectInformationPage clear the old results
                // before adding the new ones.
                mPageNum=1
                mKeyword=findViewById<EditText>(R.id.et_text).text.toString()
                mSelectInformationPagePersenter.APIselectInformationPage(mPageNum,mPageSize,-1,findViewById<EditText>(R.id.et_text).text.toString(),-1,mUserPid)
                //隐藏软键盘
                hideKeyboard(findViewById<EditText>(R.id.et_text))
                return@setOnEditorActionListener true
            }
            // Other editor actions are not consumed, so their default handling still runs.
            false
        }

    }

    override fun initialization() {
    }

    override fun doMoreInOnCreate() {
        findViewById<RecyclerView>(R.id.rv).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter=mEduicationRvAdaprer
        showKeyboard(findViewById<EditText>(R.id.et_text), false)
    }

    override fun onSingleClick(v: View) {
        if (v==findViewById<ImageView>(R.id.bar_iv_back)){
            finish()
        }
        else if (v==findViewById<ImageView>(R.id.iv_text_clear)){
            // Only the field is emptied; the listed results and mKeyword stay from the previous
            // search until a new one is submitted.
            findViewById<EditText>(R.id.et_text).setText("")
            showKeyboard(findViewById<EditText>(R.id.et_text), true)
        }
    }

    override fun psAPIselectInformationPage(data: InformationBean?) {
        // With no records, page 1 shows the no-data view, while a later page only stops load-more
        // and keeps the rows already listed.
        if(data==null||data.records==null||data.records.isEmpty()){
            if (mPageNum==1)
                findViewById<LoadingFrameLayout>(R.id.lfl).showNoData(getString(R.string.no_data))
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
        }
        else{
            findViewById<LoadingFrameLayout>(R.id.lfl).clear()
            // With mPageSize 20, a page of 20 records turns load-more on; a page of 7 does not
            // turn it on here.
            if (data.records.size>=mPageSize)
                findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)

            // Page 1 replaces the list and later pages append to it; after page 1 is added,
            // mPageNum becomes 2 for the next request.
            if (mPageNum==1)
                mEduicationRvAdaprer.clearAll()

            mEduicationRvAdaprer.addData(data.records,mKeyword)

            mPageNum++
        }
    }



    /**
     * When a request ends, both refresh-layout animations are finished so the load-more footer
     * stops spinning.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
        if (!visiable) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh()
        }
    }

    /**
     * Network and business errors both go to the same error view, whose retry re-sends the current
     * page request.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
    }
}
