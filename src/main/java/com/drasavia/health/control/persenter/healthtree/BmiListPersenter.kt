/*
 * Requests a patient's BMI records and delivers them to the view. The parameter map becomes a GET
 * url via mergeGetUrl, and RxHelper.observableIO2Main is composed onto the RetorfitTools call. A
 * BaseObserver forwards the list, business errors, transport errors and loading state, each tagged
 * with the endpoint path.
 */
package com.drasavia.health.control.persenter.healthtree

import android.content.Context
import com.drasavia.health.control.data.BMIListBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class BmiListPersenter(private val context: Context, private val view: BmiListContract.View) :
        BmiListContract.Data {

    override fun APIgetBmiList(patientPid: Long, size: Int) {
        val map = mutableMapOf<String, Any>("size" to size, "patientPid" to patientPid,"deviceFlag" to "e")
        RetorfitTools.getInstance(context)
                .APIgetBmiList(mergeGetUrl("mafa/getBmiList",map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<MutableList<BMIListBean>>(context) {
                    override fun onSuccess(data: BaseData<MutableList<BMIListBean>>) {
                        // The observer is typed with MutableList, but the view accepts a read-only
                        // List, which a MutableList satisfies.
                        view.psAPIgetBmiList(data.data)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError("mafa/getBmiList", code, msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        // Only errorMsg reaches the view; the Throwable is dropped here.
                        view.psShowErrorMsg("mafa/getBmiList", errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("mafa/getBmiList", isLoading)
                    }

                })
    }
}
