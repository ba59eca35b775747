/*
 * Fetches the personal health management preamble for one user and passes it to
 * HealthPreambleContract.View. APIhealthPreamble puts the user id and a fixed device flag into a
 * query map and merges the map with the endpoint path through mergeGetUrl. The merged value is
 * sent through RetorfitTools, and a BaseObserver relays each outcome to the view. Error and
 * loading calls carry the endpoint path as a label, so a view serving several requests can tell
 * which one reported.
 */
package com.drasavia.health.control.persenter.healthway

import android.content.Context

import com.drasavia.health.control.data.PreambleTargetVo
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class HealthPreamblePersenter(private val  context: Context, private val view:  HealthPreambleContract.View): HealthPreambleContract.Data {

    override  fun APIhealthPreamble(userPid: Long) {
        //个人健康管理导读
        val paramMap = mutableMapOf<String, Any?>()
        paramMap["userPid"] = userPid
        // Every request in this package except the health plan foreword sends the same constant
        // deviceFlag "e". If it changes here, it should change in the sibling persenters too.
        paramMap["deviceFlag"] = "e"
        RetorfitTools.getInstance(context)
            .APIhealthPreamble(mergeGetUrl("heartRhythm/healthPreamble", paramMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<PreambleTargetVo>(context) {
                override fun onSuccess(data: BaseData<PreambleTargetVo>) {

                    // data.data goes to the view as is. The view's parameter is nullable, so it
                    // must cope with receiving null.
                    view.psAPIhealthPreamble(data.data)
                }
                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("heartRhythm/healthPreamble",code, msg)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("heartRhythm/healthPreamble",errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("heartRhythm/healthPreamble",isLoading)
                }
            })

    }
}
