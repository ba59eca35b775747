/*
 * Fetches one page of message-center entries from
 * informationComment/getThumbsUpOrReplyPageByUserPid through RetorfitToolsMAFA and hands the
 * result to a GetMessageCenterContract.View. The four arguments, plus deviceFlag, make up the
 * query map that mergeGetUrl combines with the path. Every callback reports back to the view under
 * that same path as its tag.
 */
package com.drasavia.health.control.persenter.message

import android.content.Context

import com.drasavia.health.control.data.MessageCenterListBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetMessageCenterPersenter(private val context: Context, private val view: GetMessageCenterContract.View) :
    GetMessageCenterContract.Data {
    /**
     * Unlike ChatMessageListPersenter, no load-more flag is carried through, so the view receives
     * only the page and must keep track of which page it asked for.
     */
    override fun APIgetMessageCenter(
        pageNum: Int,
        pageSize: Int,
        type: Int,
        userPid: Long
    ) {
        // mutableMapOf keeps insertion order, so the five keys arrive as deviceFlag, pageNum,
        // pageSize, type, userPid.
        val map: MutableMap<String, Any?> = mutableMapOf()
        map["deviceFlag"] = "e"
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        map["type"] = type
        map["userPid"] = userPid
        // The service method is named APIgetMessageCenter, while the path string names the
        // thumbs-up-or-reply page query by userPid.
        RetorfitToolsMAFA.getInstance(context).APIgetMessageCenter(
            mergeGetUrl(
                "informationComment/getThumbsUpOrReplyPageByUserPid",
                map
            )
        ).compose(RxHelper.observableIO2Main(context)).subscribe(
            object : BaseObserver<MessageCenterListBean>(context) {
                override fun onSuccess(data: BaseData<MessageCenterListBean>) {
                    // The view parameter is nullable, so data.data is passed on without any null
                    // check.
                    view.psAPIgetMessageCenter(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // The same long path literal appears four times in this class, so a change to
                    // the endpoint means updating every copy to keep the tags consistent.
                    view.psBusinessError(
                        "informationComment/getThumbsUpOrReplyPageByUserPid",
                        code,
                        msg
                    )
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(
                        "informationComment/getThumbsUpOrReplyPageByUserPid",
                        errorMsg
                    )
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(
                        "informationComment/getThumbsUpOrReplyPageByUserPid",
                        isLoading
                    )
                }
            })
    }
}
