/*
 * Posts a prescription for a patient through RetorfitToolsMAFA and passes the server's reply
 * message to the view. Advice text, drug names, picture list, patient id and user id are placed in
 * one map with deviceFlag and sent as the request body argument. A BaseObserver forwards success,
 * business errors, failures and loading state, each non-success callback tagged with the endpoint
 * path.
 */
package com.drasavia.health.control.persenter.drug

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class PrescribeDrugsForPatientPersenter(context: Context, v: PrescribeDrugsForPatientContract.View) : PrescribeDrugsForPatientContract.Data {

    /**
     * The constructor arguments are kept for the network client lookup and for the observer's
     * context and view callbacks.
     */
    private val context = context
    private val v = v

    override fun APIprescribeDrugsForPatient(advice: String, drugsNameList: MutableList<String>, patientPid: Long, pictureList: MutableList<String>, userPid: Long) {
        val paramMap: MutableMap<String, Any> = mutableMapOf()
        paramMap["deviceFlag"] = "e"
        paramMap["advice"] = advice
        // The map stores the caller's list objects themselves, not copies.
        paramMap["drugsNameList"] = drugsNameList
        paramMap["patientPid"] = patientPid
        paramMap["pictureList"] = pictureList
        paramMap["userPid"] = userPid
        RetorfitToolsMAFA.getInstance(context)
            .APIprescribeDrugsForPatient(
                paramMap
            )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(
                object : BaseObserver<String>(context) {

                    override fun onSuccess(data: BaseData<String>) {
                        // The view method accepts String?, so the view must cope with a null
                        // message.
                        v.psAPIprescribeDrugsForPatient(data.data)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        // Business errors carry the server's code and message, tagged with the
                        // endpoint path so the view can tell which request failed.
                        v.psBusinessError("prescribeDrugs/prescribeDrugsForPatient", code, msg);
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        v.psShowErrorMsg("prescribeDrugs/prescribeDrugsForPatient", errorMsg);
                    }

                    override fun onProgress(isLoading: Boolean) {
                        // The loading flag is tagged with the same endpoint path, keeping it
                        // distinct from other requests the view may track.
                        v.psShowLoading("prescribeDrugs/prescribeDrugsForPatient", isLoading);
                    }

                }
            )
    }

}
