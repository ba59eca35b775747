/*
 * Requests one page of a patient's blood pressure records and hands the parsed BPGradeBean to the
 * view. The three arguments become GET parameters merged into the request. The request passes
 * through RxHelper.observableIO2Main before a BaseObserver subscribes to it. Success, business
 * failure, transport failure and loading callbacks each go straight to the view, tagged with the
 * request path.
 */
package com.drasavia.health.control.persenter.home

import android.content.Context
import com.drasavia.health.control.data.BPGradeBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetBloodPressurePagePersenter(private val context: Context, private val view: GetBloodPressurePageIF.View) : GetBloodPressurePageIF.Data {

     override fun APIgetBloodPressurePage(pageNum: Int, pageSize: Int, patientPid: Long) {
        val api = "module/getBloodPressurePage"
        // pageNum and pageSize are sent exactly as given, with no range check here. For example, a
        // call with 2 and 10 sends pageNum 2 and pageSize 10.
        val param: MutableMap<String, Any> = mutableMapOf()
        param.put("pageNum", pageNum)
        param.put("pageSize", pageSize)
        // Unlike the module-content request, this endpoint takes the id under the key patientPid.
        param.put("patientPid", patientPid)
        RetorfitTools.getInstance(context).
        APIgetBloodPressurePage(mergeGetUrl(api, param)).
                compose(RxHelper.observableIO2Main(context)).
                subscribe(object : BaseObserver<BPGradeBean>(context) {
                    override fun onSuccess(data: BaseData<BPGradeBean>) {
                        view.psAPIgetBloodPressurePage(data.data)
                    }
                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError(api,code, msg)
                    }
                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg(api,errorMsg)
                    }
                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading(api,isLoading)
                    }
                })
    }
}
