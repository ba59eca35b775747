/*
 * Requests a Sport1Bean for a given type and passes the result and the request status to the view.
 * Unlike the user-based requests, the map holds no user id. Only the constant deviceFlag and the
 * type argument go to mergeGetUrl with the path. A BaseObserver subscribes to the transformed
 * Retrofit observable, and each of its callbacks forwards to one view method.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.data.Sport1Bean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetPrsonalizedPushPersenter(private val context: Context, private val view: GetPrsonalizedPushContarct.View) : GetPrsonalizedPushContarct.Data {

    override fun APIgetPrsonalizedPush(type:Int) {
        val host = "sports/getPrsonalizedPush"
        val map = mutableMapOf<String, Any>()
        map["deviceFlag"] = "e"
        // With type = 3, the map is {deviceFlag=e, type=3}, in insertion order.
        map["type"] = type
        RetorfitTools
            .getInstance(context)
            .APIgetPrsonalizedPush(mergeGetUrl(host, map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<Sport1Bean>(context) {
                override fun onSuccess(data: BaseData<Sport1Bean>) {
                    view.psAPIgetPrsonalizedPush(data.data)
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
