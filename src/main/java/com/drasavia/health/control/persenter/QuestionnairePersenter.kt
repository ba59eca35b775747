/*
 * Loads one questionnaire by pid and delivers it to a QuestionnaireContract.View. The pid and
 * fixed deviceFlag are merged with the endpoint path by mergeGetUrl before RetorfitTools issues
 * the call. The observer splits the outcome into success, business error, transport error and
 * loading updates for the view.
 */
package com.drasavia.health.control.persenter

import android.content.Context

import com.drasavia.health.control.data.QuestionnaireBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class QuestionnairePersenter(private val context: Context, private val view: QuestionnaireContract.View) : QuestionnaireContract.Data {
    override fun getQuestionnaire(pid: Long) {
        val map = mutableMapOf<String, Any>().apply {
            this["deviceFlag"] = "e"
            // pid is sent as given with no check here, so a zero or unknown id goes to the server
            // unchanged.
            this["pid"] = pid
        }
        val http = mergeGetUrl("questionnaire/getQuestionnaire", map)
        RetorfitTools.getInstance(context)
            .APIgetQuestionnaire(http)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<QuestionnaireBean>(context) {
                override fun onSuccess(data: BaseData<QuestionnaireBean>) {
                    view.psGetQuestionnaire(data.data)
                }

                // Error callbacks carry the endpoint path so the view can tell which request
                // failed.
                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("questionnaire/getQuestionnaire", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("questionnaire/getQuestionnaire", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("questionnaire/getQuestionnaire", isLoading)
                }

            })
    }
}
