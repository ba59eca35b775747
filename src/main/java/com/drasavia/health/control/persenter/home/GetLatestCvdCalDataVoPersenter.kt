/*
 * Loads the most recent CVD calculation result for one patient and delivers it to the view. The
 * call sends two GET parameters through RetorfitTools and schedules the stream with
 * RxHelper.observableIO2Main. A BaseObserver then routes the payload, business errors, transport
 * errors and loading state to the view. The request path doubles as the tag for the error and
 * loading reports.
 */
package com.drasavia.health.control.persenter.home

import android.content.Context
import com.drasavia.health.control.data.CVDResultbean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetLatestCvdCalDataVoPersenter(private val context: Context, private val view: GetLatestCvdCalDataVoIF.View) :
        GetLatestCvdCalDataVoIF.Data {

    override fun APIgetLatestCvdCalDataVo( patientPid:Long) {
        val api = "cvd/getLatestCvdCalDataVo"
        val param: MutableMap<String, Any> = mutableMapOf()
        // The patientPid argument is sent under the key userPid, not patientPid.
        param.put("userPid", patientPid)
        // deviceFlag is a fixed literal sent unchanged with every call.
        param.put("deviceFlag", "e")
        RetorfitTools.getInstance(context).
        APIgetLatestCvdCalDataVo(mergeGetUrl(api, param)).
                compose(RxHelper.observableIO2Main(context)).
                subscribe(object : BaseObserver<CVDResultbean>(context) {
                    override fun onSuccess(data: BaseData<CVDResultbean>) {
                        view.psAPIgetLatestCvdCalDataVo( data.data)
                    }
                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError(api,code, msg)
                    }
                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg(api,errorMsg)
                    }
                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading(api,isLoading)
                    }
                })
    }


}
