/*
 * Fetches a user's result for questionnaire 26 as a single string. APIgetResultByQuestionnaire26
 * builds a GET path from serviceName and userPid with mergeGetUrl. It sends the path through
 * RetorfitTools and switches threads with RxHelper. The BaseObserver then forwards the string, or
 * any error or loading change, to the view, tagging error and loading calls with serviceName.
 */
package com.drasavia.health.control.persenter.aiaf

import android.content.Context

import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetResultByQuestionnaire26Persenter(private val context: Context, private val view: GetResultByQuestionnaire26IF.View):
    GetResultByQuestionnaire26IF.Data {
    /**
     * The 26 appears only in this path. No questionnaire id is added to the parameters.
     */
    private var serviceName: String = "questionnaire/getResultByQuestionnaire26"//接口名称

    override fun APIgetResultByQuestionnaire26(userPid: Long) {
        //region 新增约束条件参数 时改
        val map = mutableMapOf(
            "userPid" to userPid
        )//需要的参数
        // The query carries only userPid. It is not validated here.
        val service = mergeGetUrl(serviceName,map)
        //endregion

        RetorfitTools.getInstance(context).APIgetResultByQuestionnaire26(service)
            .compose(RxHelper.observableIO2Main(context))//线程处理
            .subscribe(object : BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {
                    // The string goes to the view unchanged.
                    view.psAPIgetResultByQuestionnaire26(data.data)
                }
                //自定义错误
                override fun onBusinessFailure(code: String, msg: String){
                    view.psBusinessError(serviceName,code,msg)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    // The message is the one built by BaseObserver. The view also receives
                    // serviceName to tell which request failed.
                    view.psShowErrorMsg(serviceName,errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(serviceName,isLoading)
                }

            })
    }
}
