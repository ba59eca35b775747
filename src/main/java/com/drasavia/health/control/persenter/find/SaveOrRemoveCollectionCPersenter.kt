/*
 * Toggles a collection entry for an item id and reports the result to the view. Only deviceFlag
 * and pid go into the map sent to the service method. The type value stays in the closure and is
 * handed back with the reply, so the view receives the caller's own value.
 */
package com.drasavia.health.control.persenter.find

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class SaveOrRemoveCollectionCPersenter(
    private val context: Context,
    private val view: SaveOrRemoveCollectionContract.View
) : SaveOrRemoveCollectionContract.Data {

    override fun APIsaveOrRemoveCollection(pid: Long, type: Int) {
        val map = mutableMapOf<String, Any>()
        map["deviceFlag"] = "e"
        map["pid"] = pid
        RetorfitToolsMAFA.getInstance(context)
            .APIsaveOrRemoveCollection(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {

                override fun onSuccess(data: BaseData<String>) {
                    // type is read from the call's closure, so two requests in flight each report
                    // their own value.
                    view.psAPIsaveOrRemoveCollection(type, data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("information/saveOrRemoveCollection", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("information/saveOrRemoveCollection", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    // isLoading is forwarded as the observer reports it, tagged with the endpoint
                    // path.
                    view.psShowLoading("information/saveOrRemoveCollection", isLoading)
                }
            })
    }
}
