/*
 * Binds a doctor for a user and reports the result to a BindDocByPidContract.View. APIbindDocByPid
 * puts both ids and deviceFlag in a map, sends it through RetorfitToolsMAFA rather than
 * RetorfitTools, and routes the BaseObserver callbacks to the view.
 */
package com.drasavia.health.control.persenter

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class BindDocByPidPersenter internal constructor(
    private val context: Context,
    private val view: BindDocByPidContract.View
) :
    BindDocByPidContract.Data {

    /**
     * 绑定医生
     */
    override fun APIbindDocByPid(userPid:Long,pid:Long) {
        // Not passed to the request, which gets only apiParams; it serves only as the tag on the
        // view's error and loading callbacks.
        val url = "doctorUser/bindOperationChange"
        val apiParams = mutableMapOf<String, Any>()
        apiParams["deviceFlag"] = "e"
        // For example, userPid 7 and pid 3 give the map deviceFlag=e, userPid=7, pid=3, with the
        // Longs boxed as Any.
        apiParams["userPid"] = userPid
        apiParams["pid"] = pid
        RetorfitToolsMAFA.getInstance(context)
            .APIbindDocByPid(apiParams)
            .compose(RxHelper.observableIO2Main<BaseData<String>>(context))
            .subscribe(object : BaseObserver<String>(context) {

                override fun onSuccess(data: BaseData<String>) {
                    view.psAPIbindDocByPid(data.data)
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
