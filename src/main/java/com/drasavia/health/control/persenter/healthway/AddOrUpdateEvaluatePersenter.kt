/*
 * Saves a food or sport evaluation and tells an AddOrUpdateEvaluateContract.View the result.
 * Unlike the list queries, the parameter map is passed to RetorfitTools as it is, not through
 * mergeGetUrl. The call then runs through RxHelper.observableIO2Main, with a BaseObserver
 * forwarding each outcome to the view.
 */
package com.drasavia.health.control.persenter.healthway

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class AddOrUpdateEvaluatePersenter(context: Context, view: AddOrUpdateEvaluateContract.View) : AddOrUpdateEvaluateContract.Data {
    private val context: Context = context
    private val view: AddOrUpdateEvaluateContract.View = view

    /**
     * rvPosotion never goes into the request. The observer closure keeps it, along with
     * foodEvaluate, and hands both back on success, so the view gets the values it sent even
     * though the reply carries only a string.
     */
    override fun APIaddOrUpdateEvaluate(pid: Long, associatedPid: Long, foodEvaluate: Int, type: Int, userPid: Long, rvPosotion: Int) {


        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["deviceFlag"] = "e"//设备标识
        paramsMap["pid"] = pid//评价pid
        paramsMap["associatedPid"] = associatedPid//饮食营养或运动pid
        paramsMap["foodEvaluate"] = foodEvaluate//评价类型
        paramsMap["type"] = type//饮食或运动评价
        paramsMap["userPid"] = userPid//用户pid

        RetorfitTools.getInstance(context).APIaddOrUpdateEvaluate(paramsMap)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(context) {
                    override fun onSuccess(data: BaseData<String>) {
                        view.psAPIaddOrUpdateEvaluate(data.data,foodEvaluate, rvPosotion)
                    }

                    // The foodSportEvaluate/addOrUpdateEvaluate string serves only as a label for
                    // the view, since it does not appear in the request call itself.
                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError("foodSportEvaluate/addOrUpdateEvaluate", code, msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg("foodSportEvaluate/addOrUpdateEvaluate", errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("foodSportEvaluate/addOrUpdateEvaluate", isLoading)
                    }

                })


    }

}
