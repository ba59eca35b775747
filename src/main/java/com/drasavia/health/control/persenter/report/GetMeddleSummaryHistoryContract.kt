/*
 * Pairs the request side, which asks for summary history by disease type, with the view that
 * receives the resulting list.
 */
package com.drasavia.health.control.persenter.report

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.ThreeReportHistory

interface GetMeddleSummaryHistoryContract {
    interface Data { fun APIgetMeddleSummaryHistory(diseaseType:Int) }
    interface View: BaseView {fun psAPIgetMeddleSummaryHistory(dataList:MutableList<ThreeReportHistory>)}
}
