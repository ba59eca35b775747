/*
 * Calls the heartRhythm/pushHealthPlanToModule endpoint for a user and disease type and passes the
 * returned HeanthPreamble or any failure to the view. It follows the same sequence as the other
 * presenters here: parameter map, mergeGetUrl with the path, RetorfitTools call, then
 * RxHelper.observableIO2Main. Finally a BaseObserver is subscribed, and each of its callbacks
 * forwards to one view method.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context

import com.drasavia.health.control.data.HeanthPreamble
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class PushHealthPlanToModulePersenter(private val context: Context, private val view: PushHealthPlanToModuleIF.View) : PushHealthPlanToModuleIF.Data {

    override fun APIpushHealthPlanToModule(userPid: Long, diseaseType: Int) {
        // With userPid 7 and diseaseType 2 the map becomes userPid to 7 and diseaseType to 2
        // before mergeGetUrl combines it with the path.
        val http = mutableMapOf("userPid" to userPid, "diseaseType" to diseaseType)
        RetorfitTools.getInstance(context).APIpushHealthPlanToModule(mergeGetUrl("heartRhythm/pushHealthPlanToModule", http)).compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<HeanthPreamble>(context) {
            override fun onSuccess(data: BaseData<HeanthPreamble>) {
                view.psAPIpushHealthPlanToModule(data.data)
            }

            override fun onBusinessFailure(code: String, msg: String) {
                view.psBusinessError("heartRhythm/pushHealthPlanToModule", code, msg)
            }

            override fun onFailure(e: Throwable, errorMsg: String) {
                view.psShowErrorMsg("heartRhythm/pushHealthPlanToModule", errorMsg)
            }

            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("heartRhythm/pushHealthPlanToModule", isLoading)
            }
        })

    }

}
