/*
 * Requests health advice for one user, date and period, and reports the outcome to
 * HealthRecommendContract.View. APIhealthRecommend fills a query map with the user id, date, time
 * flag and the constant device flag. It merges the map with the endpoint path through mergeGetUrl
 * and sends the result with RetorfitTools. The BaseObserver forwards success to
 * psAPIhealthRecommend. Business errors, failures and loading changes are forwarded with the
 * endpoint path as a label.
 */
package com.drasavia.health.control.persenter.healthway

import android.content.Context

import com.drasavia.health.control.data.HealthWayBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class HealthRecommendPersenter(private val  context: Context, private val view: HealthRecommendContract.View): HealthRecommendContract.Data {

    override  fun APIhealthRecommend(userPid:Long, date: String, timeFlag: Int) {
        //健康建议 日/周/月/年
        val paramMap = mutableMapOf<String, Any?>()
        paramMap["userPid"] = userPid
        // date is forwarded exactly as the caller gives it, without parsing or a format check. A
        // malformed date surfaces only through the error callbacks.
        paramMap["date"] = date
        // timeFlag is sent as a raw integer with no range check. The code does not define which
        // value selects which period.
        paramMap["timeFlag"] = timeFlag
        paramMap["deviceFlag"] = "e"
        RetorfitTools.getInstance(context)
            .APIhealthRecommend(mergeGetUrl("heartRhythm/healthRecommend", paramMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<HealthWayBean>(context) {
                override fun onSuccess(data: BaseData<HealthWayBean>) {
                    view.psAPIhealthRecommend(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("heartRhythm/healthRecommend",code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("heartRhythm/healthRecommend",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("heartRhythm/healthRecommend",isLoading)
                }

            })
    }
}
