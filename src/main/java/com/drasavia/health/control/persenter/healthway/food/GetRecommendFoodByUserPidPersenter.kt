/*
 * Fetches recommended foods for one user and date and hands the result, or any failure or loading
 * state, to the view. The presenter builds a query map, passes it with the endpoint path to
 * mergeGetUrl, runs the resulting request through the RxHelper transformer, and subscribes a
 * BaseObserver whose four callbacks each forward to one view method. No state is kept between
 * calls, so each call starts a separate request.
 */
package com.drasavia.health.control.persenter.healthway.food

import com.drasavia.health.control.data.FoodUserByUserBean
import android.content.Context

import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class GetRecommendFoodByUserPidPersenter(private val context: Context, private val view: GetRecommendFoodByUserPidContract.View) : GetRecommendFoodByUserPidContract.Data{
    override fun APIgetRecommendFoodByUserPid(userPid: Long, date: String) {
        // The fixed deviceFlag is sent with both arguments, and date is passed on as given, with
        // no format check here.
        val map = mutableMapOf(
            "userPid" to userPid,
            "date" to date,
            "deviceFlag" to "e"
        )
        RetorfitTools.getInstance(context).APIgetRecommendFoodByUserPid(mergeGetUrl("foodDict/getRecommendFoodByUserPid", map))
            .compose(RxHelper.observableIO2Main(context)).subscribe(
                object : BaseObserver<MutableList<FoodUserByUserBean>>(context){
                    override fun onSuccess(data: BaseData<MutableList<FoodUserByUserBean>>) {
                        // The payload arrives as the list of FoodUserByUserBean that ServiceApi declares.
                        view.psAPIgetRecommendFoodByUserPid(data.data)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        // Every callback tags its view call with the same endpoint path, so a view
                        // serving several requests can tell which one reported.
                        view.psBusinessError("foodDict/getRecommendFoodByUserPid",code,msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg("foodDict/getRecommendFoodByUserPid",errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("foodDict/getRecommendFoodByUserPid",isLoading)
                    }
                }
            )
    }

}
