/*
 * Requests a patient's drug plans and passes the outcome to the view. Unlike the mafa presenters,
 * it calls RetorfitToolsMAFA on the drugDict/getDrugPlanList path and sends a listType in place of
 * a size. The GET url comes from mergeGetUrl, RxHelper.observableIO2Main is composed on, and a
 * BaseObserver forwards results, errors and loading state.
 */
package com.drasavia.health.control.persenter.healthtree

import android.content.Context
import com.drasavia.health.control.data.DrugPlanBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class DrugPlanPersenter(private val context: Context, private val view: DrugPlanContract.View) :
        DrugPlanContract.Data {


    override fun APIgetDrugPlanList(patientPid: Long, listType: Int) {
        // listType is sent as given, with no local range check; deviceFlag is fixed to "e".
        val map = mutableMapOf<String, Any>("patientPid" to patientPid, "listType" to listType,"deviceFlag" to "e")
        RetorfitToolsMAFA.getInstance(context)
                .APIgetDrugPlanList(mergeGetUrl("drugDict/getDrugPlanList",map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<MutableList<DrugPlanBean>>(context) {
                    override fun onSuccess(data: BaseData<MutableList<DrugPlanBean>>) {
                        // The view's parameter is nullable, so it accepts whatever list value
                        // arrives here.
                        view.psAPIgetDrugPlanList(data.data)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError("drugDict/getDrugPlanList", code, msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg("drugDict/getDrugPlanList", errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("drugDict/getDrugPlanList", isLoading)
                    }

                })
    }
}
