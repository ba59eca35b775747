/*
 * Queries a page of AI atrial-fibrillation warnings for a user and time window from
 * ai-atrial-fibrillation-warning/selectAiAfWInfoPage via RetorfitTools and returns an AfAiListBean
 * to SelectAiAfWInfoPageContract.View. Parameters go into a map merged with the path by
 * mergeGetUrl. The call then passes through the RxHelper transformer into a BaseObserver whose
 * callbacks forward to the view.
 */
package com.drasavia.health.control.persenter.aiaf

import android.content.Context

import com.drasavia.health.control.data.AfAiListBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class SelectAiAfWInfoPagePersenter(private val context: Context,internal val view:SelectAiAfWInfoPageContract.View):SelectAiAfWInfoPageContract.Data
{

    override fun APIselectAiAfWInfoPage(type: Int, userPid: Long, startTime: String,endTime: String,pageNum:Int,pageSize:Int)
    {

        // type is never put in the map, so it is not sent; it is only captured by the observer and
        // handed back on success.
        val map = mutableMapOf<String,Any>()
        map.put("deviceFlag","e")
        map.put("userPid",userPid)
        map.put("startTime",startTime)
        map.put("endTime",endTime)
        map.put("pageNum",pageNum)
        map.put("pageSize",pageSize)

        RetorfitTools.getInstance(context).APIselectAiAfWInfoPage(mergeGetUrl("ai-atrial-fibrillation-warning/selectAiAfWInfoPage",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<AfAiListBean>(context){
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("ai-atrial-fibrillation-warning/selectAiAfWInfoPage",errorMsg)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("ai-atrial-fibrillation-warning/selectAiAfWInfoPage",code,msg)
                }

                override fun onSuccess(data: BaseData<AfAiListBean>) {
                    // For example, a call with type 2 ends in psAPIselectAiAfWInfoPage(2, list),
                    // so the view can tell apart results of calls made with different types.
                    view.psAPIselectAiAfWInfoPage(type,data.data)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("ai-atrial-fibrillation-warning/selectAiAfWInfoPage",isLoading)
                }

            })
    }

}
