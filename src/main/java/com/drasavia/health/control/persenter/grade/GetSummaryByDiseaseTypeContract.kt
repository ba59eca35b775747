/*
 * Declares the contract for fetching a data analysis summary by disease type for one user,
 * delivered to the view as a single nullable bean.
 */
package com.drasavia.health.control.persenter.grade

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.SummaryByDiseaseTypeBean

interface GetSummaryByDiseaseTypeContract {
    interface Data {
        /**
         * 按疾病类型获取数据分析
         */
        fun APIgetSummaryByDiseaseType(diseaseType: Int, summaryFlag: Int, userPid: Long)
    }

    interface View : BaseView {
        /**
         * Receives the response's data field, which may be null.
         */
        fun psAPIgetSummaryByDiseaseType(data: SummaryByDiseaseTypeBean?)
    }
}
