/*
 * Sends one popup request per APIgetGradePopup call and forwards each outcome to the view given at
 * construction. mergeGetUrl turns the path and map into the argument for RetorfitTools, RxHelper's
 * transformer is composed on, and a BaseObserver relays success, business error, failure and
 * loading state with the path as tag.
 */
package com.drasavia.health.control.persenter.grade

import android.content.Context
import com.drasavia.health.control.data.GradePopupBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetGradePopupPersenter(
    private val context: Context,
    private val view:GetGradePopupContract.View
): GetGradePopupContract.Data{
    override fun APIgetGradePopup(diseaseType: Int) {
        // Insertion order puts diseaseType before deviceFlag, the reverse of the order in
        // GetCvdDValuePersenter.
        val map = mutableMapOf<String, Any>("diseaseType" to diseaseType,"deviceFlag" to "e")
        RetorfitTools.getInstance(context).APIgetGradePopup(mergeGetUrl("riskFactor/getGradePopup",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<GradePopupBean>(context){
                override fun onSuccess(data: BaseData<GradePopupBean>) {
                    view.psAPIgetGradePopup(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("riskFactor/getGradePopup",code,msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("riskFactor/getGradePopup",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    // Loading state goes out under the same path tag as the error callbacks.
                    view.psShowLoading("riskFactor/getGradePopup",isLoading)
                }
            })
    }
}
