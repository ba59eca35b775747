/*
 * Requests a patient's blood-pressure records and forwards the result to a
 * bloodPressureListContract view. The parameters pass through mergeGetUrl into a GET call on
 * RetorfitTools, with RxHelper.observableIO2Main composed on. The BaseObserver's four callbacks
 * map to the view's list, business-error, error-message and loading methods.
 */
package com.drasavia.health.control.persenter.healthtree

import com.drasavia.health.control.data.BloodPressureListBean
import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class BloodPressureListPersenter(private val context: Context, private val view: bloodPressureListContract.View) :
        bloodPressureListContract.Data {
    override fun APIbloodPressureList(patientPid: Long, size: Int) {
        // Only size and patientPid vary; deviceFlag is the constant "e", as in the other
        // presenters here.
        val map = mutableMapOf<String, Any>("size" to size, "patientPid" to patientPid, "deviceFlag" to "e")
        RetorfitTools.getInstance(context)
                .APIbloodPressureList(mergeGetUrl("mafa/bloodPressureList" ,map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<MutableList<BloodPressureListBean>>(context) {
                    override fun onSuccess(data: BaseData<MutableList<BloodPressureListBean>>) {
                        view.psAPIbloodPressureList(data.data)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError("mafa/bloodPressureList", code, msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg("mafa/bloodPressureList", errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        // isLoading is forwarded unchanged, so the view alone decides how loading
                        // appears.
                        view.psShowLoading("mafa/bloodPressureList", isLoading)
                    }

                })
    }
}
