/*
 * Fetches the banner list and passes it to a SelectAllBannerListContract.View. Its one parameter,
 * deviceType, goes to mergeGetUrl together with the endpoint path. The resulting url string,
 * rather than a map, is what RetorfitToolsMAFA receives. The BaseObserver then forwards the
 * nullable list on success and routes business failures, other failures and loading changes to the
 * view under the information/selectAllBannerList tag.
 */
package com.drasavia.health.control.persenter.find

import android.content.Context
import com.drasavia.health.control.data.Information
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class SelectAllBannerListPersenter(mContext: Context, mView: SelectAllBannerListContract.View) : SelectAllBannerListContract.Data {
    private val context = mContext
    private val view = mView
    override fun APIselectAllBannerList() {
        val map = mutableMapOf<String, Any?>()
        // The key here is deviceType, not the deviceFlag used by the save requests, so copying
        // lines between them changes what the server receives.
        map.put("deviceType", "e")
        val url = mergeGetUrl("information/selectAllBannerList", map)
        RetorfitToolsMAFA
            .getInstance(context).APIselectAllBannerList(
            url
            )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MutableList<Information>>(context) {
                override fun onSuccess(data: BaseData<MutableList<Information>>) {
                    view.psAPIselectAllBannerList(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("information/selectAllBannerList",code,msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("information/selectAllBannerList",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("information/selectAllBannerList",isLoading)
                }
            })
    }

}
