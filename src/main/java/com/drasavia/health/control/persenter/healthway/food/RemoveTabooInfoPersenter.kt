/*
 * Sends a removal of taboo entries for a user, then reports the server's message back to the view
 * together with the caller's position. Unlike the lookup presenters, it hands the map straight to
 * the API call instead of building a URL from it with mergeGetUrl.
 */
package com.drasavia.health.control.persenter.healthway.food

import android.content.Context

import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class RemoveTabooInfoPersenter(private val context: Context, private val view: RemoveTabooInfoContract.View) : RemoveTabooInfoContract.Data{
    override fun APIremoveTabooInfo(
        associatedPids: MutableList<Long>,
        tabooType: Int,
        userPid: Long,
        position:Int
    ) {
        // The whole associatedPids list goes in as one value under a single key, and position is
        // left out of the map.
        val map = mutableMapOf(
            "deviceFlag" to "e",
            "associatedPids" to associatedPids,
            "tabooType" to tabooType,
            "userPid" to userPid
        )
        RetorfitTools.getInstance(context).APIremoveTabooInfo(map).compose(RxHelper.observableIO2Main(context)).subscribe(
            object : BaseObserver<String>(context){
                override fun onSuccess(data: BaseData<String>) {
                    // The observer captures position from the method argument and returns it
                    // unchanged, so the view gets back the same index it passed in.
                    view.psAPIremoveTabooInfo(data.data, position)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("tabooInfo/removeTabooInfo",code,msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("tabooInfo/removeTabooInfo",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("tabooInfo/removeTabooInfo",isLoading)
                }

            }
        )
    }

}
