/*
 * Fetches one AI atrial-fibrillation warning record by its pid through RetorfitTools and hands the
 * result to a GetWarnRecordByPidContract.View. The request is built from a parameter map merged
 * with the endpoint path by mergeGetUrl, composed with the RxHelper transformer, then subscribed
 * with a BaseObserver. Each of its four callbacks forwards to the view, and all but success also
 * pass the endpoint path as their first argument.
 */
package com.drasavia.health.control.persenter.aiaf

import android.content.Context

import com.drasavia.health.control.data.AfAiRecordBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class GetWarnRecordByPidPersenter(private val context: Context, private val view:GetWarnRecordByPidContract.View): GetWarnRecordByPidContract.Data
{
    override fun APIgetWarnRecordByPid(aiAfWarnPid:Long)
    {
        val map = mutableMapOf<String,Any>()
        // deviceFlag is fixed to "e" on every call; only aiAfWarnPid varies between requests.
        map.put("deviceFlag","e")
        map.put("aiAfWarnPid",aiAfWarnPid)

        RetorfitTools.getInstance(context).APIgetWarnRecordByPid(mergeGetUrl("ai-atrial-fibrillation-warning/getWarnRecordByPid",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<AfAiRecordBean>(context){
                override fun onSuccess(data: BaseData<AfAiRecordBean>) {
                    // The view receives the payload unwrapped from BaseData, not the wrapper
                    // itself.
                    view.psAPIgetWarnRecordByPid(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("ai-atrial-fibrillation-warning/getWarnRecordByPid",code,msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("ai-atrial-fibrillation-warning/getWarnRecordByPid",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("ai-atrial-fibrillation-warning/getWarnRecordByPid",isLoading)
                }

            })
    }
}
