/*
 * Creates a target for a user and a disease type, then reports the reply to a
 * CreateTargetContract.View. The map of deviceFlag, diseaseType and userPid goes to
 * RetorfitTools.APIcreateTarget directly, not through mergeGetUrl. RxHelper.observableIO2Main
 * schedules the call, and a BaseObserver sends success, failures and loading state to the view.
 */
package com.drasavia.health.control.persenter.healthway

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class CreateTargetPersenter(context: Context, view: CreateTargetContract.View) : CreateTargetContract.Data {
    private val context: Context = context
    private val view: CreateTargetContract.View = view

    override fun APIcreateTarget(diseaseType: Int, userPid: Long) {

        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["deviceFlag"] = "e"//设备标识
        paramsMap["diseaseType"] = diseaseType//疾病类型
        paramsMap["userPid"] = userPid//用户pid

        RetorfitTools.getInstance(context).APIcreateTarget(paramsMap)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(context) {
                    override fun onSuccess(data: BaseData<String>) {
                        // The reply's string payload is passed on without parsing, and the view
                        // receives it as msg.
                        view.psAPIcreateTarget(data.data)
                    }

                    // The targetInfo/createTarget tag lets a view that serves several presenters
                    // tell which call failed.
                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError("targetInfo/createTarget", code, msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg("targetInfo/createTarget", errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("targetInfo/createTarget", isLoading)
                    }

                })

    }

}
