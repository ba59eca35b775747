/*
 * Fetches the ESS result for one user and reports every outcome to the view. The request goes
 * through the RetorfitTools instance for this context and is composed with
 * RxHelper.observableIO2Main. A BaseObserver then decides which of its four callbacks runs, and
 * each callback forwards to exactly one view method.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.data.EssResultBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetEssResultVoPersenter(private val context: Context, private val view: GetEssResultVoIF.View) : GetEssResultVoIF.Data {
    override fun APIgetEssResultVo(userPid: Long) {
        // Used both as the endpoint path for mergeGetUrl and as the tag on every error and loading
        // callback, so the view can tell these events apart from those of other requests.
        val apiName="questionnaire/getEssResultVo"
        val map = mutableMapOf(
                "userPid" to userPid
        )
        RetorfitTools.getInstance(context)
            .APIgetEssResultVo( mergeGetUrl(apiName,map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<EssResultBean>(context) {
                    override fun onSuccess(data: BaseData<EssResultBean>) {
                        // data.data may be null, and it reaches the view unchecked.
                        view.psAPIgetEssResultVo(data.data)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                       view.psBusinessError(apiName,code,msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg(apiName,errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading(apiName, isLoading)
                    }
                })
    }
}
