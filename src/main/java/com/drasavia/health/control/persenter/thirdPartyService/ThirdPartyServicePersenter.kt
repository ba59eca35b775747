/*
 * Sends the two third-party requests declared in ThirdPartyServiceIF.Data and reports every
 * outcome to the View2 given at construction. Each method builds a parameter map and gets the API
 * from RetorfitTools. It then applies RxHelper.observableIO2Main and subscribes a BaseObserver
 * whose four callbacks forward to the view. Success in either request goes to psAPIgetCode, so
 * that callback alone does not show which request finished. Errors and loading state are tagged
 * with the endpoint path string, which lets the view tell the two requests apart there.
 */
package com.drasavia.health.control.persenter.thirdPartyService

import android.content.Context

import com.drasavia.health.control.data.ThirdPartyServiceCode
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class ThirdPartyServicePersenter(private val context: Context, private val view: ThirdPartyServiceIF.View2) :
    ThirdPartyServiceIF.Data {
    /**
     * 获取code
     */
    override fun APIThirdPartyServiceCode(thirdPartyName: String, userPid: Long) {
        val map = mutableMapOf<String, Any>(
            "name" to thirdPartyName,
            "userPid" to userPid
        )
        val url = "open/getAuthCode"
        // Here the path and the map go through mergeGetUrl, and the combined result is the only
        // argument to the call.
        RetorfitTools.getInstance(context).APIThirdPartyServiceCode(mergeGetUrl(url, map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<ThirdPartyServiceCode>(context) {
                override fun onSuccess(data: BaseData<ThirdPartyServiceCode>) {
                    view.psAPIgetCode(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // Business failures and transport failures both end in psShowErrorMsg; the
                    // server code and the Throwable are not passed on to the view.
                    view.psShowErrorMsg(url, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(url, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    // The loading flag is keyed by the same path string, so the view can track
                    // this request separately from the authorization one.
                    view.psShowLoading(url, isLoading)
                }
            })
    }


    /**
     * 同意授权
     */
    override fun APIagreeToUserLingDe(thirdPartyName: String, userPid: Long) {
        val map = mutableMapOf<String, Any>(
            "name" to thirdPartyName,
            "userPid" to userPid,
            "source" to "KONG"
        )
        val url = "open/userAuth"
        // Unlike the code request, the map itself is handed to the call, and url serves only as
        // the tag for the view callbacks.
        RetorfitTools.getInstance(context).APIAgreeToUseLingDe(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<ThirdPartyServiceCode>(context) {
                override fun onSuccess(data: BaseData<ThirdPartyServiceCode>) {
                    view.psAPIgetCode(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psShowErrorMsg(url, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(url, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(url, isLoading)
                }
            })
    }

}
