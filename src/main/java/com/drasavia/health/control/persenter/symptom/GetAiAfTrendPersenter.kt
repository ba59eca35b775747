/*
 * Fetches trend data for one user from a start time and passes the AIAFTrendBean to the view.
 * Unlike the other presenters here, it goes through the RetorfitToolsMAFA client rather than
 * RetorfitTools. The observer callbacks map to the view in the same way, tagged with the
 * aiAtrialFibrillationWarning/getAiAfTrend path.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.data.AIAFTrendBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetAiAfTrendPersenter(private val context: Context, private val view: GetAiAfTrendIF.View) : GetAiAfTrendIF.Data {
    override fun APgetAiAfTrend(userPid: Long, startTime: String) {
        // No end time is taken. The query holds only userPid and startTime, and startTime is
        // included even when it is empty.
        val map = mutableMapOf(
            "userPid" to userPid,
            "startTime" to startTime
        )
        RetorfitToolsMAFA.getInstance(context)
            .APgetAiAfTrend(mergeGetUrl("aiAtrialFibrillationWarning/getAiAfTrend", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object: BaseObserver<AIAFTrendBean>(context){
                override fun onSuccess(data: BaseData<AIAFTrendBean>) {
                    // The payload reaches the view unchanged, and the nullable parameter lets a
                    // null through.
                    view.psAPgetAiAfTrend(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("aiAtrialFibrillationWarning/getAiAfTrend", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("aiAtrialFibrillationWarning/getAiAfTrend", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("aiAtrialFibrillationWarning/getAiAfTrend", isLoading)
                }
            })
    }
}
