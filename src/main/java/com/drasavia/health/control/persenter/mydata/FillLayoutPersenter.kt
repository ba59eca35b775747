/*
 * Submits a filled layout form and passes the server's reply to the view. APIfillLayoutForm puts
 * the JSON text, the patient id, the type and the subtype into a map with the fixed deviceFlag. It
 * hands the map to the RetorfitTools call and subscribes a BaseObserver that forwards each
 * outcome.
 */
package com.drasavia.health.control.persenter.mydata

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import kotlin.collections.mutableMapOf
import kotlin.to

/**
 * 提交布局表单
 */
class FillLayoutPersenter(private val context: Context, private val view: FillLayoutContract.View) :
    FillLayoutContract.Data {

    override fun APIfillLayoutForm(json: String, patientPid: String, type: Int, subType: Int) {
        // The json argument is stored as a single string value and is not parsed or checked here.
        var map = mutableMapOf(
            "deviceFlag" to "e",
            "json" to json,
            "patientPid" to patientPid,
            "type" to type,
            "subType" to subType
        )

        RetorfitTools.getInstance(context).APIfillLayoutForm(map).compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context){
                override fun onSuccess(data: BaseData<String>) {
                    view?.psAPIfillLayoutForm(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // All three non-success callbacks use the "mafa/fillLayoutForm" tag, so the
                    // view can match them to this request.
                    view?.psBusinessError("mafa/fillLayoutForm", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view?.psShowErrorMsg("mafa/fillLayoutForm", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view?.psShowLoading("mafa/fillLayoutForm", isLoading)
                }

            })
    }


}
