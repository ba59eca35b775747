/*
 * Sends one request per APIgetByUserPidPsychologyInfo call and routes every outcome to the view
 * given at construction. The path and parameter map go through mergeGetUrl into RetorfitTools,
 * RxHelper's transformer is composed on, and a BaseObserver forwards each result to the view.
 * Nothing is stored between calls, so each call starts its own subscription.
 */
package com.drasavia.health.control.persenter.grade

import android.content.Context
import com.drasavia.health.control.data.PsychologyInfoBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetByUserPidPsychologyInfoPersenter(
    private val context: Context,
    private val view:GetByUserPidPsychologyInfoContract.View
): GetByUserPidPsychologyInfoContract.Data{
    override fun APIgetByUserPidPsychologyInfo(userPid: Long) {
        // mutableMapOf keeps insertion order, so for userPid 42 the map holds userPid=42 then
        // deviceFlag=e, and deviceFlag is a fixed value on every call.
        val map = mutableMapOf<String, Any>("userPid" to userPid, "deviceFlag" to "e")
        RetorfitTools.getInstance(context).APIgetByUserPidPsychologyInfo(mergeGetUrl("psychologyInfo/getByUserPid",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MutableList<PsychologyInfoBean>>(context){
                override fun onSuccess(data: BaseData<MutableList<PsychologyInfoBean>>) {
                    // The cast only widens MutableList to List and accepts null, so a missing list
                    // reaches the view as null.
                    view.psAPIgetByUserPidPsychologyInfo(data.data as List<PsychologyInfoBean>?)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // This tag repeats the path given to mergeGetUrl, so a path change needs every
                    // copy edited together.
                    view.psBusinessError("psychologyInfo/getByUserPid",code,msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("psychologyInfo/getByUserPid",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("psychologyInfo/getByUserPid",isLoading)
                }
            })
    }
}
