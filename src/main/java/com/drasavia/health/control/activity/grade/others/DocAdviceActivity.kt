/*
 * Shows the doctor's past health advice as a list, requested on create through
 * GetHistoryHealthAdvicePersenter. The presenter answers through the contract callbacks: loading
 * and errors drive the LoadingFrameLayout lfl, and the result goes to psAPIgetHistoryHealthAdvice.
 * That method drops blank entries, then shows either a no-data state or the list. Tapping the
 * error layout repeats the same request.
 */
package com.drasavia.health.control.activity.grade.others

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.DocAcviceRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.DocHealthAdvice
import com.drasavia.health.control.persenter.grade.GetHistoryHealthAdviceContract
import com.drasavia.health.control.persenter.grade.GetHistoryHealthAdvicePersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_doc_advice.*

//医生历史建议
@Deprecated("")
class DocAdviceActivity : BaseActivity(), OnSingleClickListener, GetHistoryHealthAdviceContract.View {

    override fun setContentView() {
        setContentView(R.layout.activity_doc_advice)
    }

    override fun initialization() {
        tv_back.text = "医生历史建议"
    }

    override fun bindEvent() {
        // Both pull gestures are off, so the list is requested only in doMoreInOnCreate and from
        // the error layout's retry.
        srfl.setEnableRefresh(false)
        srfl.setEnableLoadMore(false)
        iv_back.setOnClickListener(this)
        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                mGetHistoryHealthAdvicePersenter.APIgetHistoryHealthAdvice()
            }
        })
    }

    override fun doMoreInOnCreate() {
        mGetHistoryHealthAdvicePersenter.APIgetHistoryHealthAdvice()
    }

    override fun onClick(v: View?) {
        // The super<OnSingleClickListener> qualifier picks that interface's onClick implementation
        // rather than any other inherited one.
        super<OnSingleClickListener>.onClick(v)
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> finish()
        }
    }

    //历史医生建议
    private val mGetHistoryHealthAdvicePersenter =
        GetHistoryHealthAdvicePersenter(this, this)

    // Filters the list in place, removing entries whose remark is null or "" (TextUtils.isEmpty
    // treats both as empty). For remarks "a", "" and null, only the first entry stays.
    override fun psAPIgetHistoryHealthAdvice(dataList: List<DocHealthAdvice>?) {
        //去掉没有内容的建议
        val iterator = dataList?.iterator() as MutableIterator<DocHealthAdvice>?
        while (iterator != null && iterator.hasNext()) {
            if (TextUtils.isEmpty(iterator.next().remark)) {
                iterator.remove()
            }
        }
        // Checked after filtering, so a null list, an empty list and a list whose remarks are all
        // blank all end in the no-data state.
        if (dataList.isNullOrEmpty()) {
            lfl.showNoData("无历史建议")
        } else {
            rv.layoutManager = LinearLayoutManager(this)
            rv.adapter = DocAcviceRvAdapter(dataList)
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        lfl.showLoadingVisibility(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        lfl.showError(msg)
    }

    // apiType and code are ignored, so business and transport errors both show msg in lfl, whose
    // error click retries.
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        lfl.showError(msg)
    }


    companion object {
        fun goIntent(context: Context) {
            context.run {
                startActivity(Intent(context, DocAdviceActivity::class.java))
            }
        }
    }
}
