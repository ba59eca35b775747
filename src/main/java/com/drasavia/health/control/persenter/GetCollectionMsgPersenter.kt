/*
 * Fetches one page of a collector's saved information items and hands it to a
 * GetCollectionMsgContract.View. getCollectionMsg merges the path with the paging and collector
 * parameters through mergeGetUrl and requests via RetorfitToolsMAFA. It forwards the BaseObserver
 * callbacks to the view, tagged with the url string.
 */
package com.drasavia.health.control.persenter

import android.content.Context
import com.drasavia.health.control.data.MessageCollectionBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetCollectionMsgPersenter internal constructor(
    private val context: Context,
    private val view: GetCollectionMsgContract.View
) :
    GetCollectionMsgContract.Data {

    /**
     * 资讯收藏分页
     */
    override fun getCollectionMsg(pageNum: Int,pageSize: Int,collectorPid:Long) {
        // Both the mergeGetUrl path and the tag the view receives with errors and loading state.
        val url = "information/getInformationCollectionPage"
        val apiParams = mutableMapOf<String, Any>()
        apiParams["deviceFlag"] = "e"
        // mutableMapOf keeps insertion order, so iteration yields deviceFlag, pageSize, pageNum,
        // collectorPid even though the method takes pageNum first; for example (2, 20, 5) gives
        // pageSize=20, pageNum=2, collectorPid=5.
        apiParams["pageSize"] = pageSize
        apiParams["pageNum"] = pageNum
        apiParams["collectorPid"] = collectorPid
        RetorfitToolsMAFA.getInstance(context)
            .APIgetCollectionMsg(mergeGetUrl(url, apiParams))
            .compose(RxHelper.observableIO2Main<BaseData<MessageCollectionBean>>(context))
            .subscribe(object : BaseObserver<MessageCollectionBean>(context) {

                override fun onSuccess(data: BaseData<MessageCollectionBean>) {
                    view.psGetCollectionMsg(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError(url, code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(url, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(url, isLoading)

                }
            })

    }

}
