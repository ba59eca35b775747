/*
 * Submits a list of questionnaire answers and passes the SaveAnswersResultBean, together with the
 * answers that were submitted, to a SaveOtherAnswersContract.View. The parameters form one map
 * that goes whole to APIsaveOtherAnswers. The observable is composed with
 * RxHelper.observableIO2Main, and a BaseObserver forwards each callback to the view, tagged
 * "answer/saveAnswers2".
 */
package com.drasavia.health.control.persenter

import android.content.Context
import com.drasavia.health.control.data.AnswerBean2
import com.drasavia.health.control.data.SaveAnswersResultBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class SaveOtherAnswersPersenter(
    private val context: Context,
    internal val view: SaveOtherAnswersContract.View
) : SaveOtherAnswersContract.Data {

    /**
     * An override cannot redeclare default values, so any argument left out takes the contract's
     * value: -1 for aiAfWarnPid and 0 for type.
     */
    override fun savaAnswersOthers(
        answerList: List<AnswerBean2>,
        questionnairePid: Long,
        userPid: Long,
        aiAfWarnPid: Long,
        type: Int
    ) {
        val map = mutableMapOf<String, Any>(
            "deviceFlag" to "e",
            "answerList" to answerList,
            "questionnairePid" to questionnairePid,
            "userPid" to userPid,
            "type" to type
        )
        // Only sent when a warning pid was given
        if (aiAfWarnPid > 0) {
            // Both the default -1 and the value 0 leave this key out of the map, so only positive
            // values are sent.
            map["aiAfWarnPid"] = aiAfWarnPid
        }
        RetorfitTools.getInstance(context).APIsaveOtherAnswers(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<SaveAnswersResultBean>(context) {
                override fun onSuccess(data: BaseData<SaveAnswersResultBean>) {
                    // toMutableList gives the view a new list holding the answers that were sent,
                    // so it can pair them with the result.
                    view.psSavaAnswersOthers(data.data, answerList.toMutableList())
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("answer/saveAnswers2", errorMsg)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("answer/saveAnswers2", code, msg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("answer/saveAnswers2", isLoading)
                }
            })
    }
}
