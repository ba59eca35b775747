/*
 * Loads one page of a patient's prescription history through RetorfitToolsMAFA and hands the
 * parsed PrescribeDrugsHistoryBean to the view. The page number, page size, patient id and
 * deviceFlag are joined to the endpoint path by mergeGetUrl. The request then passes through
 * RxHelper's transformer and is subscribed with a BaseObserver. That observer routes success,
 * business errors, failures and loading state to the view, each tagged with the endpoint path.
 */
package com.drasavia.health.control.persenter.drug

import android.content.Context
import com.drasavia.health.control.data.PrescribeDrugsHistoryBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetPrescribeDrugsHistoryPersenter(context: Context, v: GetPrescribeDrugsHistoryContract.View) : GetPrescribeDrugsHistoryContract.Data {

    private val context: Context
    private val v: GetPrescribeDrugsHistoryContract.View

    /**
     * Keeps the constructor arguments for building the request and for the observer callbacks.
     */
    init {
        this.v = v
        this.context = context
    }

    override fun APIgetPrescribeDrugsHistory(pageNum: Int, pageSize: Int, patientPid: Long) {
        val paramMap = mutableMapOf<String, Any>()
        // No check is made on the page values, so a zero or negative pageNum or pageSize goes out
        // exactly as passed.
        paramMap["pageNum"] = pageNum
        paramMap["pageSize"] = pageSize
        paramMap["patientPid"] = patientPid
        paramMap["deviceFlag"] = "e"
        // This call goes through RetorfitToolsMAFA, as the prescribing call does, while the config
        // requests use RetorfitTools.
        RetorfitToolsMAFA.getInstance(context)
            .APIgetPrescribeDrugsHistory(mergeGetUrl("prescribeDrugs/getPrescribeDrugsHistory", paramMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(
                object : BaseObserver<PrescribeDrugsHistoryBean>(context) {
                    override fun onSuccess(data: BaseData<PrescribeDrugsHistoryBean>) {
                        // The whole bean is forwarded, but the requested page number is not, so
                        // the view has to remember which page it asked for.
                        v.psAPIgetPrescribeDrugsHistory(data.data)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        // The endpoint path tag lets the view tell this failure apart from those
                        // of other requests it issues.
                        v.psBusinessError("prescribeDrugs/getPrescribeDrugsHistory", code, msg);
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        v.psShowErrorMsg("prescribeDrugs/getPrescribeDrugsHistory", errorMsg);
                    }

                    override fun onProgress(isLoading: Boolean) {
                        v.psShowLoading("prescribeDrugs/getPrescribeDrugsHistory", isLoading)
                    }
                })
    }

}
