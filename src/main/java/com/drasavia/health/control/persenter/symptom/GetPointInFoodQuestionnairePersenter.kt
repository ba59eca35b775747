/*
 * Requests an integer for one user from the food questionnaire endpoint and forwards it to the
 * view. The call builds a two-entry map and turns it into the request argument with mergeGetUrl.
 * It passes the Retrofit observable through the RxHelper transformer and subscribes. Each of the
 * observer's four callbacks forwards to one view method and uses the path as a tag.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetPointInFoodQuestionnairePersenter(private val context: Context, private val view: GetPointInFoodQuestionnaireContract.View) : GetPointInFoodQuestionnaireContract.Data {

    override fun APIgetPointInFoodQuestionnaire(userPid: Long) {
        val host = "foodDict/getPointInFoodQuestionnaire"
        val map = mutableMapOf<String, Any>()
        map["userPid"] = userPid
        // deviceFlag is a fixed value that is sent on every call, whatever the arguments are.
        map["deviceFlag"] = "e"
        RetorfitTools
            .getInstance(context)
            .APIgetPointInFoodQuestionnaire(mergeGetUrl(host, map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<Int>(context) {
                override fun onSuccess(data: BaseData<Int>) {
                    // data.data is passed on unchanged, so a null result reaches the view as null.
                    view.psAPIgetPointInFoodQuestionnaire(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError(host, code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(host, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(host, isLoading)
                }
            })
    }
}
