/*
 * Fetches info for a code through RetorfitTools. Instead of passing a map, the parameters are
 * joined to the endpoint path by mergeGetUrl and sent as one argument. The result arrives as
 * WxInfoData and is forwarded to the view with the code the call was made with. Errors and loading
 * state reach the view tagged with the endpoint path.
 */
package com.drasavia.health.control.persenter.config

import android.content.Context
import com.drasavia.health.control.data.WxInfoData
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetWxInfoPersenter(context: Context, v: GetWxInfoContract.View) : GetWxInfoContract.Data {

    private val context: Context
    private val v: GetWxInfoContract.View

    /**
     * Stores the constructor arguments for use when the request is built and its callbacks fire.
     */
    init {
        this.v = v
        this.context = context
    }

    override fun APIgetWxInfo(code: String) {
        val paramMap = mutableMapOf<String, Any>()
        paramMap["deviceFlag"] = "e"
        // Unlike the bind request, code is always added here, even when it is empty.
        paramMap["code"] = code
        // The same path string is given to mergeGetUrl and used in the error and loading tags
        // below, so changing the endpoint means changing every copy.
        RetorfitTools.getInstance(context)
            .APIgetWxInfo(mergeGetUrl("userInfo/getWxInfo",paramMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(
                object : BaseObserver<WxInfoData>(context) {
                    override fun onSuccess(data: BaseData<WxInfoData>) {
                        // code here is the request argument; in onBusinessFailure below, the same
                        // name refers to the server's error code instead.
                        v.psAPIgetWxInfo(data.data , code)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        v.psBusinessError("userInfo/getWxInfo", code, msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        v.psShowErrorMsg("userInfo/getWxInfo", errorMsg);
                    }

                    override fun onProgress(isLoading: Boolean) {
                        v.psShowLoading("userInfo/getWxInfo", isLoading)
                    }
                })
    }
}
