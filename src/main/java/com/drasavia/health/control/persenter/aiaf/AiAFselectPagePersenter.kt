/*
 * Requests a page of warning records for one user and delivers it to the view. APIaiAFselectPage
 * builds a GET path from serviceName and a parameter map with mergeGetUrl. It sends the path
 * through RetorfitTools and moves the work with RxHelper.observableIO2Main. The BaseObserver then
 * maps success, business errors, other failures and loading changes onto the view. Each view call
 * apart from success also passes serviceName.
 */
package com.drasavia.health.control.persenter.aiaf

import android.content.Context

import com.drasavia.health.control.data.AiAFPageBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class AiAFselectPagePersenter(private val context: Context, private val view: AiAFselectPageContract.View):
    AiAFselectPageContract.Data {
    /**
     * Identifies this request in the path and in every error and loading callback sent to the
     * view.
     */
    private var serviceName: String = "ai-atrial-fibrillation-warning/selectPage"//接口名称

    override fun APIaiAFselectPage(userPid: Long) {
        //region 新增约束条件参数 时改
        val map = mutableMapOf(
            "deviceType" to "e",
            "userPid" to userPid
        )//需要的参数
        // The map holds only deviceType, fixed at "e", and userPid. No page number or page size is
        // sent from this method.
        val service = mergeGetUrl(serviceName,map)
        //endregion

        RetorfitTools.getInstance(context).APIaiAFselectPage(service)
            .compose(RxHelper.observableIO2Main(context))//线程处理
            .subscribe(object : BaseObserver<AiAFPageBean>(context) {
                override fun onSuccess(data: BaseData<AiAFPageBean>) {
                    // Only the data field of the response envelope reaches the view.
                    view.psAPIaiAFselectPage(data.data)
                }
                //自定义错误
                override fun onBusinessFailure(code: String, msg: String){
                    // Business errors keep the server's code and message unchanged.
                    view.psBusinessError(serviceName,code,msg)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(serviceName,errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    // isLoading is forwarded on each change, so the view can toggle its indicator
                    // for this request alone.
                    view.psShowLoading(serviceName,isLoading)
                }

            })
    }
}
