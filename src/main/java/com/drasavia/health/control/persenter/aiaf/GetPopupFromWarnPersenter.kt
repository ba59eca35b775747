/*
 * Asks the server whether a warning popup should be shown to one user. APIgetPopupFromWarn first
 * rejects small user ids. For other ids it builds a GET path from serviceName and userPid and
 * sends it through RetorfitToolsMAFA, with threads switched by RxHelper. The BaseObserver
 * callbacks are forwarded to the view, and error and loading calls are tagged with serviceName.
 */
package com.drasavia.health.control.persenter.aiaf

import android.content.Context

import com.drasavia.health.control.data.PushFromWarnBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetPopupFromWarnPersenter(private val context: Context, private val view: GetPopupFromWarnIF.View):
    GetPopupFromWarnIF.Data {
    /**
     * Used in the path and in every error and loading callback.
     */
    private var serviceName: String = "aiAtrialFibrillationWarning/getPopupFromWarn"//接口名称

    override fun APIgetPopupFromWarn(userPid: Long) {
        // Any userPid of 1 or below stops here, so the view gets no success, error or loading
        // callback at all. For example, 0 or 1 returns at once, while 2 sends the request.
        if(userPid<=1){
            return
        }
        //region 新增约束条件参数 时改
        val map = mutableMapOf(
            "userPid" to userPid
        )//需要的参数
        // userPid is the only parameter that reaches the query.
        val service = mergeGetUrl(serviceName,map)
        //endregion

        RetorfitToolsMAFA.getInstance(context).APIgetPopupFromWarn(service)
            .compose(RxHelper.observableIO2Main(context))//线程处理
            .subscribe(object : BaseObserver<PushFromWarnBean>(context) {
                override fun onSuccess(data: BaseData<PushFromWarnBean>) {
                    // The popup data is passed to the view exactly as the envelope holds it.
                    view.psAPIgetPopupFromWarn(data.data)
                }
                //自定义错误
                override fun onBusinessFailure(code: String, msg: String){
                    view.psBusinessError(serviceName,code,msg)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(serviceName,errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    // Loading changes are reported only when the request was actually sent, that
                    // is, when userPid is above 1.
                    view.psShowLoading(serviceName,isLoading)
                }

            })
    }
}
