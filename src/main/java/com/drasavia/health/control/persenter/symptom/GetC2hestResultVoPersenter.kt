/*
 * Fetches a user's questionnaire result from questionnaire/getC2hestResultVo and delivers the
 * C2hestResultBean to the view. The user id is the only query parameter. After RxHelper
 * composition, the anonymous BaseObserver forwards the payload on success. It reports business
 * errors, failures and loading changes through the view's BaseView methods, with the endpoint
 * path.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.data.C2hestResultBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetC2hestResultVoPersenter(private val context: Context, private val view: GetC2hestResultVoIF.View) : GetC2hestResultVoIF.Data {
    override fun APIgetC2hestResultVo(userPid: Long) {
        val map = mutableMapOf(
            "userPid" to userPid
        )
        RetorfitTools.getInstance(context)
            .APIgetC2hestResultVo(mergeGetUrl("questionnaire/getC2hestResultVo", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object: BaseObserver<C2hestResultBean>(context){
                override fun onSuccess(data: BaseData<C2hestResultBean>) {
                    // The view's parameter is nullable, so the view has to cope with an absent
                    // result itself.
                    view.psAPIgetC2hestResultVo(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("questionnaire/getC2hestResultVo", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("questionnaire/getC2hestResultVo", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("questionnaire/getC2hestResultVo", isLoading)
                }
            })
    }
}
