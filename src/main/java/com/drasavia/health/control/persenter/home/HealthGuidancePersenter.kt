/*
 * Loads health guidance content for the home screen, with no user or patient id in the request.
 * The only GET parameter is the fixed deviceFlag. The request goes through
 * RxHelper.observableIO2Main. A BaseObserver sends the payload, business and transport errors and
 * loading state to the view, using the path as the tag for the error and loading calls.
 */
package com.drasavia.health.control.persenter.home

import android.content.Context
import com.drasavia.health.control.data.HealthGuidanceBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class HealthGuidancePersenter(private val context: Context, private val view: HealthGuidanceContract.View) :
        HealthGuidanceContract.Data {
    override fun APIhealthGuidance() {
        val api = "home/healthGuidance"
        val param: MutableMap<String, Any> = mutableMapOf()
        // Because no id is sent, every call from this presenter requests the same resource.
        param.put("deviceFlag", "e")
        RetorfitTools.getInstance(context).
        APIhealthGuidance(mergeGetUrl(api, param)).
                compose(RxHelper.observableIO2Main(context)).
                subscribe(object : BaseObserver<HealthGuidanceBean>(context) {
                    override fun onSuccess(data: BaseData<HealthGuidanceBean>) {
                        view.psAPIhealthGuidance( data.data )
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
