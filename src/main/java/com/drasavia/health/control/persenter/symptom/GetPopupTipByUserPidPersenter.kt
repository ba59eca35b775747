/*
 * Fetches the popup tip for a user and delivers it, possibly null, to the view.
 * APIgetPopupTipByUserPid puts the user id and a constant device flag into an insertion-ordered
 * map. It gives the map and the path to mergeGetUrl, then subscribes a BaseObserver to the
 * transformed Retrofit observable. Success, business failure, failure and progress each map to one
 * view call.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.data.PopupTipVo
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetPopupTipByUserPidPersenter(private val context: Context, private val view: GetPopupTipByUserPidContract.View) : GetPopupTipByUserPidContract.Data {
    override fun APIgetPopupTipByUserPid(userPid: Long) {
        // The path is also the first argument of every error and loading callback, so a view that
        // handles several requests can tell which one a callback concerns.
        val host = "answer/getPopupTipByUserPid"
        val map = mutableMapOf<String, Any>()
        map["userPid"] = userPid
        map["deviceFlag"] = "e"
        RetorfitTools
            .getInstance(context)
            .APIgetPopupTipByUserPid(mergeGetUrl(host, map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<PopupTipVo>(context) {
                override fun onSuccess(data: BaseData<PopupTipVo>) {
                    view.psAPIgetPopupTipByUserPid(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError(host, code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(host, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(host, isLoading)
                }
            })
    }
}
