/*
 * Requests a patient's blood-glucose records and reports the outcome to the view. mergeGetUrl
 * builds the GET url from the parameter map, and RxHelper.observableIO2Main is composed onto the
 * call. A BaseObserver sends the list, business errors, transport errors and loading state to this
 * contract's view methods.
 */
package com.drasavia.health.control.persenter.healthtree

import android.content.Context
import com.drasavia.health.control.data.BloodGlucoseListBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class BloodGlucoseListPersenter(private val context: Context, private val view: BloodGlucoseListContract.View) :
        BloodGlucoseListContract.Data {
    override fun APIbloodGlucoseList(patientPid: Long, size: Int) {
        // These are the same three parameters as the blood-fat request: deviceFlag is fixed to
        // "e", and the caller supplies size and patientPid.
        val map = mutableMapOf<String, Any>("size" to size, "patientPid" to patientPid, "deviceFlag" to "e")
        RetorfitTools.getInstance(context)
                .APIbloodGlucoseList(mergeGetUrl("mafa/bloodGlucoseList" ,map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<MutableList<BloodGlucoseListBean>>(context) {
                    override fun onSuccess(data: BaseData<MutableList<BloodGlucoseListBean>>) {
                        // data.data goes to the view unchanged, with no filtering or sorting here.
                        view.psAPIbloodGlucoseList(data.data)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError("mafa/bloodGlucoseList", code, msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg("mafa/bloodGlucoseList", errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("mafa/bloodGlucoseList", isLoading)
                    }

                })


    }
}
