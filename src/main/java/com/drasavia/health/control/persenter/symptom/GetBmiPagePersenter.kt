/*
 * Loads one page of BMI records for a patient from mafa/getBmiPage and passes the BMINewListBean
 * to the view. The page number, page size and patient id go into the query map, and mergeGetUrl
 * builds the request path from it. An anonymous BaseObserver routes success, errors and loading
 * state to the view, tagging the last three with the endpoint path.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.data.BMINewListBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetBmiPagePersenter(private val context: Context, private val view: GetBmiPageIF.View) : GetBmiPageIF.Data {
    override fun APIgetBmiPage(pageNum: Int, pageSize: Int, patientPid: Long) {
        // The arguments arrive in the order pageNum, pageSize, patientPid. So page 2 of 10 items
        // for patient 5 is the call APIgetBmiPage(2, 10, 5).
        val map = mutableMapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "patientPid" to patientPid
        )
        RetorfitTools.getInstance(context)
            .APIgetBmiPage(mergeGetUrl("mafa/getBmiPage", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object: BaseObserver<BMINewListBean>(context) {
                override fun onSuccess(data: BaseData<BMINewListBean>) {
                    view.psAPIgetBmiPage(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("mafa/getBmiPage", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("mafa/getBmiPage", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("mafa/getBmiPage", isLoading)
                }
            })
    }
}
