/*
 * Issues the bind-or-unbind request through RetorfitTools, passing a parameter map, and forwards
 * the outcome to the view. On success, the server's message goes back to the view together with
 * the same type value the request was made with. Errors and loading state are tagged with the
 * endpoint path.
 */
package com.drasavia.health.control.persenter.config

import android.content.Context
import android.text.TextUtils
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class BindOrUnBindWxPersenter(context: Context, v: BindOrUnBindWxContract.View) : BindOrUnBindWxContract.Data {

    private val context: Context
    private val v: BindOrUnBindWxContract.View

    /**
     * Stores the constructor arguments so later requests can reach the network client and the
     * view.
     */
    init {
        this.v = v
        this.context = context
    }

    override fun APIbindOrUnBindWx(code: String, type: Int) {
        val paramMap = mutableMapOf<String, Any>()
        // deviceFlag is sent as a fixed value on every call.
        paramMap["deviceFlag"] = "e"
        paramMap["type"] = type
        // The code is only sent when present
        if (!TextUtils.isEmpty(code)){
            paramMap["code"] = code
        }
        RetorfitTools.getInstance(context)
            .APIbindOrUnBindWx(paramMap)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(
                object : BaseObserver<String>(context) {
                    override fun onSuccess(data: BaseData<String>) {
                        // type is the request's own argument captured by the closure, which pairs
                        // the reply with the action that was asked for.
                        v.psAPIbindOrUnBindWx(data.data, type)
                    }

                    // Inside this callback, code is the server's error code, which shadows the
                    // request's code parameter.
                    override fun onBusinessFailure(code: String, msg: String) {
                        v.psBusinessError("userInfo/bindOrUnBindWx", code, msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        v.psShowErrorMsg("userInfo/bindOrUnBindWx", errorMsg);
                    }

                    override fun onProgress(isLoading: Boolean) {
                        // The endpoint tag lets a view that shows loading for several requests
                        // tell this one apart.
                        v.psShowLoading("userInfo/bindOrUnBindWx", isLoading)
                    }
                })
    }
}
