/*
 * Sends a new ordering of information categories for a user and reports the server's reply string
 * to the view. The map is handed to the service method itself rather than through mergeGetUrl. The
 * call is composed with RxHelper, and the observer then forwards each outcome to the view, tagged
 * with the endpoint path.
 */
package com.drasavia.health.control.persenter.find

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class OrderInformationCategoryPersenter(
    private val context: Context,
    private val view: OrderInformationCategoryContract.View
) : OrderInformationCategoryContract.Data {
    override fun APIorderInformationCategory(
        pidList: List<Long>,
        userPid: Long
    ) {
        val map = mutableMapOf<String, Any>()
        map["deviceFlag"] = "e"
        // The list goes in as one value, in the order the caller gave; an empty list is not
        // rejected here.
        map["pidList"] = pidList
        map["userPid"] = userPid


        RetorfitToolsMAFA.getInstance(context)
            .APIorderInformationCategory(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {

                override fun onSuccess(data: BaseData<String>) {
                    view.psAPIorderInformationCategory(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("informationCategory/orderInformationCategory", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    // Only errorMsg reaches the view, tagged with the endpoint path; the Throwable
                    // is not passed on.
                    view.psShowErrorMsg("informationCategory/orderInformationCategory", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("informationCategory/orderInformationCategory", isLoading)
                }
            })
    }
}
