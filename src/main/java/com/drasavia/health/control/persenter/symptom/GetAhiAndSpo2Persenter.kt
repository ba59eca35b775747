/*
 * Requests a list of AhiAndSpo2Bean records for a patient from mafa/getAhiAndSpo2 and delivers it,
 * possibly null, to the view. Optional time bounds are added to the query map before mergeGetUrl
 * builds the request path. The anonymous BaseObserver forwards success, business errors, failures
 * and loading states to the view. Each of the last three is tagged with the endpoint path.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import android.text.TextUtils
import com.drasavia.health.control.data.AhiAndSpo2Bean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetAhiAndSpo2Persenter(private val context: Context, private val view: GetAhiAndSpo2Contract.View) : GetAhiAndSpo2Contract.Data {
    override fun APIgetAhiAndSpo2(patientPid: Long, size: Int, startTime: String, endTime: String) {
        // The map mixes Long, Int and String values, so its inferred value type is Any. That is
        // what allows the String time bounds to be put in below.
        val map = mutableMapOf(
            "patientPid" to patientPid,
            "size" to size,
            "deviceFlag" to "e",
        )
        // Time bounds are sent only when given
        if (!TextUtils.isEmpty(startTime)) {
            // For example, a call with patient 7 and only the defaults leaves the map as
            // patientPid 7, size 30 and deviceFlag, with no time keys.
            map["startTime"] = startTime
        }
        if (!TextUtils.isEmpty(endTime)) {
            map["endTime"] = endTime
        }
        RetorfitTools.getInstance(context)
            .APIgetAhiAndSpo2(mergeGetUrl("mafa/getAhiAndSpo2", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object: BaseObserver<List<AhiAndSpo2Bean>>(context){
                override fun onSuccess(data: BaseData<List<AhiAndSpo2Bean>>) {
                    view.psAPIgetAhiAndSpo2(data.data as List<AhiAndSpo2Bean>?)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("mafa/getAhiAndSpo2", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("mafa/getAhiAndSpo2", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("mafa/getAhiAndSpo2", isLoading)
                }
            })
    }
}
