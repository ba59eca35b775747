/*
 * Fetches one comment and its replies over the network and reports the outcome to the view. The
 * Data method builds a parameter map and turns it, with the endpoint path, into a request through
 * mergeGetUrl. It sends that request via the RetorfitToolsMAFA instance and subscribes with a
 * BaseObserver whose four callbacks each forward to the view.
 */
package com.drasavia.health.control.persenter.find

import android.content.Context
import com.drasavia.health.control.data.CommentBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetCommentAndAllReplyByPidPersenter(
    private val context: Context,
    private val view: GetCommentAndAllReplyByPidContract.View
) : GetCommentAndAllReplyByPidContract.Data {

    override fun APIgetCommentAndAllReplyByPid(
        commentPid: Long,
        userPid: Long,
        needClear: Boolean
    ) {
        // Holds three entries; both ids are sent as given, with no range or zero check.
        val map = mutableMapOf<String, Any>()
        map["commentPid"] = commentPid
        map["userPid"] = userPid
        map["deviceType"] = "e"


        RetorfitToolsMAFA.getInstance(context)
            .APIgetCommentAndAllReplyByPid(mergeGetUrl("informationComment/getCommentAndAllReplyByPid", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<CommentBean>(context) {

                override fun onSuccess(data: BaseData<CommentBean>) {
                    // needClear is captured from the call, not read from the response, so the view
                    // gets back the flag the caller chose.
                    view.psAPIgetCommentAndAllReplyByPid(needClear, data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("informationComment/getCommentAndAllReplyByPid", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("informationComment/getCommentAndAllReplyByPid", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("informationComment/getCommentAndAllReplyByPid", isLoading)
                }
            })
    }
}
