/*
 * Requests one page of information items and hands the result to a
 * SelectInformationPageContract.View. The paging values, keyword, modelType and userPid always go
 * into the query map, along with a fixed systemType of 3 and deviceType. The category id and
 * attribute are added only when set. mergeGetUrl turns the map and path into the url that
 * RetorfitToolsMAFA requests. The BaseObserver forwards the nullable InformationBean, or tags
 * errors and loading with information/selectInformationPage.
 */
package com.drasavia.health.control.persenter.find

import android.content.Context
import com.drasavia.health.control.data.InformationBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class SelectInformationPagePersenter(mContext: Context, mView: SelectInformationPageContract.View) :
    SelectInformationPageContract.Data {
    private val context = mContext
    private val view = mView
    override fun APIselectInformationPage(
        pageNum: Int,
        pageSize: Int,
        informationCategoryPid: Long,
        keyword: String,
        modelType: Int,
        userPid: Long,
        attribute: Int
    ) {

        val map = mutableMapOf<String, Any?>()
        map.put("pageNum", pageNum)
        map.put("pageSize", pageSize)
        map.put("keyword", keyword)
        map.put("systemType", 3)
        map.put("modelType", modelType)
        map.put("userPid", userPid)
        map.put("deviceType", "e")
        // A category id of 0 is still sent, and only negative ids are dropped; for example, -1
        // omits the key, while 0 sends it with value 0.
        if(informationCategoryPid >= 0){
            map.put("informationCategoryPid", informationCategoryPid)
        }
        // Only the exact value -1, the interface default, omits attribute; -2 would still be sent.
        if(attribute != -1){
            map.put("attribute", attribute)
        }
        val url = mergeGetUrl("information/selectInformationPage", map)
        RetorfitToolsMAFA
            .getInstance(context).APIselectInformationPage(
            url
            )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<InformationBean>(context) {
                override fun onSuccess(data: BaseData<InformationBean>) {
                    view.psAPIselectInformationPage(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("information/selectInformationPage",code,msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("information/selectInformationPage",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("information/selectInformationPage",isLoading)
                }
            })
    }

}
