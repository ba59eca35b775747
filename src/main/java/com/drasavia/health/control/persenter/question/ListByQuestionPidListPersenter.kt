/*
 * Loads a user's questions, either for given question ids or from a supplement endpoint when no
 * ids are given, and passes the nullable list to the view. The id array decides both whether
 * questionPidList enters the query map and, through selectAPI, which path mergeGetUrl builds on.
 */
package com.drasavia.health.control.persenter.question

import android.content.Context

import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class ListByQuestionPidListPersenter(
    private val context: Context,
    private val view: ListByQuestionPidListIF.View
) : ListByQuestionPidListIF.Data {

    override fun APIlistByQuestionPidList(userPid: Long, questionPidList: LongArray?) {
        val map = mutableMapOf<String, Any>(
            "userPid" to userPid
        )
        // A null array and an empty one are treated alike and leave the key out. For [3, 7, 12],
        // the value is the string "3,7,12".
        if (questionPidList != null && questionPidList.isNotEmpty()) {
            map["questionPidList"] = questionPidList.joinToString(",")
        }

        RetorfitTools
            .getInstance(context).APIlistByQuestionPidList(
                mergeGetUrl(
                    selectAPI(
                        !(null==questionPidList || questionPidList.isEmpty())
                    ), map
                )
            )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<List<QuestionVo>>(context) {

                override fun onSuccess(data: BaseData<List<QuestionVo>>) {

                    view.psAPIlistByQuestionPidList(data.data as List<QuestionVo>?)
                }

                // These handlers use the tag question/listByQuestionPidList for both paths.
                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("question/listByQuestionPidList", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("question/listByQuestionPidList", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("question/listByQuestionPidList", isLoading)
                }
            })
    }

    private fun selectAPI(isNotLNullIst: Boolean): String {
        return if (isNotLNullIst) {
            "question/listByQuestionPidList"
        } else {
            "question/getSupplementQuestions"
        }
    }
}
