/*
 * Sends a comment reply to the server and reports the outcome to a SaveOrUpdateReplyContract.View.
 * The one method builds a parameter map and passes it to the RetorfitToolsMAFA call of the same
 * name. It then subscribes a BaseObserver whose four callbacks each forward to one view method,
 * tagging errors and loading state with the informationComment/saveOrUpdateReply path.
 */
package com.drasavia.health.control.persenter.find

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class SaveOrUpdateReplyPersenter(mContext: Context, mView: SaveOrUpdateReplyContract.View) : SaveOrUpdateReplyContract.Data {
    private val context = mContext
    private val view = mView
    override fun APIsaveOrUpdateReply(
        commentReply: String,
        informationCommentPid: Long,
        replyCommentPid: Long,
        replyTargetUserPid: Long,
        replyType: Int,
        replyUserPid: Long
    ) {
        val map = mutableMapOf<String, Any>()
        map.put("deviceFlag", "e")
        map.put("commentReply", commentReply)
        map.put("replyTargetUserPid", replyTargetUserPid)
        map.put("replyType", replyType)
        map.put("replyUserPid", replyUserPid)
        // Both comment ids are optional, and a value of zero or below leaves its key out of the
        // map; for example, informationCommentPid 0 with replyCommentPid 42 sends only
        // replyCommentPid.
        if(informationCommentPid > 0){
            map.put("informationCommentPid", informationCommentPid)
        }
        if(replyCommentPid > 0){
            map.put("replyCommentPid", replyCommentPid)
        }
        RetorfitToolsMAFA
            .getInstance(context).APIsaveOrUpdateReply(
                map
            )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {
                    // Only data.data reaches the view, and the rest of the BaseData wrapper is
                    // dropped.
                    view.psAPIsaveOrUpdateReply(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // Each view callback gets the endpoint path as its first argument, so keep
                    // these strings in step with the request if the endpoint changes.
                    view.psBusinessError("informationComment/saveOrUpdateReply",code,msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("informationComment/saveOrUpdateReply",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("informationComment/saveOrUpdateReply",isLoading)
                }
            })
    }

}
