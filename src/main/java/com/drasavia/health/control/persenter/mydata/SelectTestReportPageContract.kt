/*
 * Declares a paged report query (测量报告). startTime and endTime default to "", which the presenter
 * treats as no time filter.
 */
package com.drasavia.health.control.persenter.mydata

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.TestReportBean

/**
 * 测量报告
 */
interface SelectTestReportPageContract {
    interface View : BaseView {
        fun psAPIselectTestReportPage(data: TestReportBean?)
    }

    interface Data {
        fun APIselectTestReportPage(
            pageNum: Int,
            pageSize: Int,
            reportType: Int,
            startTime: String = "",
            endTime: String = ""
        )
    }

}
