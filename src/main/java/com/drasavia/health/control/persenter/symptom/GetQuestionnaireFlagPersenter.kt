/*
 * Fetches the questionnaire flag string for a user and hands it to the view. The map carries only
 * userPid and no device flag. The path and map go through mergeGetUrl into the Retrofit call,
 * whose observable passes through the RxHelper transformer before a BaseObserver subscribes. Each
 * observer callback forwards to one view method and is tagged with the path.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetQuestionnaireFlagPersenter(private val context: Context, private val view: GetQuestionnaireFlagIF.View) : GetQuestionnaireFlagIF.Data {


    override fun APIgetQuestionnaireFlag(userPid: Long) {
        val host = "questionnaire/getQuestionnaireFlag"
        val map = mutableMapOf<String, Any>()
        map["userPid"] = userPid
        RetorfitTools
            .getInstance(context)
            .APIgetQuestionnaireFlag(mergeGetUrl(host, map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {
                    view.psAPIgetQuestionnaireFlag(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError(host, code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(host, errorMsg)
                }

                // onProgress reports the loading state together with the path, so the view can
                // track the loading indicator for this request on its own.
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(host, isLoading)
                }
            })
    }
}
