/*
 * Fetches a page of AI atrial-fibrillation warnings for one user and time window from
 * aiAtrialFibrillationWarning/selectAiAfWInfoPage via RetorfitToolsMAFA, returning a
 * PageAIAFLastedInfoBean to MafaSelectAiAfWInfoPageIF.View. All five arguments become map entries
 * that mergeGetUrl joins with the path. The call runs through the RxHelper transformer and a
 * BaseObserver. Each observer callback forwards to the view, and the error and loading ones are
 * tagged with the endpoint path.
 */
package com.drasavia.health.control.persenter.aiaf

import android.content.Context

import com.drasavia.health.control.data.PageAIAFLastedInfoBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class MafaSelectAiAfWInfoPagePersenter(private val context: Context,private val view:MafaSelectAiAfWInfoPageIF.View):MafaSelectAiAfWInfoPageIF.Data
{

    override fun APImafaSelectAiAfWInfoPage(pageNum: Int, pageSize: Int, userPid: Long, startTime: String,endTime: String) {

        val map = mutableMapOf<String,Any>()
        map.put("pageNum",pageNum)
        map.put("pageSize",pageSize)
        map.put("userPid",userPid)
        // startTime and endTime are sent as the given strings; no format or ordering check happens
        // here, so callers must supply the form the server expects.
        map.put("startTime",startTime)
        map.put("endTime",endTime)

        RetorfitToolsMAFA.getInstance(context).APImafaSelectAiAfWInfoPage(mergeGetUrl("aiAtrialFibrillationWarning/selectAiAfWInfoPage",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<PageAIAFLastedInfoBean>(context){
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("aiAtrialFibrillationWarning/selectAiAfWInfoPage",errorMsg)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("aiAtrialFibrillationWarning/selectAiAfWInfoPage",code,msg)
                }

                override fun onSuccess(data: BaseData<PageAIAFLastedInfoBean>) {
                    view.psAPImafaSelectAiAfWInfoPage(data.data)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("aiAtrialFibrillationWarning/selectAiAfWInfoPage",isLoading)
                }

            })
    }


}
