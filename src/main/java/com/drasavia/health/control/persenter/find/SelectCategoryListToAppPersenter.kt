/*
 * Fetches the category list for a user and hands it to a SelectCategoryListToAppContract.View. The
 * parameters categoryType, userPid and deviceFlag are merged with the endpoint path by
 * mergeGetUrl, and RetorfitToolsMAFA then requests the resulting url. The BaseObserver forwards
 * the nullable list on success and sends errors and loading changes to the view, tagged with
 * informationCategory/selectCategoryListToApp.
 */
package com.drasavia.health.control.persenter.find

import android.content.Context
import com.drasavia.health.control.data.FindCategoryBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class SelectCategoryListToAppPersenter(mContext: Context, mView: SelectCategoryListToAppContract.View) : SelectCategoryListToAppContract.Data {
    private val context = mContext
    private val view = mView
    /**
     * An override can't redeclare default values, so callers who go through the Data interface get
     * categoryType 3 when they leave it out.
     */
    override fun APIselectCategoryListToApp(categoryType: Int, userPid: Long) {
        val map = mutableMapOf<String, Any?>()
        map.put("categoryType", 3)
        // userPid is always included, even when it is zero or negative, because no filtering is
        // done here.
        map.put("userPid", userPid)
        map.put("deviceFlag", "e")
        val url = mergeGetUrl("informationCategory/selectCategoryListToApp", map)
        RetorfitToolsMAFA
            .getInstance(context).APIselectCategoryListToApp(
            url
            )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MutableList<FindCategoryBean>>(context) {
                override fun onSuccess(data: BaseData<MutableList<FindCategoryBean>>) {
                    view.psAPIselectCategoryListToApp(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("informationCategory/selectCategoryListToApp",code,msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("informationCategory/selectCategoryListToApp",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("informationCategory/selectCategoryListToApp",isLoading)
                }
            })
    }

}
