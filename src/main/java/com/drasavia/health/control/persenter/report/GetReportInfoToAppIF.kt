/*
 * Pairs a request for report information by user id with a view that accepts a list which may be
 * null.
 */
package com.drasavia.health.control.persenter.report

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.ReportInfoBean

interface GetReportInfoToAppIF {
    interface Data { fun APIgetReportInfoToApp(userPid:Long) }
    interface View: BaseView {fun psAPIgetReportInfoToApp(dataList:MutableList<ReportInfoBean>?)}
}
