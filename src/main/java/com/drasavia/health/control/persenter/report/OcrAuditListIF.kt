/*
 * Pairs a paged OCR audit list request, carrying page, patient and time values, with a view that
 * receives a nullable result.
 */
package com.drasavia.health.control.persenter.report

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.OcrAuditListBean

interface OcrAuditListIF {
    interface Data{ fun APIocrAuditList(pageNum:Int, pageSize:Int, patientPid:Long, time:String) }
    interface View: BaseView {fun psAPIocrAuditList(data:OcrAuditListBean?)}
}
