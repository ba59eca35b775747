/*
 * Sends a thumbs-up save or update request and hands the result to a
 * SaveOrUpdateThumbsUpContract.View. All four arguments go into the map together with deviceFlag,
 * and none of them is filtered out. The map goes to RetorfitToolsMAFA's call of the same name. The
 * BaseObserver then forwards success, business failure, other failure and loading changes to the
 * view, each tagged with the informationComment/saveOrUpdateThumbsUp path.
 */
package com.drasavia.health.control.persenter.find

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class SaveOrUpdateThumbsUpPersenter(mContext: Context, mView: SaveOrUpdateThumbsUpContract.View) :
    SaveOrUpdateThumbsUpContract.Data {
    private val context = mContext
    private val view = mView
    override fun APIsaveOrUpdateThumbsUp(
        associatedPid: Long,
        thumbsUpStatus: Int,
        thumbsUpType: Int,
        userPid: Long
    ) {
        val map = mutableMapOf<String, Any>()
        // Every value is put unconditionally, so a zero or negative id is still sent as it is.
        map.put("deviceFlag", "e")
        map.put("associatedPid", associatedPid)
        map.put("thumbsUpStatus", thumbsUpStatus)
        map.put("thumbsUpType", thumbsUpType)
        map.put("userPid", userPid)
        RetorfitToolsMAFA
            .getInstance(context).APIsaveOrUpdateThumbsUp(
                map
            )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {
                    // The view receives only data.data, not the BaseData wrapper around it.
                    view.psAPIsaveOrUpdateThumbsUp(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("informationComment/saveOrUpdateThumbsUp",code,msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("informationComment/saveOrUpdateThumbsUp",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("informationComment/saveOrUpdateThumbsUp",isLoading)
                }
            })

    }

}
