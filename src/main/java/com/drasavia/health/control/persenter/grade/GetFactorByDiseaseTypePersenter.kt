/*
 * Issues one request per APIgetFactorByDiseaseType call and routes the reply to the view supplied
 * at construction. The map and path go through mergeGetUrl into RetorfitTools, RxHelper's
 * transformer is composed on, and a BaseObserver forwards success, business failure, failure and
 * loading state to the view under the path tag.
 */
package com.drasavia.health.control.persenter.grade

import android.content.Context
import com.drasavia.health.control.data.GradeInfluencFactorBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetFactorByDiseaseTypePersenter(
    private val context: Context,
    private val view:GetFactorByDiseaseTypeContract.View
): GetFactorByDiseaseTypeContract.Data{
    override fun APIgetFactorByDiseaseType(userPid: Long, diseaseType: Int) {
        // Among these presenters only this map has no deviceFlag entry, so for userPid 7 and
        // diseaseType 1 it holds userPid=7 then diseaseType=1.
        val map = mutableMapOf<String, Any>("userPid" to userPid,"diseaseType" to diseaseType)
        RetorfitTools.getInstance(context).APIgetFactorByDiseaseType(mergeGetUrl("riskFactor/getFactorByDiseaseType",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MutableList<GradeInfluencFactorBean>>(context){
                override fun onSuccess(data: BaseData<MutableList<GradeInfluencFactorBean>>) {
                    // The list goes to the view as received, mutable and possibly null, without
                    // the widening cast the other list presenters use.
                    view.psAPIgetFactorByDiseaseType(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("riskFactor/getFactorByDiseaseType",code,msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("riskFactor/getFactorByDiseaseType",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("riskFactor/getFactorByDiseaseType",isLoading)
                }
            })
    }
}
