/*
 * Sends a new card order to the server as a list of integer ids and passes the result to the view.
 * The observer hands the response's String payload to psAPIupdateCardOrder. Business errors,
 * failures and loading changes go to the view's shared handlers, each tagged with the path
 * 'cardOrder/updateCardOrder'.
 */
package com.drasavia.health.control.persenter.mydata

import android.content.Context

import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class UpdateCardOrderPersenter(
    private val context: Context,
    private val view: UpdateCardOrderContract.View
) : UpdateCardOrderContract.Data {

    override fun APIupdateCardOrder(cardList: List<Int>) {
        // The list is put into the map as is, next to the fixed deviceFlag value, with no check
        // for an empty or repeated list.
        val map = mutableMapOf<String, Any>("deviceFlag" to "e", "cardList" to cardList)
        RetorfitTools
            .getInstance(context).APIupdateCardOrder(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {

                override fun onSuccess(data: BaseData<String>) {
                    view.psAPIupdateCardOrder(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("cardOrder/updateCardOrder", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("cardOrder/updateCardOrder", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("cardOrder/updateCardOrder", isLoading)
                }
            })
    }
}
