/*
 * Saves the card order (卡片排序) by sending a list of order entries and reports the server's message
 * to the view. Unlike the GET presenters here, APIsaveOrUpdate passes its parameter map straight
 * to RetorfitTools instead of through mergeGetUrl. The string "cardOrder/saveOrUpdate" appears
 * here only as the tag on error and loading callbacks.
 */
package com.drasavia.health.control.persenter.mydata

import android.content.Context
import com.drasavia.health.control.data.MeasureUpOrderBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

/**
 * 卡片排序
 */
class SaveOrUpdatePersenter internal constructor(
    private val context: Context,
    private val view: SaveOrUpdateContract.View
) : SaveOrUpdateContract.Data {


    /**
     * The list goes under "paramList" beside deviceFlag "e". An empty list is sent as is, with no
     * check.
     */
    override fun APIsaveOrUpdate(upOrderList: MutableList<MeasureUpOrderBean>) {
        val map = mutableMapOf<String, Any>("deviceFlag" to "e")
        map["paramList"] = upOrderList


        RetorfitTools.getInstance(context)
            .APIsaveOrUpdate(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {
                // The server's string payload is forwarded to the view unchanged.
                override fun onSuccess(data: BaseData<String>) {
                    view.psAPIsaveOrUpdate(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("cardOrder/saveOrUpdate", code, msg)
                }

                // Failure message tagged with the card-order path.
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("cardOrder/saveOrUpdate", errorMsg)
                }


                // Loading state for the save request.
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("cardOrder/saveOrUpdate", isLoading)
                }
            })
    }
}
