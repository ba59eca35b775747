/*
 * Fetches a user's condition data and passes it to the view. The upload presenters hand their map
 * straight to the call, but APIgetConditionData does not. Here mergeGetUrl combines the map with
 * the endpoint path, and the RetorfitTools call receives that result.
 */
package com.drasavia.health.control.persenter.mydata

import android.content.Context
import com.drasavia.health.control.data.MeasureBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl
import kotlin.collections.mutableMapOf
import kotlin.to

/**
 * 获取病情信息
 */
class GetConditionPersenter(private val context: Context, private val view: GetConditionContract.View) :
    GetConditionContract.Data {

    override fun APIgetConditionData(userPid: Long) {
        var map = mutableMapOf(
            "userPid" to userPid,
            "deviceFlag" to "e"
        )

        // The path passed to mergeGetUrl is the same string the callbacks below use as their tag.
        RetorfitTools.getInstance(context).APIgetConditionData(mergeGetUrl("baseInfo/getConditionData", map)).compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MeasureBean>(context){
                override fun onSuccess(data: BaseData<MeasureBean>) {
                    // The bean is forwarded with no cast or null check, which the view's nullable
                    // parameter allows.
                    view?.psAPIgetConditionData(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view?.psBusinessError("baseInfo/getConditionData", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view?.psShowErrorMsg("baseInfo/getConditionData", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view?.psShowLoading("baseInfo/getConditionData", isLoading)
                }

            })
    }


}
