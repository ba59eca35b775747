/*
 * Uploads a test report and passes the server's reply to the view. APIaddTestReports puts the
 * required fields into a map and adds each optional bean only when it is given. The map then goes
 * to the RetorfitTools call, and a BaseObserver passes success, business errors, failures and
 * loading state to the view.
 */
package com.drasavia.health.control.persenter.mydata

import android.content.Context
import com.drasavia.health.control.data.UpHeartBean
import com.drasavia.health.control.data.UpSleepBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import kotlin.collections.mutableMapOf
import kotlin.to

/**
 * 上传检测报告
 */
class AddTestReportsPersenter(private val context: Context, private val view: AddTestReportsContract.View) :
    AddTestReportsContract.Data {

    override fun APIaddTestReports(picturePaths: List<String>,
                                   remark: String,
                                   reportType: Int,
                                   heartRhythmParam: UpHeartBean?,
                                   uploadSleepParam: UpSleepBean?) {
        var map = mutableMapOf(
            "deviceFlag" to "e",
            "picturePaths" to picturePaths,
            "remark" to remark,
            "reportType" to reportType
        )
        // Keys for absent beans are left out rather than sent as null. With both beans null the
        // map holds four keys; with only heartRhythmParam given it holds five.
        if (heartRhythmParam != null){
            map["heartRhythmParam"] = heartRhythmParam
        }
        if (uploadSleepParam != null){
            map["uploadSleepParam"] = uploadSleepParam
        }

        RetorfitTools.getInstance(context).APIaddTestReports(map).compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context){
                override fun onSuccess(data: BaseData<String>) {
                    view?.psAPIaddTestReports(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // Every callback tags its report with the same endpoint string.
                    view?.psBusinessError("testReport/addTestReports", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view?.psShowErrorMsg("testReport/addTestReports", errorMsg)
                }


                override fun onProgress(isLoading: Boolean) {
                    view?.psShowLoading("testReport/addTestReports", isLoading)
                }

            })
    }


}
