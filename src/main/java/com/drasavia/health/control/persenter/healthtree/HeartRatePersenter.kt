/*
 * Requests heart-rate records for one user and passes the outcome to a HeartRateContract.View.
 * APIselectHiresearch builds a query map and passes it, with the endpoint path, through
 * mergeGetUrl to the shared RetorfitTools client. The call runs under RxHelper.observableIO2Main,
 * and a BaseObserver forwards each of its four callbacks to the view.
 */
package com.drasavia.health.control.persenter.healthtree

import com.drasavia.health.control.data.HeartRateBean
import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class HeartRatePersenter(context: Context, view: HeartRateContract.View) : HeartRateContract.Data {
    private val context: Context = context
    private val view: HeartRateContract.View = view

    /**
     * Only userPid and deviceFlag go into the query. The endpoint path is passed to each error and
     * loading callback so that one view can tell which request a callback belongs to.
     */
    override fun APIselectHiresearch(userPid: Long, startTime: String, endTime: String) {

        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["userPid"] = userPid//用户pid
        paramsMap["deviceFlag"] = "e"//设备标识

        RetorfitTools.getInstance(context).APIselectHiresearch(mergeGetUrl("mafa/selectHiresearch",paramsMap))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<MutableList<HeartRateBean>>(context) {
                    override fun onSuccess(data: BaseData<MutableList<HeartRateBean>>) {
                        // Elements arrive as HeartRateBean, the type ServiceApi declares for this reply.
                        view.psAPIselectHiresearch(data.data)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError("mafa/selectHiresearch", code, msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg("mafa/selectHiresearch", errorMsg)
                    }

                    // Forwards isLoading unchanged, and the view decides how to show or hide
                    // progress.
                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("mafa/selectHiresearch", isLoading)
                    }

                })


    }
}
