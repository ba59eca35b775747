/*
 * Fetches food advice for a disease type and hands the single result to the view. No patient id is
 * sent: mergeGetUrl builds the GET url from diseaseType and deviceFlag alone.
 * RxHelper.observableIO2Main is composed onto the call, and a BaseObserver maps success, business
 * failure, transport failure and loading changes to the view.
 */
package com.drasavia.health.control.persenter.healthtree

import android.content.Context
import com.drasavia.health.control.data.FoodAdviceBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class FoodAdvicePersener(private val context: Context, private val view: FoodAdviceContract.View) :
        FoodAdviceContract.Data {

    override fun APIgetFoodAdvice(diseaseType: Int) {
        // diseaseType is passed through unchanged, with no local check of its value.
        val map = mutableMapOf<String, Any>("deviceFlag" to "e", "diseaseType" to diseaseType)
        RetorfitTools.getInstance(context)
                .APIgetFoodAdvice(mergeGetUrl("riskFactor/getFoodAdvice" ,map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<FoodAdviceBean>(context) {
                    override fun onSuccess(data: BaseData<FoodAdviceBean>) {
                        view.psAPIgetFoodAdvice(data.data)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError("riskFactor/getFoodAdvice", code, msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        // Transport errors reach the view as errorMsg only, tagged with the
                        // endpoint path.
                        view.psShowErrorMsg("riskFactor/getFoodAdvice", errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("riskFactor/getFoodAdvice", isLoading)
                    }

                })
    }
}
