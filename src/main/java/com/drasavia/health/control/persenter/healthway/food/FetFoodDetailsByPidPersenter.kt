/*
 * Loads the details of a single food and passes them to FetFoodDetailsByPidContract.View.
 * APIgetFoodDetailsByPid builds a query map with the food id and the constant device flag. It
 * merges the map with the endpoint path through mergeGetUrl and sends the result with
 * RetorfitTools. The BaseObserver relays each outcome to the view. Error and loading calls are
 * labelled with the endpoint path, which must stay in step with the path passed to mergeGetUrl.
 */
package com.drasavia.health.control.persenter.healthway.food

import android.content.Context

import com.drasavia.health.control.data.FoodDetailsBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class FetFoodDetailsByPidPersenter(private val  context: Context, private val view: FetFoodDetailsByPidContract.View): FetFoodDetailsByPidContract.Data {

    override  fun APIgetFoodDetailsByPid(foodPid: Long) {
        //食物详情
        val paramMap = mutableMapOf<String, Any?>()
        // foodPid is sent without a check, so any Long, including zero or a negative value,
        // reaches the server. Problems come back only through the failure callbacks.
        paramMap["foodPid"] = foodPid
        paramMap["deviceFlag"] = "e"
        RetorfitTools.getInstance(context)
            .APIgetFoodDetailsByPid(mergeGetUrl("foodDict/getFoodDetailsByPid", paramMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<FoodDetailsBean>(context) {
                override fun onSuccess(data: BaseData<FoodDetailsBean>) {
                    // The possibly null payload is passed straight through. Any null handling
                    // belongs to the view.
                    view.psAPIgetFoodDetailsByPid(data.data)
                }
                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("foodDict/getFoodDetailsByPid",code, msg)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("foodDict/getFoodDetailsByPid",errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("foodDict/getFoodDetailsByPid",isLoading)
                }
            })

    }
}
