/*
 * Loads a HomeDataBean from baseInfo/getHomeData and hands it to a HomeDataContract.View. Each
 * call first posts an ETagUserInfo event on the default EventBus. It then merges the endpoint path
 * with a fixed deviceFlag and subscribes to the RetorfitTools request, which routes success,
 * errors and loading state to the view.
 */
package com.drasavia.health.control.persenter

import android.content.Context

import com.drasavia.health.control.data.HomeDataBean
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

import org.greenrobot.eventbus.EventBus

class HomeDataPersenter(private val context: Context, private val view: HomeDataContract.View) : HomeDataContract.Data {
    override fun getHomeData() {
        // The event is posted before the request is built, so it goes out on every call, including
        // one whose request later fails.
        EventBus.getDefault().post(ETagUserInfo(7203))
        val map = mutableMapOf<String, Any>().apply {
            this["deviceFlag"] = "e"
        }
        val http = mergeGetUrl("baseInfo/getHomeData", map)
        RetorfitTools.getInstance(context)
            .APIgetHomeData(http)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<HomeDataBean>(context) {
                override fun onSuccess(data: BaseData<HomeDataBean>) {
                    view.psGetHomeData(data.data)
                }

                // Failure callbacks only tag the view call with the endpoint path and leave any
                // handling to the view.
                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("baseInfo/getHomeData", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("baseInfo/getHomeData", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("baseInfo/getHomeData", isLoading)
                }

            })
    }
}
