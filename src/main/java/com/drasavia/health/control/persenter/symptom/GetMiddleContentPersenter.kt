/*
 * Loads the middle content section for one user and disease type and reports the result to the
 * view. The request is built from the endpoint path and a three-entry parameter map. It is sent
 * through RetorfitTools with RxHelper.observableIO2Main, and each BaseObserver outcome is routed
 * to one view method carrying apiName.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.data.SymptomMiddleBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetMiddleContentPersenter(private val context: Context, private val view: GetMiddleContentContract.View) : GetMiddleContentContract.Data {
    override fun APIgetMiddleContent(userPid: Long, diseaseType: Int) {
        val apiName = "module/getMiddleContent"
        // diseaseType is sent as the raw Int with no range check. deviceFlag is always "e".
        val map = mutableMapOf(
            "userPid" to userPid,
            "diseaseType" to diseaseType,
            "deviceFlag" to "e"
        )
        RetorfitTools.getInstance(context)
            .APIgetMiddleContent( mergeGetUrl(apiName, map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<SymptomMiddleBean>(context) {
                override fun onSuccess(data: BaseData<SymptomMiddleBean>) {
                    // data.data may be null, and the view receives it unchanged.
                    view.psAPIgetMiddleContent(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError(apiName, code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(apiName, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(apiName, isLoading)
                }
            })
    }
}
