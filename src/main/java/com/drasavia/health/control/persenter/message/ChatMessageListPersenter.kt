/*
 * Loads one page of chat messages for a patient through RetorfitToolsMAFA and returns it to a
 * ChatMessageListContract.View. The isLoadMore argument is never sent to the server. Instead, the
 * success callback captures it and passes it back along with the page.
 */
package com.drasavia.health.control.persenter.message

import android.content.Context

import com.drasavia.health.control.data.ChatMsgBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class ChatMessageListPersenter(private val context: Context, private val view: ChatMessageListContract.View) :
    ChatMessageListContract.Data {
    override fun APIchatMessageList(
        pageNum: Int,
        pageSize: Int,
        patientPid: Long,
        isLoadMore: Boolean
    ) {
        // For example, a request for page 2 with a page size of 20 for patient 7 puts pageNum=2,
        // pageSize=20 and patientPid=7 into the map, alongside deviceFlag.
        val map: MutableMap<String, Any?> = mutableMapOf()
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        map["patientPid"] = patientPid
        map["deviceFlag"] = "e"
        RetorfitToolsMAFA.getInstance(context).APIchatMessageList(
            mergeGetUrl("message/chatMessageList", map)
        ).compose(RxHelper.observableIO2Main(context)).subscribe(
            object : BaseObserver<ChatMsgBean>(context) {
                override fun onSuccess(data: BaseData<ChatMsgBean>) {
                    // isLoadMore comes from this call's own arguments, so overlapping first-page
                    // and load-more requests each report back their own flag.
                    view.psAPIchatMessageList(data.data, isLoadMore)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // The failure callbacks carry no isLoadMore, so the view cannot tell from them
                    // which kind of load failed.
                    view.psBusinessError("message/chatMessageList", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("message/chatMessageList", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("message/chatMessageList", isLoading)
                }
            })
    }
}
