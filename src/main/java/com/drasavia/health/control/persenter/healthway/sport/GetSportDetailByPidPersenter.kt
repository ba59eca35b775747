/*
 * Loads the details of one sport by its pid and passes them, or an error or loading state, to the
 * view. The query map and endpoint path go through mergeGetUrl to form the request. The RxHelper
 * transformer is applied to that request, and a BaseObserver observes it, with each callback
 * calling one view method.
 */
package com.drasavia.health.control.persenter.healthway.sport

import android.content.Context

import com.drasavia.health.control.data.SportDetailsBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class GetSportDetailByPidPersenter(private val context: Context, private val view: GetSportDetailByPidContract.View) : GetSportDetailByPidContract.Data{
    override fun APIgetSportDetailByPid(sportPid: Long) {
        val map = mutableMapOf(
            "sportPid" to sportPid,
            "deviceFlag" to "e"
        )
        RetorfitTools.getInstance(context).APIgetSportDetailByPid(mergeGetUrl("sportsDict/getSportDetailByPid", map))
            .compose(RxHelper.observableIO2Main(context)).subscribe(
                object : BaseObserver<SportDetailsBean>(context){
                    override fun onSuccess(data: BaseData<SportDetailsBean>) {
                        // data.data is passed straight on without a check. The view parameter is
                        // nullable, so the view must handle a missing detail.
                        view.psAPIgetSportDetailByPid(data.data)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError("sportsDict/getSportDetailByPid",code,msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        // Business failures carry the server's code and message. Here only the
                        // error text reaches the view, and the Throwable is not forwarded.
                        view.psShowErrorMsg("sportsDict/getSportDetailByPid",errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("sportsDict/getSportDetailByPid",isLoading)
                    }

                }
            )
    }

}
