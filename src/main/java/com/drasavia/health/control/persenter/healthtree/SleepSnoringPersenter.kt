/*
 * Fetches a patient's snoring records and reports them to a SleepSnoringContract.View. The request
 * map holds patientPid, size and deviceFlag, and mergeGetUrl joins it with the endpoint path. The
 * call runs through RxHelper.observableIO2Main, and a BaseObserver routes success, business
 * failure, transport failure and loading state to the view.
 */
package com.drasavia.health.control.persenter.healthtree

import com.drasavia.health.control.data.SleepSnoringBean
import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class SleepSnoringPersenter(context: Context, view: SleepSnoringContract.View) : SleepSnoringContract.Data {
    private val context: Context = context
    private val view: SleepSnoringContract.View = view

    /**
     * size goes straight to the server as the number of records to query. It is not range-checked
     * here, so zero or negative values reach the server as given.
     */
    override fun APIsleepSnoringList(patientPid: Long, size: Int) {

        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["patientPid"] = patientPid//病人pid
        paramsMap["size"] = size//查询数量
        paramsMap["deviceFlag"] = "e"//设备标识

        RetorfitTools.getInstance(context).APIsleepSnoringList(mergeGetUrl("mafa/sleepSnoringList", paramsMap))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<MutableList<SleepSnoringBean>>(context) {
                    override fun onSuccess(data: BaseData<MutableList<SleepSnoringBean>>) {
                        // Elements arrive as SleepSnoringBean, the type ServiceApi declares for this
                        // reply.
                        view.psAPIsleepSnoringList(data.data)
                    }

                    // Business failures carry the server's code and message, and the endpoint path
                    // tags them for the view.
                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError("mafa/sleepSnoringList", code, msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg("mafa/sleepSnoringList", errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("mafa/sleepSnoringList", isLoading)
                    }

                })

    }

}
