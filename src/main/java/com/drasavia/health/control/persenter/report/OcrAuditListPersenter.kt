/*
 * Fetches one page of the OCR audit list for a patient and time and passes the result to the view.
 * The four arguments become query entries merged into a GET path, which is sent through
 * RetorfitToolsMAFA instead of RetorfitTools. The response is composed with RxHelper, and each
 * observer callback calls one view method tagged with ocr/ocrAuditList.
 */
package com.drasavia.health.control.persenter.report

import android.content.Context
import com.drasavia.health.control.data.OcrAuditListBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class OcrAuditListPersenter(private val context: Context, private val view: OcrAuditListIF.View) : OcrAuditListIF.Data {
    override fun APIocrAuditList(
        pageNum: Int,
        pageSize: Int,
        patientPid: Long,
        time: String
    ) {

        val hashMap: MutableMap<String, kotlin.Any?> = mutableMapOf()
        // pageNum and pageSize are passed as given with no range check, so valid paging values are
        // left to the caller.
        hashMap["pageNum"] = pageNum
        hashMap["pageSize"] = pageSize
        hashMap["patientPid"] = patientPid
        hashMap["time"] = time
        RetorfitToolsMAFA.getInstance(context).APIocrAuditList(mergeGetUrl("ocr/ocrAuditList", hashMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<OcrAuditListBean>(context) {
                override fun onSuccess(data: BaseData<OcrAuditListBean>) {
                    // A single OcrAuditListBean, not a list, is delivered to the view.
                    view.psAPIocrAuditList(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("ocr/ocrAuditList", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("ocr/ocrAuditList", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("ocr/ocrAuditList", isLoading)
                }
            })
    }

}
