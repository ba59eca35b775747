/*
 * Fetches a user's latest AI atrial-fibrillation details for one date. APIgetLastedInfoByDate
 * places the user id, the date string and the flag into a GET path with mergeGetUrl. It sends the
 * path through RetorfitTools and switches threads with RxHelper. The BaseObserver then reports
 * success, business errors, failures and loading state to the view. Every view call except success
 * carries serviceName.
 */
package com.drasavia.health.control.persenter.aiaf

import android.content.Context

import com.drasavia.health.control.data.AfAiDayDetails
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetLastedInfoByDatePersenter(private val context: Context, private val view: GetLastedInfoByDateContract.View):
    GetLastedInfoByDateContract.Data {
    /**
     * Shared by the request path and every error and loading callback to the view.
     */
    private var serviceName: String = "ai-atrial-fibrillation-warning/getLastedInfoByDate"//接口名称

    /**
     * date and flag are forwarded exactly as given. This method does not check the format of date
     * or the range of flag.
     */
    override fun APIgetLastedInfoByDate(userPid: Long, date: String, flag: Int) {
        //region 新增约束条件参数 时改
        val map = mutableMapOf(
            "deviceFlag" to "e",
            "userPid" to userPid,
            "date" to date,
            "flag" to flag
        )//需要的参数
        val service = mergeGetUrl(serviceName,map)
        //endregion

        RetorfitTools.getInstance(context).APIgetLastedInfoByDate(service)
            .compose(RxHelper.observableIO2Main(context))//线程处理
            .subscribe(object : BaseObserver<AfAiDayDetails>(context) {
                override fun onSuccess(data: BaseData<AfAiDayDetails>) {
                    // Only the data field of the envelope reaches the view, unchanged.
                    view.psAPIgetLastedInfoByDate(data.data)
                }
                //自定义错误
                override fun onBusinessFailure(code: String, msg: String){
                    // The server's code and message pass through with serviceName, so the view can
                    // tell which request failed.
                    view.psBusinessError(serviceName,code,msg)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(serviceName,errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    // Each loading change goes to the view for this request.
                    view.psShowLoading(serviceName,isLoading)
                }

            })
    }
}
