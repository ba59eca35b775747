/*
 * Retrieves urine-related data (尿) from "baseInfo/getMyKidney" and reports back through the view.
 * APIgetMyKidney puts the fixed deviceFlag and the caller's subType into a GET URL and subscribes
 * after applying RxHelper.observableIO2Main. The BaseObserver overrides forward data, business
 * errors, failures and loading, each tagged with the path.
 */
package com.drasavia.health.control.persenter.mydata

import android.content.Context
import com.drasavia.health.control.data.MyDataKidney
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

/**
 * 尿
 */
class GetMyKidneyPersenter internal constructor(
    private val context: Context,
    private val view: GetMyKidneyContract.View
) : GetMyKidneyContract.Data {


    /**
     * With subType 4 the query holds deviceFlag=e and subType=4.
     */
    override fun APIgetMyKidney(subType: Int) {
        val map = mutableMapOf<String, Any>("deviceFlag" to "e")
        map["subType"] = subType


        RetorfitTools.getInstance(context)
            .APIgetMyKidney(mergeGetUrl("baseInfo/getMyKidney", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MyDataKidney>(context) {
                // A missing payload is passed on as null.
                override fun onSuccess(data: BaseData<MyDataKidney>) {
                    view.psAPIgetMyKidney(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("baseInfo/getMyKidney", code, msg)
                }

                // Only errorMsg is forwarded; e stays here.
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("baseInfo/getMyKidney", errorMsg)
                }


                // The path tag identifies which request is loading.
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("baseInfo/getMyKidney", isLoading)
                }
            })
    }
}
