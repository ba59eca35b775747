/*
 * Fetches one page of layout history for a user, type and subtype and passes the entries to the
 * view. APIgetLayoutHistory uses mergeGetUrl to merge the paging and filter values into the
 * "mafa/getLayoutHistory" path and then calls RetorfitTools. A BaseObserver reports success,
 * errors and loading state to the view.
 */
package com.drasavia.health.control.persenter.mydata

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl
import kotlin.collections.mutableMapOf
import kotlin.to

/**
 * 获取布局历史记录
 */
class GetLayoutHistoryPersenter(private val context: Context, private val view: GetLayoutHistoryContract.View) :
    GetLayoutHistoryContract.Data {


    override fun APIgetLayoutHistory(
        userPid: Long,
        type: Int,
        subType: Int,
        pageNum: Int,
        pageSize: Int
    ) {
        // pageNum and pageSize go out unchanged and no paging arithmetic happens here; asking for
        // pageNum 2 with pageSize 20 sends exactly those two numbers.
        var map = mutableMapOf(
            "userPid" to userPid,
            "type" to type,
            "subType" to subType,
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "deviceFlag" to "e"
        )

        RetorfitTools.getInstance(context).APIgetLayoutHistory(mergeGetUrl("mafa/getLayoutHistory", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<List<Map<String,Any?>>>(context){
                override fun onSuccess(data: BaseData<List<Map<String,Any?>>>) {
                    // The cast changes only the declared type. Because of erasure, only the List
                    // itself is checked at runtime, so the entries and any null values in them
                    // pass through unchecked.
                    view?.psAPIgetLayoutHistory(data.data as List<Map<String, Any>>)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view?.psBusinessError("mafa/getLayoutHistory", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view?.psShowErrorMsg("mafa/getLayoutHistory", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view?.psShowLoading("mafa/getLayoutHistory", isLoading)
                }

            })
    }


}
