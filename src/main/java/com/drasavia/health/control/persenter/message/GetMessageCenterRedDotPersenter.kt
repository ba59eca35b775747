/*
 * Requests the informationComment/getThumbsUpOrReplyNotReadNum path for one user and hands the
 * MessageRedDotBean result to the view. The presenter builds a query map and merges it into a GET
 * path with mergeGetUrl. It then composes the call with RxHelper.observableIO2Main and forwards
 * each BaseObserver callback to the matching view method.
 */
package com.drasavia.health.control.persenter.message

import android.content.Context
import com.drasavia.health.control.data.MessageRedDotBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetMessageCenterRedDotPersenter(
    private val context: Context, private val view: GetMessageCenterRedDotContract.View
):GetMessageCenterRedDotContract.Data {

    override fun APIgetMessageCenterRedDot(userPid: Long){

        val map = mapOf(
            "deviceFlag" to "e",
            "userPid" to userPid
        ).toMutableMap()

        RetorfitToolsMAFA.getInstance(context).APIgetMessageCenterRedDot(mergeGetUrl("informationComment/getThumbsUpOrReplyNotReadNum",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<MessageRedDotBean>(context){
                override fun onSuccess(data: BaseData<MessageRedDotBean>) {
                    view.psAPIgetMessageCenterRedDot(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // The failure and loading callbacks all pass the endpoint path as a tag, so a
                    // view shared by several presenters can tell which request each one concerns.
                    view.psBusinessError("informationComment/getThumbsUpOrReplyNotReadNum",code,msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("informationComment/getThumbsUpOrReplyNotReadNum",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("informationComment/getThumbsUpOrReplyNotReadNum",isLoading)
                }

            })

    }

}
