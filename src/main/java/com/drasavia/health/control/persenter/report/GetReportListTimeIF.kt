/*
 * Pairs a request keyed by user id with a view that receives a nullable list of MonthReportBean
 * entries.
 */
package com.drasavia.health.control.persenter.report

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.MonthReportBean

interface GetReportListTimeIF {
    interface Data { fun APIgetReportListTime(userPid: Long) }
    interface View: BaseView {fun psAPIgetReportListTime(dataList: MutableList<MonthReportBean>?)}
}
