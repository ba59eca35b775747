/*
 * Loads height and weight data (身高体重) for a subType and relays the result to the view.
 * APIgetMyHeightWeight builds parameters and converts them, via mergeGetUrl, into a GET request
 * for "baseInfo/getMyHeightWeight". The Observable is composed with RxHelper.observableIO2Main,
 * and a BaseObserver routes data, errors and loading changes to the contract's view.
 */
package com.drasavia.health.control.persenter.mydata

import android.content.Context
import com.drasavia.health.control.data.MyDataWeightBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

/**
 * 身高体重
 */
class GetMyHeightWeightPersenter internal constructor(
    private val context: Context,
    private val view: GetMyHeightWeightContract.View
) : GetMyHeightWeightContract.Data {


    /**
     * deviceFlag is "e" on every call; subType comes from the caller. For subType 0 both pairs go
     * to mergeGetUrl.
     */
    override fun APIgetMyHeightWeight(subType: Int) {
        val map = mutableMapOf<String, Any>("deviceFlag" to "e")
        map["subType"] = subType


        RetorfitTools.getInstance(context)
            .APIgetMyHeightWeight(mergeGetUrl("baseInfo/getMyHeightWeight", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MyDataWeightBean>(context) {
                // May deliver null, matching the nullable view parameter.
                override fun onSuccess(data: BaseData<MyDataWeightBean>) {
                    view.psAPIgetMyHeightWeight(data.data)
                }

                // Business errors carry the server's code and msg, tagged with the endpoint path.
                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("baseInfo/getMyHeightWeight", code, msg)
                }

                // The exception itself is discarded; the view gets errorMsg.
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("baseInfo/getMyHeightWeight", errorMsg)
                }


                // Progress updates share the path tag used above.
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("baseInfo/getMyHeightWeight", isLoading)
                }
            })
    }
}
