/*
 * Requests the VIP ad data and reports every outcome to the AdVipContract.View given at
 * construction. getVipAd sends the request through RetorfitTools, composes the stream with
 * RxHelper.observableIO2Main and subscribes a BaseObserver. That observer forwards success,
 * business failure, other failure and loading state to the view.
 */
package com.drasavia.health.control.persenter

import android.content.Context
import com.drasavia.health.control.data.AdVipBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class AdVipPersenter internal constructor(
    private val context: Context,
    private val view: AdVipContract.View
) :
    AdVipContract.Data {

    /**
     * 获取广告信息
     */
    override fun getVipAd() {
        // Used both as the path passed to mergeGetUrl and as the tag the view receives with its
        // loading and error callbacks.
        val url = "mafa/getVipAd"
        val apiParams = mutableMapOf<String, Any>()
        apiParams["deviceFlag"] = "e"
        RetorfitTools.getInstance(context)
            .APIgetVipAd(mergeGetUrl(url, apiParams))
            .compose(RxHelper.observableIO2Main<BaseData<AdVipBean>>(context))
            .subscribe(object : BaseObserver<AdVipBean>(context) {

                override fun onSuccess(data: BaseData<AdVipBean>) {
                    // data.data may be null, and the view's parameter is nullable, so it is passed
                    // on unchecked.
                    view.psGetVipAd(data.data)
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
