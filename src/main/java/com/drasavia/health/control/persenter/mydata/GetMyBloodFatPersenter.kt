/*
 * Requests blood-fat data (the class label 血脂) and passes each stage of the request to a view.
 * APIgetMyBloodFat builds query parameters and turns them into a GET URL for
 * "baseInfo/getMyBloodFat". It then applies RxHelper.observableIO2Main and subscribes a
 * BaseObserver, which maps success, business error, failure and loading events to view callbacks.
 */
package com.drasavia.health.control.persenter.mydata

import android.content.Context
import com.drasavia.health.control.data.MyDataBloodFatBea
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

/**
 * 血脂
 */
class GetMyBloodFatPersenter internal constructor(
    private val context: Context,
    private val view: GetMyBloodFatContract.View
) : GetMyBloodFatContract.Data {


    /**
     * deviceFlag is fixed to "e" and only subType varies per call. With subType 2, mergeGetUrl
     * receives the path plus deviceFlag="e" and subType=2.
     */
    override fun APIgetMyBloodFat(subType: Int) {
        val map = mutableMapOf<String, Any>("deviceFlag" to "e")
        map["subType"] = subType


        RetorfitTools.getInstance(context)
            .APIgetMyBloodFat(mergeGetUrl("baseInfo/getMyBloodFat", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MyDataBloodFatBea>(context) {
                override fun onSuccess(data: BaseData<MyDataBloodFatBea>) {
                    view.psAPIgetMyBloodFat(data.data)
                }

                // The endpoint path tags the error so a view serving several requests can tell
                // which one failed.
                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("baseInfo/getMyBloodFat", code, msg)
                }

                // Only errorMsg reaches the view; the Throwable e is dropped here.
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("baseInfo/getMyBloodFat", errorMsg)
                }


                // Loading on and off is forwarded under the same path tag as the errors.
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("baseInfo/getMyBloodFat", isLoading)
                }
            })
    }
}
