/*
 * Fetches one page of the platformCommunication/selectCommunicationPage list for a patient and
 * returns it to the view along with the caller's loadMore flag. All six query values are always
 * sent and merged into a GET path by mergeGetUrl. The call is composed with
 * RxHelper.observableIO2Main, and BaseObserver forwards its outcome to the view, with every
 * failure tagged by the endpoint path.
 */
package com.drasavia.health.control.persenter.message

import android.content.Context
import com.drasavia.health.control.data.OfficialMsgListBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class SelectCommunicationPagePersenter(
    private val context: Context, val view: SelectCommunicationPageContract.View
) : SelectCommunicationPageContract.Data{

    override fun APIselectCommunicationPage(
        pageNum: Int,
        pageSize: Int,
        patientPid: Long,
        loadMore:Boolean,
        commentType: Int,
        systemType: Int
    ) {

        // commentType and systemType take the contract defaults of 2 and 3 when the caller omits
        // them. Nothing is dropped here, unlike the -1 rule in the robot presenter.
        val map = mapOf(
            "deviceFlag" to "e",
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "patientPid" to patientPid,
            "commentType" to commentType,
            "systemType" to systemType
        ).toMutableMap()


        RetorfitToolsMAFA.getInstance(context)
            .APIselectCommunicationPage(mergeGetUrl("platformCommunication/selectCommunicationPage",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<OfficialMsgListBean>(context) {
                override fun onSuccess(data: BaseData<OfficialMsgListBean>) {
                    // loadMore is never part of the request. The callback captures the caller's
                    // value and returns it unchanged with the page.
                    view.psAPIselectCommunicationPage(data.data,loadMore)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("platformCommunication/selectCommunicationPage",code,msg)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("platformCommunication/selectCommunicationPage",errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("platformCommunication/selectCommunicationPage",isLoading)
                }

            })
    }



}
