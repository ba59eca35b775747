/*
 * Loads a patient's psychology info list, limited by a size, and reports it to a view. All three
 * parameters are sent on every call, then go through mergeGetUrl, RetorfitTools,
 * RxHelper.observableIO2Main and a BaseObserver. The observer's callbacks each call one view
 * method, tagging failure and loading with the endpoint path.
 */
package com.drasavia.health.control.persenter.grade

import android.content.Context

import com.drasavia.health.control.data.DepressionScoreBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class PsychologyInfoListPersenter(
    private val context: Context,
    private val view: PsychologyInfoListContract.View
) : PsychologyInfoListContract.Data {
    /**
     * 查询心理信息列表
     */
    override fun APIpsychologyInfoList(patientPid: Long, size: Int) {
        val params = mutableMapOf<String, Any>()
        params["patientPid"] = patientPid
        // Sent unconditionally, so -1 or 0 is passed to the server as it stands; no value means
        // "omit".
        params["size"] = size
        params["deviceFlag"] = "e"
        // Identifies this request in the view's error and loading callbacks.
        val url = "mafa/psychologyInfoList"
        RetorfitTools.getInstance(context)
            .APIpsychologyInfoList(mergeGetUrl(url, params))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MutableList<DepressionScoreBean>>(context) {
                override fun onSuccess(data: BaseData<MutableList<DepressionScoreBean>>) {
                    // The view's parameter is a non-null List, and the data field is handed over
                    // without a null check.
                    view.psAPIpsychologyInfoList(data.data)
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
