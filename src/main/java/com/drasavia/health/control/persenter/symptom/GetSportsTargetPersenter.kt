/*
 * Fetches the sports target for a user and gives it to the view. The map holds the constant
 * deviceFlag first and the user id second, and mergeGetUrl combines them with the path. The
 * Retrofit observable goes through the RxHelper transformer and a BaseObserver subscribes. Success
 * passes data.data on unchanged, null included, while business failure, failure and progress reach
 * the view tagged with the path.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.data.SportTargetBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetSportsTargetPersenter(private val context: Context, private val view: GetSportsTargetContract.View) : GetSportsTargetContract.Data {

    /**
     * Only the context and view are kept as state, so each call starts a separate request with its
     * own observer.
     */
    override fun APIgetSportsTarget(userPid: Long) {
        val host = "sports/getSportsTarget"
        val map = mutableMapOf<String, Any>()
        map["deviceFlag"] = "e"
        map["userPid"] = userPid
        RetorfitTools
            .getInstance(context)
            .APIgetSportsTarget(mergeGetUrl(host, map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<SportTargetBean>(context) {
                override fun onSuccess(data: BaseData<SportTargetBean>) {
                    view.psAPIgetSportsTarget(data.data)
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
