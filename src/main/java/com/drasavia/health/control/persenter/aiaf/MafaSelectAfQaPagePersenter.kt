/*
 * Requests one page of AiAfQABean entries from aiAtrialFibrillationWarning/selectAfQaPage via
 * RetorfitToolsMAFA rather than RetorfitTools, and reports back through MafaSelectAfQaPageIF.View.
 * The page number and size go into a map merged with the path by mergeGetUrl. The resulting call
 * is composed with the RxHelper transformer and subscribed with a BaseObserver. Success forwards
 * the payload, while failure, business failure and progress forward the endpoint path along with
 * their details.
 */
package com.drasavia.health.control.persenter.aiaf

import android.content.Context

import com.drasavia.health.control.data.AiAfQABean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class MafaSelectAfQaPagePersenter(private val context: Context, private val view: MafaSelectAfQaPageIF.View): MafaSelectAfQaPageIF.Data{

    override fun APImafaSelectAfQaPage(pageNum: Int,pageSize: Int) {

        // Unlike the RetorfitTools presenters, no fixed deviceFlag entry is added; only the two
        // paging values are sent.
        val map = mutableMapOf<String,Any>()
        map.put("pageNum",pageNum)
        map.put("pageSize",pageSize)

        RetorfitToolsMAFA.getInstance(context).APImafaSelectAfQaPage(mergeGetUrl("aiAtrialFibrillationWarning/selectAfQaPage",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<AiAfQABean>(context)
            {
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("aiAtrialFibrillationWarning/selectAfQaPage",errorMsg)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("aiAtrialFibrillationWarning/selectAfQaPage",code,msg)
                }

                override fun onSuccess(data: BaseData<AiAfQABean>) {
                    view.psAPImafaSelectAfQaPage(data.data)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("aiAtrialFibrillationWarning/selectAfQaPage",isLoading)
                }

            })
    }

}
