/*
 * Requests one page of sports filtered by intensity and keyword for a user, then hands the page,
 * or any failure or loading state, to the view. Every parameter plus deviceFlag goes into the
 * query map, and mergeGetUrl joins it with the endpoint path. The request then runs through the
 * RxHelper transformer, and a BaseObserver maps each outcome to one view call.
 */
package com.drasavia.health.control.persenter.healthway.sport

import android.content.Context

import com.drasavia.health.control.data.SportWarehouseBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class GetSportsByIntensityPersenter(private val context: Context,  private val view: GetSportsByIntensityContract.View) : GetSportsByIntensityContract.Data{
    /**
     * keyword has no default here because the override inherits the one declared in the contract.
     */
    override fun APIgetSportsByIntensity(
        pageNum: Int,
        pageSize: Int,
        sportIntensity: Int,
        userPid: Long,
        keyword: String
    ) {
        // Every key is always put into the map, including keyword when it is empty. pageNum and
        // pageSize are sent as given, with no range check here.
        val map = mutableMapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "sportIntensity" to sportIntensity,
            "userPid" to userPid,
            "keyword" to keyword,
            "deviceFlag" to "e"
        )
        RetorfitTools.getInstance(context).APIgetSportsByIntensity(mergeGetUrl("sportsDict/getSportsByIntensity", map))
            .compose(RxHelper.observableIO2Main(context)).subscribe(
                object : BaseObserver<SportWarehouseBean>(context){
                    override fun onSuccess(data: BaseData<SportWarehouseBean>) {
                        // The page bean is forwarded exactly as received, and it may be null,
                        // matching the nullable view parameter.
                        view.psAPIgetSportsByIntensity(data.data)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError("sportsDict/getSportsByIntensity",code,msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg("sportsDict/getSportsByIntensity",errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("sportsDict/getSportsByIntensity",isLoading)
                    }
                }
            )
    }

}
