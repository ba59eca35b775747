/*
 * Loads a user's risk factor list and passes it to a RiskFactorListContract.View. mergeGetUrl
 * combines the userPid and the fixed deviceFlag with the "riskFactor/getRiskFactorList" path, and
 * the result goes to APIgetRiskFactorList. The observable is composed with
 * RxHelper.observableIO2Main before a BaseObserver subscribes. Each observer callback forwards to
 * the view, tagged with that same path string.
 */
package com.drasavia.health.control.persenter

import android.content.Context
import com.drasavia.health.control.data.RiskFactorBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class RiskFactorListPersenter(private val context: Context, private val view: RiskFactorListContract.View) : RiskFactorListContract.Data {
    override fun APIgetRiskFactorList(userPid:Long) {
        val map= mutableMapOf<String,Any>("userPid" to userPid,"deviceFlag" to "e")
        RetorfitTools.getInstance(context).APIgetRiskFactorList(mergeGetUrl("riskFactor/getRiskFactorList",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MutableList<RiskFactorBean>>(context) {
                override fun onSuccess(data: BaseData<MutableList<RiskFactorBean>>) {
                    // The observer is typed with MutableList, and the cast presents the data to
                    // the view as the read-only List type it declares.
                    view.psAPIgetRiskFactorList(data.data as List<RiskFactorBean> )
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("riskFactor/getRiskFactorList", errorMsg)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("riskFactor/getRiskFactorList", code, msg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("riskFactor/getRiskFactorList", isLoading)
                }
            })
    }
}
