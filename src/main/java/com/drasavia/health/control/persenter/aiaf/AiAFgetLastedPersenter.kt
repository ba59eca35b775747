/*
 * Fetches the latest AIAF record for one user and passes it to the view. APIaiAFgetLasted turns
 * serviceName and a parameter map into a GET path with mergeGetUrl. It sends that path through the
 * RetorfitTools instance for the context and applies RxHelper's thread switch. Each BaseObserver
 * callback then goes to the matching view method, and errors and loading changes carry
 * serviceName.
 */
package com.drasavia.health.control.persenter.aiaf

import android.content.Context

import com.drasavia.health.control.data.AIAF
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class AiAFgetLastedPersenter(private val context: Context, private val view: AiAFgetLastedContract.View):
    AiAFgetLastedContract.Data {
    /**
     * Passed with every error and loading callback, so a view that serves several presenters can
     * tell which request reported.
     */
    private var serviceName: String = "ai-atrial-fibrillation-warning/getLasted"//接口名称

    override fun APIaiAFgetLasted(userPid: Long) {
        //region 新增约束条件参数 时改
        val map = mutableMapOf(
            "deviceType" to "e",
            "userPid" to userPid
        )//需要的参数
        // deviceType is always the literal "e". userPid is forwarded as given, with no range check
        // here.
        val service = mergeGetUrl(serviceName,map)
        //endregion

        RetorfitTools.getInstance(context).APIaiAFgetLasted(service)
            .compose(RxHelper.observableIO2Main(context))//线程处理
            .subscribe(object : BaseObserver<AIAF>(context) {
                override fun onSuccess(data: BaseData<AIAF>) {
                    // Hands the data field of the response envelope straight to the view, without
                    // any transformation.
                    view.psAPIaiAFgetLasted(data.data)
                }
                //自定义错误
                override fun onBusinessFailure(code: String, msg: String){
                    // Handles the case where the server answered with an error code instead of
                    // data. The code and message go to the view unchanged.
                    view.psBusinessError(serviceName,code,msg)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(serviceName,errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    // Forwards each loading change, so the view can show and hide its indicator
                    // for this request.
                    view.psShowLoading(serviceName,isLoading)
                }

            })
    }
}
