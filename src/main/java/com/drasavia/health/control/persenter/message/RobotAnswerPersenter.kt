/*
 * Sends a robot-answer request that holds only the parameters the caller actually supplied, and
 * passes the RobotBean result or any error to the view. Unlike the other presenters here, it hands
 * the map straight to RetorfitTools.APIrobotAnswer and does not merge it into a URL first.
 */
package com.drasavia.health.control.persenter.message

import android.content.Context
import com.drasavia.health.control.data.AnswerBean2
import com.drasavia.health.control.data.RobotBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class RobotAnswerPersenter(
    private val context: Context, private val view: RobotAnswerContract.View
) :RobotAnswerContract.Data{

    override fun APIrobotAnswer(
        pageId: Int,
        msgType: Int,
        answerList: List<AnswerBean2>?,
        questionnairePid: Long
    ) {
        // -1 marks an optional parameter that is left out of the request
        val map = mutableMapOf<String, Any>("deviceFlag" to "e")
        // For example, pageId 3 with msgType -1 and questionnairePid -1 gives a map of deviceFlag
        // and pageId only.
        if(pageId!=-1){
            map["pageId"] = pageId
        }
        if(msgType!=-1){
            map["msgType"] = msgType
        }
        if(questionnairePid.toInt()!=-1){
            map["questionnairePid"] = questionnairePid
        }
        // A null answerList leaves the key out, but an empty list is still sent.
        answerList?.let {
            map["answerList"] = it
        }
        RetorfitTools.getInstance(context).APIrobotAnswer(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<RobotBean>(context){
                override fun onSuccess(data: BaseData<RobotBean>) {
                    view.psAPIrobotAnswer(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("robot/robotAnswer",code,msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("robot/robotAnswer",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("robot/robotAnswer",isLoading)
                }

            })
    }

}
