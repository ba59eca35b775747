/*
 * Fetches the data behind the home screen's small pop-ups for a user from the questionnaire
 * endpoint and gives the HomeSmallPopUpsBean to the view. It sends userPid and a fixed deviceFlag
 * as GET parameters and composes the stream with RxHelper.observableIO2Main. It then subscribes a
 * BaseObserver that relays success, both kinds of failure and loading state to the view.
 */
package com.drasavia.health.control.persenter.home

import android.content.Context
import com.drasavia.health.control.data.HomeSmallPopUpsBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class HomeSmallPopUpsPersenter(private val context: Context,private val view: HomeSmallPopUpsContract.View): HomeSmallPopUpsContract.Data {
    override fun APIgetHomingData(userPid:Long){
        // Although the contract sits under home pop-ups, the path points to the questionnaire
        // module, and it also tags this request's error and loading reports.
        val api = "questionnaire/getHomingData"
        val param: MutableMap<String, Any> = mutableMapOf()
        param.put("userPid", userPid)
        param.put("deviceFlag", "e")
        RetorfitTools.getInstance(context).
        APIgetHomingData(mergeGetUrl(api, param)).
                compose(RxHelper.observableIO2Main(context)).
                subscribe(object : BaseObserver<HomeSmallPopUpsBean>(context) {
                    override fun onSuccess(data: BaseData<HomeSmallPopUpsBean>) {
                        view.psAPIgetHomingData( data.data)
                    }
                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError(api,code, msg)
                    }
                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg(api,errorMsg)
                    }
                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading(api,isLoading)
                    }
                })
    }
}
