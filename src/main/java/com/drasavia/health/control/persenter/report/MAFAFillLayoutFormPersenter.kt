/*
 * Submits a filled layout form for a patient and hands the returned message to the view. The
 * parameters go into a map that is passed directly to RetorfitToolsMAFA rather than through
 * mergeGetUrl, so no path string is built here. The path appears only as the tag in the callbacks.
 */
package com.drasavia.health.control.persenter.report

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class MAFAFillLayoutFormPersenter(private val context: Context, private val view: MAFAFillLayoutFormIF.View) :
    MAFAFillLayoutFormIF.Data {

    override fun APIMAFAFillLayoutForm(type: Int, subType: Int, patientPid: Long, json: String) {
        val hashMap: MutableMap<String, kotlin.Any?> = mutableMapOf()
        // changeFlag is always 1 for this submission.
        hashMap["changeFlag"] = 1
        hashMap["type"] = type
        hashMap["subType"] = subType
        hashMap["patientPid"] = patientPid
        // json is passed on as an already serialized string and is not checked here.
        hashMap["json"] = json
        RetorfitToolsMAFA.getInstance(context).APIMAFAFillLayoutForm(hashMap)
            .compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {
                    // The success payload is a String, forwarded unchanged as the view's message.
                    view.psAPIMAFAFillLayoutForm(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("layout/fillLayoutForm", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("layout/fillLayoutForm", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("layout/fillLayoutForm", isLoading)
                }
            })

    }
}
