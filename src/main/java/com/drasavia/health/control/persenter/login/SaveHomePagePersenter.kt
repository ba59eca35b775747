/*
 * Submits a list of question answers for a user and passes the server's string reply to a
 * SaveHomePageContract.View. Unlike the presenters that build a query, it hands its parameter map
 * straight to RetorfitTools without calling mergeGetUrl.
 */
package com.drasavia.health.control.persenter.login

import android.content.Context

import com.drasavia.health.control.data.QuestionAnswerBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class SaveHomePagePersenter(private val context: Context, private val view: SaveHomePageContract.View) :
    SaveHomePageContract.Data {
    override fun APIsaveHomePage(
        answerList: List<QuestionAnswerBean>,
        userPid: Long
    ) {
        // The map holds a list of QuestionAnswerBean alongside scalar values, which is why its
        // value type is Any?.
        val map: MutableMap<String, Any?> = mutableMapOf()
        map["deviceFlag"] = "e"
        // An empty answerList is still sent unchanged, because nothing here checks its size.
        map["answerList"] = answerList
        map["userPid"] = userPid
        RetorfitTools.getInstance(context).APIsaveHomePage(
            map
        ).compose(RxHelper.observableIO2Main(context)).subscribe(
            object : BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {
                    view.psAPIsaveHomePage(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // The request itself carries no path string, so these tags are the only place
                    // this class names baseInfo/saveHomePage.
                    view.psBusinessError("baseInfo/saveHomePage", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("baseInfo/saveHomePage", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("baseInfo/saveHomePage", isLoading)
                }
            })
    }
}
