/*
 * Fetches a layout for a user, type and subtype and gives it to the view as a plain map.
 * APIgetLayout2 uses mergeGetUrl to merge its parameters into the "mafa/getLayout2" path and then
 * calls RetorfitTools. It subscribes a BaseObserver typed for a map whose values may be null.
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
 * 获取布局
 */
class GetLayout2Persenter(private val context: Context, private val view: GetLayout2Contract.View) :
    GetLayout2Contract.Data {

    override fun APIgetLayout2(userPid: Long, type: Int, subType: Int) {
        // All four values are sent as given. Unlike in GetLayoutPersenter, userPid is included
        // even when it is -1.
        var map = mutableMapOf(
            "userPid" to userPid,
            "type" to type,
            "subType" to subType,
            "deviceFlag" to "e"
        )

        RetorfitTools.getInstance(context).APIgetLayout2(mergeGetUrl("mafa/getLayout2", map)).compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<Map<String,Any?>>(context){
                // The observer is typed with nullable values, but the view takes Map<String, Any>,
                // which is why the cast below is needed.
                override fun onSuccess(data: BaseData<Map<String,Any?>>) {
                    // A null data fails the cast and reaches onFailure. Generic types are erased, so
                    // only the Map type is checked at runtime, not its keys or values.
                    view?.psAPIgetLayout2(data.data as Map<String, Any>)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view?.psBusinessError("mafa/getLayout2", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view?.psShowErrorMsg("mafa/getLayout2", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view?.psShowLoading("mafa/getLayout2", isLoading)
                }

            })
    }


}
