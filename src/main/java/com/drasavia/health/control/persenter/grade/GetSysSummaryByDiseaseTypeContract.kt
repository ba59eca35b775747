/*
 * Declares the contract for fetching the list of system data analysis summaries for a disease
 * type.
 */
package com.drasavia.health.control.persenter.grade

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.SummaryByDiseaseTypeBean

interface GetSysSummaryByDiseaseTypeContract {
    interface Data {
        fun APIgetSysSummaryByDiseaseType(diseaseType: Int)
    }

    interface View : BaseView{
        /**
         * The list is nullable because it is the unchecked data field of the response.
         */
        fun psAPIgetSysSummaryByDiseaseType(dataList: List<SummaryByDiseaseTypeBean>?)
    }
}
