/*
 * Requests one page of comments for an information item and reports it to the view. Page position
 * and size, the item id and the user id go into a map, and mergeGetUrl combines it with the
 * endpoint path. The service call is composed with RxHelper and subscribed, and every observer
 * callback forwards to the view tagged with that path.
 */
package com.drasavia.health.control.persenter.find

import android.content.Context
import com.drasavia.health.control.data.InfomationCommentBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetInformationCommentPageByPidPersenter(
    private val context: Context,
    private val view: GetInformationCommentPageByPidContract.View
) : GetInformationCommentPageByPidContract.Data {

    override fun APIgetInformationCommentPageByPid(
        pageNum: Int,
        pageSize: Int,
        informationPid: Long,
        userPid: Long,
        needClear: Boolean
    ) {
        // Page values are not validated; for example pageNum 2 and pageSize 10 go out unchanged as
        // two of the five entries.
        val map = mutableMapOf<String, Any>()
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        map["informationPid"] = informationPid
        map["userPid"] = userPid
        map["deviceType"] = "e"

        RetorfitToolsMAFA.getInstance(context)
            .APIgetInformationCommentPageByPid(mergeGetUrl("informationComment/getInformationCommentPageByPid", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<InfomationCommentBean>(context) {

                override fun onSuccess(data: BaseData<InfomationCommentBean>) {
                    // needClear comes from the closure of this call, so each response carries the
                    // flag of the request that produced it.
                    view.psAPIgetInformationCommentPageByPid(needClear, data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("informationComment/getInformationCommentPageByPid", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("informationComment/getInformationCommentPageByPid", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("informationComment/getInformationCommentPageByPid", isLoading)
                }
            })
    }
}
