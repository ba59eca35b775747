/*
 * Loads one user's questionnaire answers that belong to a single AI atrial-fibrillation warning.
 * APIgetAnswersByQuestionnaire puts both ids and a fixed questionnaire id into a GET path. It
 * sends the path through RetorfitTools and switches threads with RxHelper. The BaseObserver
 * forwards the answer list, or any error or loading change, to the view. Error and loading calls
 * carry serviceName.
 */
package com.drasavia.health.control.persenter.aiaf

import android.content.Context

import com.drasavia.health.control.data.Answer
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetAnswersByQuestionnairePersenter(private val context: Context, private val view: GetAnswersByQuestionnaireIF.View):
    GetAnswersByQuestionnaireIF.Data {
    /**
     * Used both to build the request path and to tag error and loading callbacks.
     */
    private var serviceName: String = "answer/getAnswersByQuestionnaire"//接口名称

    /**
     * Both ids are required and are passed through without validation.
     */
    override fun APIgetAnswersByQuestionnaire(userPid: Long,aiAfWarnPid: Long) {
        //region 新增约束条件参数 时改
        val map = mutableMapOf(
            "userPid" to userPid,
            "questionnairePid" to 26,
            "aiAfWarnPid" to aiAfWarnPid
        )//需要的参数
        val service = mergeGetUrl(serviceName,map)
        //endregion

        RetorfitTools.getInstance(context).APIgetAnswersByQuestionnaire(service)
            .compose(RxHelper.observableIO2Main(context))//线程处理
            .subscribe(object : BaseObserver<MutableList<Answer>>(context) {
                override fun onSuccess(data: BaseData<MutableList<Answer>>) {
                    // Passes the list as the server returned it: it may be empty and is not sorted
                    // or filtered here.
                    view.psAPIgetAnswersByQuestionnaire(data.data)
                }
                //自定义错误
                override fun onBusinessFailure(code: String, msg: String){
                    view.psBusinessError(serviceName,code,msg)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(serviceName,errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    // Loading changes carry serviceName so the view can match them to this
                    // request.
                    view.psShowLoading(serviceName,isLoading)
                }

            })
    }
}
