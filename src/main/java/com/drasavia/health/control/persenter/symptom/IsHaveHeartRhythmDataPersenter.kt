/*
 * Requests whether a user has heart rhythm data and reports the Boolean answer or the failure to
 * the view. The single userPid parameter is merged with the endpoint path, and the RetorfitTools
 * call is composed with RxHelper.observableIO2Main. A BaseObserver then relays each callback,
 * tagged with the endpoint path.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context

import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class IsHaveHeartRhythmDataPersenter(private val context: Context, private val view: IsHaveHeartRhythmDataIF.View) : IsHaveHeartRhythmDataIF.Data {

    override fun APIisHaveHeartRhythmData(userPid: Long) {
        val http = mutableMapOf("userPid" to userPid)
        RetorfitTools.getInstance(context).APIisHaveHeartRhythmData(mergeGetUrl("mafa/isHaveHeartRhythmData", http)).compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<Boolean>(context) {
            override fun onSuccess(data: BaseData<Boolean>) {
                // A null data is passed through unchanged, so the view has to treat null as
                // distinct from false.
                view.psAPIisHaveHeartRhythmData(data.data)
            }

            override fun onBusinessFailure(code: String, msg: String) {
                view.psBusinessError("mafa/isHaveHeartRhythmData", code, msg)
            }

            override fun onFailure(e: Throwable, errorMsg: String) {
                view.psShowErrorMsg("mafa/isHaveHeartRhythmData", errorMsg)
            }

            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("mafa/isHaveHeartRhythmData", isLoading)
            }
        })

    }

}
