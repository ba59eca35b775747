/*
 * Loads one user's heart rhythm records between two times and passes the result or the failure to
 * the view. The query is built from the endpoint path and a parameter map. It is sent through
 * RetorfitTools, composed with RxHelper.observableIO2Main, and handled by a BaseObserver whose
 * callbacks each call one view method tagged with apiName.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.data.HeartRhythmBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetHeartRhythmListByTimePersenter(private val context: Context, private val view: GetHeartRhythmListByTimeContract.View) : GetHeartRhythmListByTimeContract.Data {
    override fun APIgetHeartRhythmListByTime(
        userPid: Long,
        startTime: String,
        endTime: String,
    ) {
        val apiName = "heartRhythm/getHeartRhythmListByTime"
        // startTime and endTime are sent exactly as given, without parsing or ordering checks. A
        // fixed deviceFlag value of "e" goes with every request.
        val map = mutableMapOf(
            "userPid" to userPid,
            "startTime" to startTime,
            "endTime" to endTime,
            "deviceFlag" to "e",
        )
        RetorfitTools.getInstance(context)
            .APIgetHeartRhythmListByTime(mergeGetUrl(apiName, map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MutableList<HeartRhythmBean>>(context) {
                override fun onSuccess(data: BaseData<MutableList<HeartRhythmBean>>) {
                    // The list goes to the view as it arrives, so it may be null or empty.
                    view.psAPIgetHeartRhythmListByTime(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError(apiName, code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(apiName, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(apiName, isLoading)
                }
            })
    }
}
