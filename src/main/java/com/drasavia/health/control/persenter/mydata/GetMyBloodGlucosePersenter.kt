/*
 * Requests blood-glucose data (血糖) for a given subType and forwards every outcome to the view.
 * APIgetMyBloodGlucose builds a GET URL for "baseInfo/getMyBloodGlucose" and runs the call through
 * RxHelper.observableIO2Main. A BaseObserver then sends the bean, business errors, failures and
 * loading state to the contract's view, tagging errors and loading with the endpoint path.
 */
package com.drasavia.health.control.persenter.mydata

import android.content.Context
import com.drasavia.health.control.data.MyDataBloodGlucoseBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

/**
 * 血糖
 */
class GetMyBloodGlucosePersenter internal constructor(
    private val context: Context,
    private val view: GetMyBloodGlucoseContract.View
) : GetMyBloodGlucoseContract.Data {


    /**
     * The map starts with deviceFlag "e", and subType is added to it. For subType 1 the query
     * carries deviceFlag=e and subType=1.
     */
    override fun APIgetMyBloodGlucose(subType: Int) {
        val map = mutableMapOf<String, Any>("deviceFlag" to "e")
        map["subType"] = subType


        RetorfitTools.getInstance(context)
            .APIgetMyBloodGlucose(mergeGetUrl("baseInfo/getMyBloodGlucose", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MyDataBloodGlucoseBean>(context) {
                // The view accepts a nullable bean, so a response without data is forwarded as
                // null, not filtered here.
                override fun onSuccess(data: BaseData<MyDataBloodGlucoseBean>) {
                    view.psAPIgetMyBloodGlucose(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("baseInfo/getMyBloodGlucose", code, msg)
                }

                // The Throwable is not passed on; the view sees only errorMsg.
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("baseInfo/getMyBloodGlucose", errorMsg)
                }


                // The path tag lets the view track loading for this request separately.
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("baseInfo/getMyBloodGlucose", isLoading)
                }
            })
    }
}
