/*
 * Loads one question per APIgetQuestionByPid call and forwards the outcome to the view passed at
 * construction. mergeGetUrl combines the path with the map for RetorfitTools, RxHelper's
 * transformer is composed on, and a BaseObserver relays success, business error, failure and
 * loading state under the path tag, so no state is kept between calls.
 */
package com.drasavia.health.control.persenter.grade

import android.content.Context
import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetQuestionByPidPersenter(
    private val context: Context,
    private val view:GetQuestionByPidContract.View
):GetQuestionByPidContract.Data{
    override fun APIgetQuestionByPid(questionPid: Int) {
        // For questionPid 5 the map holds deviceFlag=e then questionPid=5, in insertion order.
        val map = mutableMapOf<String, Any>("deviceFlag" to "e","questionPid" to questionPid)
        RetorfitTools.getInstance(context).APIgetQuestionByPid(mergeGetUrl("questionnaire/getQuestionByPid",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<QuestionVo>(context){
                override fun onSuccess(data: BaseData<QuestionVo>) {
                    view.psAPIgetQuestionByPid(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // Keep this literal and the two below equal to the path given to mergeGetUrl,
                    // since they are the tag for this request.
                    view.psBusinessError("questionnaire/getQuestionByPid",code,msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("questionnaire/getQuestionByPid",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("questionnaire/getQuestionByPid",isLoading)
                }
            })
    }
}
