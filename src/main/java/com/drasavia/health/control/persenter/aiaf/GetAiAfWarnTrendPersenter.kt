/*
 * Fetches the AI atrial-fibrillation warning trend for one user. APIgetAiAfWarnTrend builds a GET
 * path from serviceName and userPid. It sends that path through RetorfitToolsMAFA rather than the
 * RetorfitTools used by most presenters here. RxHelper switches threads, and the BaseObserver
 * callbacks are forwarded to the view. Error and loading calls are tagged with serviceName.
 */
package com.drasavia.health.control.persenter.aiaf

import android.content.Context

import com.drasavia.health.control.data.AiAfWarnBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetAiAfWarnTrendPersenter(private val context: Context, private val view: GetAiAfWarnTrendIF.View):
    GetAiAfWarnTrendIF.Data {
    /**
     * This path is written in camel case, while the selectPage and getLasted presenters use a
     * hyphenated path.
     */
    private var serviceName: String = "aiAtrialFibrillationWarning/getAiAfWarnTrend"//接口名称

    override fun APIgetAiAfWarnTrend(userPid: Long) {
        //region 新增约束条件参数 时改
        val map = mutableMapOf(
            "userPid" to userPid
        )
        // Only userPid goes into the query. No device parameter is added, unlike the getLasted and
        // selectPage presenters.
        val service = mergeGetUrl(serviceName,map)
        //endregion

        RetorfitToolsMAFA.getInstance(context).APIgetAiAfWarnTrend(service)
            .compose(RxHelper.observableIO2Main(context))//线程处理
            .subscribe(object : BaseObserver<AiAfWarnBean>(context) {
                override fun onSuccess(data: BaseData<AiAfWarnBean>) {
                    // data.data may be null here, which the view's nullable parameter allows.
                    view.psAPIgetAiAfWarnTrend(data.data)
                }
                //自定义错误
                override fun onBusinessFailure(code: String, msg: String){
                    // The server's business code and message go to the view together with
                    // serviceName.
                    view.psBusinessError(serviceName,code,msg)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(serviceName,errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    // Loading changes are tagged with serviceName, the same as the error
                    // callbacks.
                    view.psShowLoading(serviceName,isLoading)
                }

            })
    }
}
