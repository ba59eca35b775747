/*
 * Requests a patient's short-range ECG list, sending each optional filter only when the caller
 * supplied it. The request then goes through the same chain as the other presenters: mergeGetUrl,
 * RetorfitTools, RxHelper.observableIO2Main and a BaseObserver. Each callback forwards to the
 * view, and the endpoint path tags the failure and loading calls.
 */
package com.drasavia.health.control.persenter.grade

import android.content.Context
import android.text.TextUtils

import com.drasavia.health.control.data.TwentyFourECGBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetShortRangeElectrocardiogramListPersenter(
    private val context: Context,
    private val view: GetShortRangeElectrocardiogramListContract.View
) : GetShortRangeElectrocardiogramListContract.Data {
    /**
     * 查询短程心电图列表
     */
    override fun APIshortRangeElectrocardiogramList(
        patientPid: Long,
        startTime: String,
        endTime: String,
        size: Int
    ) {
        val params = mutableMapOf<String, Any>()
        // deviceFlag and patientPid are always sent; the remaining three keys are optional.
        params["deviceFlag"] = "e"
        params["patientPid"] = patientPid
        // -1 is the default for size, so the key is omitted unless the caller passed another
        // value; 0 or a negative size other than -1 is still sent.
        if (size != -1){
            params["size"] = size
        }
        // TextUtils.isEmpty is true for null or a zero-length string, so empty times are skipped.
        // For example, with empty startTime and endTime and size 10, the map holds deviceFlag,
        // patientPid and size.
        if (!TextUtils.isEmpty(startTime)){
            params["startTime"] = startTime
        }
        if (!TextUtils.isEmpty(endTime)){
            params["endTime"] = endTime
        }
        // Reused as the tag in psBusinessError, psShowLoading and psShowErrorMsg.
        val url = "mafa/shortRangeElectrocardiogramList"
        RetorfitTools.getInstance(context)
            .APIshortRangeElectrocardiogramList(mergeGetUrl(url, params))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MutableList<TwentyFourECGBean>>(context) {
                override fun onSuccess(data: BaseData<MutableList<TwentyFourECGBean>>) {
                    // The observer is typed as a MutableList, which is passed where the view
                    // expects a nullable List.
                    view.psAPIshortRangeElectrocardiogramList(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError(url, code, msg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(url, isLoading)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(url, errorMsg)
                }
            })


    }
}
