/*
 * Loads the supplement questions for one user and questionnaire and passes the nullable list to
 * the view. The two ids go into a map, which mergeGetUrl joins with the path
 * 'question/getQuestionnaireSupplementQuestions' to build the URL passed to
 * APIgetQuestionnaireSupplementQuestions. The observer reports success, business errors, failures
 * and loading changes to the view, tagging the last three with that same path.
 */
package com.drasavia.health.control.persenter.question

import android.content.Context

import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetQuestionnaireSupplementCVDPersenter(
    private val context: Context,
    private val view: GetQuestionnaireSupplementCVDIF.View
) : GetQuestionnaireSupplementCVDIF.Data {

    override fun APIgetQuestionnaireSupplementQuestions(userPid: Long, questionnairePid: Long) {
        // Unlike the single-question request, no deviceFlag entry is added, so the query carries
        // only the two ids.
        val map = mutableMapOf<String, Any>(
            "userPid" to userPid,
            "questionnairePid" to questionnairePid,
        )
        RetorfitTools.getInstance(context)
            .APIgetQuestionnaireSupplementQuestions(
                mergeGetUrl(
                    "question/getQuestionnaireSupplementQuestions",
                    map
                )
            )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MutableList<QuestionVo>>(context) {

                override fun onSuccess(data: BaseData<MutableList<QuestionVo>>) {

                    // The observer is typed with MutableList, so this cast only widens the type to
                    // the view's List<QuestionVo>? and lets a null payload pass through.
                    view.psAPIgetQuestionnaireSupplementQuestions(data.data as List<QuestionVo>?)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("question/getQuestionnaireSupplementQuestions", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("question/getQuestionnaireSupplementQuestions", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("question/getQuestionnaireSupplementQuestions", isLoading)
                }
            })
    }
}
