/*
 * Loads sport recommendations for one user and passes them to a SportsRecommendContract.View. The
 * query holds userPid and deviceFlag, and mergeGetUrl combines it with the
 * riskFactor/sportsRecommend path. The RetorfitTools call is scheduled through
 * RxHelper.observableIO2Main, and a BaseObserver forwards each outcome to the view.
 */
package com.drasavia.health.control.persenter.healthtree

import com.drasavia.health.control.data.SportsRecommendBean
import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class SportsRecommendPersenter(context: Context, view: SportsRecommendContract.View) : SportsRecommendContract.Data {
    private val context: Context = context
    private val view: SportsRecommendContract.View = view

    override fun APIsportsRecommend(userPid: Long) {

        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["userPid"] = userPid//用户pid
        paramsMap["deviceFlag"] = "e"//设备标识

        RetorfitTools.getInstance(context).APIsportsRecommend(mergeGetUrl("riskFactor/sportsRecommend", paramsMap))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<MutableList<SportsRecommendBean>>(context) {
                    override fun onSuccess(data: BaseData<MutableList<SportsRecommendBean>>) {
                        // The mutable list from the reply is cast to the read-only List that the
                        // view declares, with no copying or filtering.
                        view.psAPIsportsRecommend(data.data as List<SportsRecommendBean>)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError("riskFactor/sportsRecommend", code, msg)
                    }

                    // errorMsg is forwarded, but the Throwable itself is not passed on.
                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg("riskFactor/sportsRecommend", errorMsg)
                    }

                    // Loading state goes to the view tagged with the same endpoint path as the
                    // errors.
                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("riskFactor/sportsRecommend", isLoading)
                    }

                })

    }

}
