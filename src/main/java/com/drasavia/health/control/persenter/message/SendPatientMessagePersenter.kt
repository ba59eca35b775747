/*
 * Sends a message carrying patientPid and doctorPid through
 * RetorfitToolsMAFA.APIsendPatientMessage and relays the result to the view. Six fields go into
 * the map, with deviceFlag always "e". The call is composed with RxHelper.observableIO2Main.
 * BaseObserver then forwards success, business failure, other failure and loading changes to the
 * view, and tags the last three with message/sendPatientMessage.
 */
package com.drasavia.health.control.persenter.message

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class SendPatientMessagePersenter(
    private val context: Context, val view: SendPatientMessageContract.View
) : SendPatientMessageContract.Data{

    override fun APIsendPatientMessage(
        audioDuration: Int, identifyingText: String,link: String,patientPid: Long,doctorPid:Long
    ) {

        val map = mapOf(
            "deviceFlag" to "e",
            "audioDuration" to audioDuration,
            "identifyingText" to identifyingText,
            "link" to link,
            "patientPid" to patientPid,
            "doctorPid" to doctorPid
        ).toMutableMap()

        RetorfitToolsMAFA.getInstance(context)
            .APIsendPatientMessage(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {
                    // Of the fields sent, only link is handed back, and it is taken from the
                    // method's arguments, not from the response.
                    view.psAPIsendPatientMessage(data.data,link)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("message/sendPatientMessage",code,msg)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("message/sendPatientMessage",errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("message/sendPatientMessage",isLoading)
                }

            })
    }



}
