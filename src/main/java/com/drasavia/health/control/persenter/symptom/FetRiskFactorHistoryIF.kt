/*
 * Declares the paged, time-bounded risk factor history query and the view callback that receives
 * its RishHistoryBean result, or null.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.RishHistoryBean

interface FetRiskFactorHistoryIF {

    interface View: BaseView {
        fun psAPIgetRiskFactorHistory(data: RishHistoryBean?)
    }

    interface Data {
        /**
         * All six arguments are required here, and the presenter puts every one of them into the
         * request unchanged.
         */
        fun APIgetRiskFactorHistory(userPid:Long,
                                    diseaseType:Int,
                                    pageNum:Int,
                                    pageSize:Int,
                                    startTime:String,
                                    endTime:String)
    }
}
