/*
 * Requests one page of information entries and passes the InformationMessageListBean to a
 * SelectPageInformationContract.View. mergeGetUrl combines the page number, page size, diseaseType
 * and fixed deviceFlag with the "mafa/selectArticlePage" path, and the result goes to
 * APIselectPageInformation. After the observable is composed with RxHelper.observableIO2Main, a
 * BaseObserver subscribes and forwards each callback to the view under that path.
 */
package com.drasavia.health.control.persenter

import android.content.Context
import com.drasavia.health.control.data.InformationMessageListBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class SelectPageInformationPersenter(
    private val context: Context,
    private val view: SelectPageInformationContract.View
) : SelectPageInformationContract.Data {

    /**
     * diseaseType takes the contract's default of 0 when a caller leaves it out. pageNum and
     * pageSize go into the map without any range check here.
     */
    override fun selectPageInformation(pageNum: Int, pageSize: Int, diseaseType: Int) {
        val map = mutableMapOf<String, Any>(
            "deviceFlag" to "e",
            "diseaseType" to diseaseType,
            "pageSize" to pageSize,
            "pageNum" to pageNum
        )
        RetorfitTools.getInstance(context).APIselectPageInformation(
            mergeGetUrl("mafa/selectArticlePage",map)
        )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<InformationMessageListBean>(context) {
                override fun onSuccess(data: BaseData<InformationMessageListBean>) {
                    view.psSelectPageInformation(data.data)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("mafa/selectArticlePage", errorMsg)
                }
                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("mafa/selectArticlePage", code, msg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("mafa/selectArticlePage", isLoading)
                }
            })
    }
}
