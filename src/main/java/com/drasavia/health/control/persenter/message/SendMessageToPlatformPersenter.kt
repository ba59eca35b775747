/*
 * Sends a message for one patient through RetorfitToolsMAFA.APIsendMessageToPlatform and reports
 * the outcome to the view. The request map is built once and passed to the call. On success the
 * same map goes back to the view, so the view sees exactly the fields that were sent. Failures and
 * loading changes are tagged with the platformCommunication/sendMessageToPlatform path.
 */
package com.drasavia.health.control.persenter.message

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class SendMessageToPlatformPersenter(
    private val context: Context, val view: SendMessageToPlatformContract.View
) : SendMessageToPlatformContract.Data{

    override fun APIsendMessageToPlatform(
        patientPid: Long,
        audioDuration: Int,
        identifyingText: String,
        link: String,
        commentType: Int
    ) {

        // deviceTypeHealth is fixed at 2 and deviceFlag at "e". Every other argument is sent as
        // given, including an empty text or link.
        val map = mapOf(
            "deviceFlag" to "e",
            "commentType" to commentType,
            "audioDuration" to audioDuration,
            "identifyingText" to identifyingText,
            "link" to link,
            "patientPid" to patientPid, //患者id
            "deviceTypeHealth" to 2,
        ).toMutableMap()

        RetorfitToolsMAFA.getInstance(context)
            .APIsendMessageToPlatform(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {
                    // The map instance captured from the request is passed back together with the
                    // server's string.
                    view.psAPIsendMessageToPlatform(data.data,map)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("platformCommunication/sendMessageToPlatform",code,msg)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("platformCommunication/sendMessageToPlatform",errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("platformCommunication/sendMessageToPlatform",isLoading)
                }

            })
    }



}
