/*
 * Requests a patient's blood-fat records and hands each outcome to the view. mergeGetUrl turns the
 * parameter map into a GET url, and the call is composed with RxHelper.observableIO2Main. An
 * anonymous BaseObserver then forwards the list, business errors, transport errors and loading
 * changes to the matching view methods.
 */
package com.drasavia.health.control.persenter.healthtree

import android.content.Context
import com.drasavia.health.control.data.BloodFatListBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class BloodFatListPersenter (private val context: Context, private val view: BloodFatListContract.View) :
        BloodFatListContract.Data {
    override fun APIbloodFatList(patientPid: Long, size: Int) {
        // deviceFlag is always "e"; only patientPid and size come from the caller.
        val map = mutableMapOf<String, Any>("patientPid" to patientPid, "size" to size, "deviceFlag" to "e")
        RetorfitTools.getInstance(context)
                .APIbloodFatList(mergeGetUrl("mafa/bloodFatList" ,map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<MutableList<BloodFatListBean>>(context) {
                    override fun onSuccess(data: BaseData<MutableList<BloodFatListBean>>) {
                        view.psAPIbloodFatList(data.data)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        // Every callback tags its view call with the same path used in the url, so
                        // the view can tell this request apart from others.
                        view.psBusinessError("mafa/bloodFatList", code, msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg("mafa/bloodFatList", errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("mafa/bloodFatList", isLoading)
                    }

                })
    }
}
