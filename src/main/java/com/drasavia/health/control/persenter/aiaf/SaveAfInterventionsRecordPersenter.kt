/*
 * Saves an atrial-fibrillation intervention record through RetorfitToolsMAFA and reports the
 * outcome to SaveAfInterventionsRecordIF.View. Unlike the query presenters, the parameter map goes
 * straight to the API method instead of through mergeGetUrl, so the endpoint path appears only in
 * the callbacks' tags. The call is composed with the RxHelper transformer and subscribed with a
 * BaseObserver typed to String, whose payload becomes the view's message.
 */
package com.drasavia.health.control.persenter.aiaf

import android.content.Context

import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class SaveAfInterventionsRecordPersenter(private val context: Context,private val view:SaveAfInterventionsRecordIF.View):SaveAfInterventionsRecordIF.Data
{
    override fun APIsaveAfInterventionsRecord(afQaPid: Long, type: Int,userPid: Long)
    {
        // All three values are sent together, and type is passed as an Int without any range
        // check.
        val map = mutableMapOf<String,Any>()
        map.put("afQaPid",afQaPid)
        map.put("type",type)
        map.put("userPid",userPid)
        RetorfitToolsMAFA.getInstance(context).APIsaveAfInterventionsRecord(map).compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context)
            {
                override fun onSuccess(data: BaseData<String>) {
                    view.psAPIsaveAfInterventionsRecord(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("aiAtrialFibrillationWarning/saveAfInterventionsRecord",code,msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("aiAtrialFibrillationWarning/saveAfInterventionsRecord",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("aiAtrialFibrillationWarning/saveAfInterventionsRecord",isLoading)
                }

            })
    }

}
