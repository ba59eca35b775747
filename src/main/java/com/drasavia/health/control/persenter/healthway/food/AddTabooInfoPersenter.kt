/*
 * Adds items to a user's taboo list and reports back to AddTabooInfoContract.View. APIaddTabooInfo
 * fills a parameter map and hands the map itself to RetorfitTools, without building a GET URL as
 * the sibling persenters do. The BaseObserver forwards success to psAPIaddTabooInfo along with the
 * caller's position. Business errors, failures and loading changes are forwarded with the label
 * "tabooInfo/addTabooInfo", which appears only in these callbacks.
 */
package com.drasavia.health.control.persenter.healthway.food

import android.content.Context

import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

/**
 * Unlike the other persenters here, view is a public property, so callers can read it from
 * outside.
 */
class AddTabooInfoPersenter(private val  context: Context, val view: AddTabooInfoContract.View): AddTabooInfoContract.Data {




    override fun APIaddTabooInfo( associatedPids: List<Long>,tabooType:Int,userPid:Long, position:Int ) {
        //加入禁忌
        val paramMap = mutableMapOf<String, Any?>()

        paramMap["deviceFlag"] = "e"
        // The id list is stored whole as one map value. An empty list is sent as it is; nothing
        // checks for it.
        paramMap["associatedPids"] = associatedPids
        paramMap["tabooType"] = tabooType
        paramMap["userPid"] = userPid

        RetorfitTools.getInstance(context)
            .APIaddTabooInfo(paramMap)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {

                    // position is never sent to the server. The closure keeps it and returns it
                    // here, so the view can match the reply to the row that started the request.
                    view.psAPIaddTabooInfo(data.data,position)
                }
                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("tabooInfo/addTabooInfo",code, msg)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("tabooInfo/addTabooInfo",errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("tabooInfo/addTabooInfo",isLoading)
                }
            })

    }
}
