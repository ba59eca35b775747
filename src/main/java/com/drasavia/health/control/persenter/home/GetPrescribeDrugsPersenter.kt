/*
 * Fetches a patient's prescribed drugs for the home screen and passes the HomeDrugBean to the
 * view. Each call sends patientPid and a fixed deviceFlag as GET parameters. The Observable is
 * composed with RxHelper.observableIO2Main. A BaseObserver forwards success, business failure,
 * transport failure and loading state to the view, each labelled with the request path.
 */
package com.drasavia.health.control.persenter.home

import android.content.Context
import com.drasavia.health.control.data.HomeDrugBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetPrescribeDrugsPersenter(private val context: Context, private val view: GetPrescribeDrugsContract.View) : GetPrescribeDrugsContract.Data {

    override fun APgetPrescribeDrugs( patientPid:Long) {
        val api = "home/getPrescribeDrugs"
        val param: MutableMap<String, Any> = mutableMapOf()
        param.put("patientPid", patientPid)
        // The same fixed deviceFlag literal is used by the other home requests that send this key.
        param.put("deviceFlag", "e")
        RetorfitTools.getInstance(context).
        APgetPrescribeDrugs(mergeGetUrl(api, param)).
                compose(RxHelper.observableIO2Main(context)).
                subscribe(object : BaseObserver<HomeDrugBean>(context) {
                    override fun onSuccess(data: BaseData<HomeDrugBean>) {
                        view.psAPgetPrescribeDrugs( data.data)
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
