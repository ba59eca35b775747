/*
 * Requests a user's target for a given type and passes the returned target to a view. The type and
 * fixed deviceFlag go through mergeGetUrl into the RetorfitTools call. Then
 * RxHelper.observableIO2Main is applied and a BaseObserver forwards success, business failure,
 * progress and failure to the matching view methods.
 */
package com.drasavia.health.control.persenter.grade

import android.content.Context

import com.drasavia.health.control.data.GradeThreeMonthTarget
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetUserTargetByTypePersenter(
    private val context: Context,
    private val view: GetUserTargetByTypeContact.View
) : GetUserTargetByTypeContact.Data {
    /**
     * 按类型获取用户的目标
     */
    override fun APIgetUserTargetByType(type: Int) {
        val params = mutableMapOf<String, Any>()
        // type is sent for any integer, with no check on its range.
        params["type"] = type
        params["deviceFlag"] = "e"
        // Used both for the request and as the tag for the view's error and loading callbacks.
        val url = "targetInfo/getUserTargetByType"
        RetorfitTools.getInstance(context)
            .APIgetUserTargetByType(mergeGetUrl(url, params))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<GradeThreeMonthTarget>(context) {
                override fun onSuccess(data: BaseData<GradeThreeMonthTarget>) {
                    // Forwards the data field without a null check.
                    view.psAPIgetUserTargetByType(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError(url, code, msg)
                }

                override fun onProgress(isLoading: Boolean) {
                    // The loading flag comes from BaseObserver and is passed through together with
                    // the path.
                    view.psShowLoading(url, isLoading)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(url, errorMsg)
                }
            })
    }
}
