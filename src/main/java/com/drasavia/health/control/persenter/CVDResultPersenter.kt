/*
 * Fetches cardiovascular risk results and hands them to a CVDResultContract.View. getCvdCalculate
 * sends only deviceFlag, merged with its path by mergeGetUrl. cvdCalculateByFactor sends ten
 * factor values as a map. Both go through RetorfitTools and RxHelper.observableIO2Main, and each
 * subscribes its own BaseObserver. That observer forwards success to the matching view method and
 * forwards business failure, other failure and loading state to the shared BaseView methods,
 * tagged with that method's url.
 */
package com.drasavia.health.control.persenter

import android.content.Context
import com.drasavia.health.control.data.CVDResultbean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class CVDResultPersenter internal constructor(
    private val context: Context,
    private val view: CVDResultContract.View
) :
    CVDResultContract.Data {


    /**
     * 获取-心血管风险参数
     */
    override fun getCvdCalculate() {
        // Both the argument to mergeGetUrl and the tag on this request's view callbacks, so the
        // view can tell it apart from cvdCalculateByFactor.
        val url = "riskFactor/cvdCalculate"
        val apiParams = mutableMapOf<String, Any>()
        apiParams["deviceFlag"] = "e"
        RetorfitTools.getInstance(context)
            .APIgetcvdCalculate(mergeGetUrl(url, apiParams))
            .compose(RxHelper.observableIO2Main<BaseData<CVDResultbean>>(context))
            .subscribe(object : BaseObserver<CVDResultbean>(context) {

                override fun onSuccess(data: BaseData<CVDResultbean>) {
                    view.psGetcvdCalculate(data.data)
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

    /**
     * 获取-自测心血管风险
     */
    override fun cvdCalculateByFactor(affluence: Int, atrialFibrillation: Int, cholesterol: Int, chronicNephropathy: Int, diabetic: Int, relativeHaveCvd: Int, rheumatoidArthritis: Int, sbp: Int, smoking: Int, weight: Int) {
        // Here the path is only a tag for the view callbacks; APIcvdCalculateByFactor receives
        // apiParams alone.
        val url = "riskFactor/cvdCalculateByFactor"
        val apiParams = mutableMapOf<String, Any>()
        apiParams["deviceFlag"] = "e"
        // Every factor is copied under a key equal to its parameter name. No value is checked
        // here, so the range each one accepts is left to the server.
        apiParams["affluence"] = affluence
        apiParams["atrialFibrillation"] = atrialFibrillation
        apiParams["cholesterol"] = cholesterol
        apiParams["chronicNephropathy"] = chronicNephropathy
        apiParams["diabetic"] = diabetic
        apiParams["relativeHaveCvd"] = relativeHaveCvd
        apiParams["rheumatoidArthritis"] = rheumatoidArthritis
        apiParams["sbp"] = sbp
        apiParams["smoking"] = smoking
        apiParams["weight"] = weight
        RetorfitTools.getInstance(context)
            .APIcvdCalculateByFactor(apiParams)
            .compose(RxHelper.observableIO2Main<BaseData<CVDResultbean>>(context))
            .subscribe(object : BaseObserver<CVDResultbean>(context) {

                override fun onSuccess(data: BaseData<CVDResultbean>) {
                    // data.data goes to a non-null parameter here, whereas getCvdCalculate's
                    // success path passes it to a nullable one.
                    view.psCvdCalculateByFactor(data.data)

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
