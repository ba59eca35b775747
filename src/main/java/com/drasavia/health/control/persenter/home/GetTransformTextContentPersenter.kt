/*
 * Requests a text content entry by pid and returns it to the view. The pid is sent as the only GET
 * parameter. The request is composed with RxHelper.observableIO2Main and observed by a
 * BaseObserver that maps the four outcomes onto view callbacks. The view here is a public
 * property, while the other presenters keep theirs private.
 */
package com.drasavia.health.control.persenter.home

import android.content.Context
import com.drasavia.health.control.data.TransformTextBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetTransformTextContentPersenter(private val context: Context, val view: GetTransformTextContentIF.View) :
        GetTransformTextContentIF.Data {

    override fun APIgetTransformTextContent( pid:Long) {
        val api = "textContent/getTransformTextContent"
        val param: MutableMap<String, Any> = mutableMapOf()
        param.put("pid", pid)
        RetorfitTools.getInstance(context)
                .APIgetTransformTextContent(mergeGetUrl(api, param))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<TransformTextBean>(context) {
                    override fun onSuccess(data: BaseData<TransformTextBean>) {
                        // The requested pid is passed back with the result so the view can match
                        // each response to its request when several are in flight.
                        view.psAPIgetTransformTextContent(pid, data.data)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError(api, code, msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg(api, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading(api, isLoading)
                    }
                })
    }
}
