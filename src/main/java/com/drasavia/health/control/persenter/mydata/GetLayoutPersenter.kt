/*
 * Fetches a layout by pid, type and subtype, optionally for one user, and gives it to the view as
 * a map. Unlike the other fetch presenters, it calls RetorfitToolsMAFA instead of RetorfitTools.
 * mergeGetUrl merges the parameters into the "layout/getLayout" path.
 */
package com.drasavia.health.control.persenter.mydata

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl
import kotlin.collections.mutableMapOf
import kotlin.to

/**
 * 获取布局
 */
class GetLayoutPersenter(private val context: Context, private val view: GetLayoutContract.View) :
    GetLayoutContract.Data {

    override fun APIgetLayout(userPid: Long, pid: Long, type: Int, subType: Int) {
        var map = mutableMapOf(
            "type" to type,
            "subType" to subType,
            "pid" to pid,
            "deviceFlag" to "e"
        )
        // A userPid of -1 means no user. With userPid 42 the map has five keys; with -1 it keeps
        // only type, subType, pid and deviceFlag.
        if (userPid != -1L){
            map["userPid"] = userPid
        }

        RetorfitToolsMAFA.getInstance(context).APIgetLayout(mergeGetUrl("layout/getLayout", map)).compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<Map<String,Any?>>(context){
                override fun onSuccess(data: BaseData<Map<String,Any?>>) {
                    // As in GetLayout2Persenter, the cast only sets the declared type of the map;
                    // its values may still be null.
                    view?.psAPIgetLayout(data.data as Map<String, Any>)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view?.psBusinessError("layout/getLayout", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view?.psShowErrorMsg("layout/getLayout", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view?.psShowLoading("layout/getLayout", isLoading)
                }

            })
    }


}
