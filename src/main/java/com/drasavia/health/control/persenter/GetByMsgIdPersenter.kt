/*
 * Loads a single message by pid and passes it to a GetByMsgIdContract.View. getByMsgId merges the
 * path and parameters with mergeGetUrl and requests through RetorfitTools.APIgetByMsgId. It then
 * forwards success, failures and loading state from the BaseObserver to the view.
 */
package com.drasavia.health.control.persenter

import android.content.Context
import com.drasavia.health.control.data.InformationMessageBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetByMsgIdPersenter internal constructor(
    private val context: Context,
    private val view: GetByMsgIdContract.View
) :
    GetByMsgIdContract.Data {

    /**
     * 根据Id获取消息
     */
    override fun getByMsgId(pid:Long) {
        // Serves as the mergeGetUrl path and as the tag on this call's error and loading
        // callbacks.
        val url = "mafa/getByMsgId"
        val apiParams = mutableMapOf<String, Any>()
        apiParams["deviceFlag"] = "e"
        // For pid 42 the map holds deviceFlag=e then pid=42, in insertion order, since
        // mutableMapOf keeps it.
        apiParams["pid"] = pid
        RetorfitTools.getInstance(context)
            .APIgetByMsgId(mergeGetUrl(url, apiParams))
            .compose(RxHelper.observableIO2Main<BaseData<InformationMessageBean>>(context))
            .subscribe(object : BaseObserver<InformationMessageBean>(context) {

                override fun onSuccess(data: BaseData<InformationMessageBean>) {
                    // The bean may be null and is passed on as is.
                    view.psGetByMsgId(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError(url, code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(url, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(url, isLoading)

                }
            })

    }

}
