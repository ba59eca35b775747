/*
 * Fetches one QuestionVo for a given question and user through a GET URL and hands the nullable
 * result to the view. The parameters go into a map, mergeGetUrl combines that map with the
 * endpoint path, and the resulting string is passed to APIgetQuestionVoByUserPid. Business errors,
 * failures and loading changes go to the view's shared handlers, tagged
 * 'questionnaire/getQuestionVoByUserPid'.
 */
package com.drasavia.health.control.persenter.question

import android.content.Context

import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetQuestionVoByUserPidPersenter(
    private val context: Context,
    private val view: GetQuestionVoByUserPidIF.View
) : GetQuestionVoByUserPidIF.Data {

    override fun APIgetQuestionVoByUserPid(questionPid: Long, userPid: Long) {
        // mutableMapOf keeps insertion order, so entries reach mergeGetUrl as deviceFlag, userPid,
        // questionPid, with the Long ids stored as Any.
        val map = mutableMapOf<String, Any>(
            "deviceFlag" to "e",
            "userPid" to userPid,
            "questionPid" to questionPid
        )

        RetorfitTools
            .getInstance(context).APIgetQuestionVoByUserPid(mergeGetUrl("questionnaire/getQuestionVoByUserPid",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<QuestionVo>(context) {

                // data.data is forwarded unchanged, null included, because the view method accepts
                // QuestionVo?.
                override fun onSuccess(data: BaseData<QuestionVo>) {
                    view.psAPIgetQuestionVoByUserPid(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("questionnaire/getQuestionVoByUserPid", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("questionnaire/getQuestionVoByUserPid", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("questionnaire/getQuestionVoByUserPid", isLoading)
                }
            })
    }
}
