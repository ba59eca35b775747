/*
 * Sends a new target and its type to the server and passes the outcome to the view.
 * APIaddNewTarget builds a parameter map and hands it to the RetorfitTools call. A BaseObserver is
 * subscribed to that call, and each of its four callbacks reports back to the view.
 */
package com.drasavia.health.control.persenter.mydata

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import kotlin.collections.mutableMapOf
import kotlin.to

/**
 * 添加新的目标物
 */
class AddNewTargetPersenter(private val context: Context, private val view: AddNewTargetContact.View) :
    AddNewTargetContact.Data {

    override fun APIaddNewTarget(target: String, targetType: Int) {
        // deviceFlag is fixed to "e", as it is in every presenter here; target and targetType go
        // in unchanged.
        var map = mutableMapOf(
            "deviceFlag" to "e",
            "target" to target,
            "targetType" to targetType
        )
        RetorfitTools.getInstance(context).APIaddNewTarget(map).compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context){
                override fun onSuccess(data: BaseData<String>) {
                    view?.psAPIaddNewTarget(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // The error, failure and loading reports all carry the same endpoint string,
                    // so the view can tell which request they came from.
                    view?.psBusinessError("targetInfo/addNewTarget", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view?.psShowErrorMsg("targetInfo/addNewTarget", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view?.psShowLoading("targetInfo/addNewTarget", isLoading)
                }

            })
    }


}
