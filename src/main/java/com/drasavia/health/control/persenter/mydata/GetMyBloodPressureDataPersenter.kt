/*
 * Fetches blood-pressure data (血压) and reports the result and progress to a view.
 * APIgetMyBloodPressureData merges a fixed deviceFlag and the caller's subType into a GET URL for
 * "baseInfo/getMyBloodPressureData". It subscribes through RxHelper.observableIO2Main with a
 * BaseObserver whose four overrides each call one view method, all tagged with the same path.
 */
package com.drasavia.health.control.persenter.mydata

import android.content.Context
import com.drasavia.health.control.data.MyDataBloodPressureBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

/**
 * 血压
 */
class GetMyBloodPressureDataPersenter internal constructor(
    private val context: Context,
    private val view: GetMyBloodPressureDataContract.View
) : GetMyBloodPressureDataContract.Data {


    /**
     * For subType 3 the merged URL gets deviceFlag=e and subType=3. No other parameters are sent.
     */
    override fun APIgetMyBloodPressureData(subType: Int) {
        val map = mutableMapOf<String, Any>("deviceFlag" to "e")
        map["subType"] = subType


        RetorfitTools.getInstance(context)
            .APIgetMyBloodPressureData(mergeGetUrl("baseInfo/getMyBloodPressureData", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MyDataBloodPressureBean>(context) {
                // data.data is handed over as is; the view's parameter type allows null.
                override fun onSuccess(data: BaseData<MyDataBloodPressureBean>) {
                    view.psAPIgetMyBloodPressureData(data.data)
                }

                // Server-reported error codes stay separate from transport failures, which go
                // through onFailure.
                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("baseInfo/getMyBloodPressureData", code, msg)
                }

                // e is not forwarded; only the message text reaches the view.
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("baseInfo/getMyBloodPressureData", errorMsg)
                }


                // Show or hide progress for this endpoint tag.
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("baseInfo/getMyBloodPressureData", isLoading)
                }
            })
    }
}
