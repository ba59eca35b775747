/*
 * Sends one request per APIgetCvdDValue call and forwards its result or failure to the view given
 * at construction. The path and map go through mergeGetUrl into RetorfitTools, RxHelper's
 * transformer is composed on, and a BaseObserver relays each outcome, so no state is kept between
 * calls.
 */
package com.drasavia.health.control.persenter.grade

import android.content.Context
import com.drasavia.health.control.data.GradeCVDChangeBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetCvdDValuePersenter(
    private val context: Context,
    private val view:GetCvdDValueContract.View
): GetCvdDValueContract.Data{
    override fun APIgetCvdDValue(diseaseType: Int) {
        // Keys keep insertion order with deviceFlag first, so diseaseType 2 gives deviceFlag=e
        // then diseaseType=2.
        val map = mutableMapOf<String, Any>("deviceFlag" to "e","diseaseType" to diseaseType)
        RetorfitTools.getInstance(context).APIgetCvdDValue(mergeGetUrl("riskFactor/getCvdDValue",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<GradeCVDChangeBean>(context){
                override fun onSuccess(data: BaseData<GradeCVDChangeBean>) {
                    view.psAPIgetCvdDValue(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // This tag matches the request path, and onFailure and onProgress use it too,
                    // so a path change needs all four copies edited.
                    view.psBusinessError("riskFactor/getCvdDValue",code,msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("riskFactor/getCvdDValue",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("riskFactor/getCvdDValue",isLoading)
                }
            })
    }
}
