/*
 * Pairs a form submission, carrying type, subType, patient id and a JSON string, with a view that
 * receives a message.
 */
package com.drasavia.health.control.persenter.report

import com.drasavia.health.control.base.BaseView

interface MAFAFillLayoutFormIF {
    interface Data { fun APIMAFAFillLayoutForm(type: Int, subType: Int, patientPid: Long, json: String) }
    interface View: BaseView {fun psAPIMAFAFillLayoutForm(msg:String)}
}
