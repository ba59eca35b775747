/*
 * Declares the getAiAfTrend request, which takes a user id and a start time, and the view callback
 * that receives its AIAFTrendBean or null.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.AIAFTrendBean

interface GetAiAfTrendIF {

    interface View: BaseView {
        fun psAPgetAiAfTrend(data: AIAFTrendBean?)
    }

    interface Data {
        fun APgetAiAfTrend(userPid: Long, startTime:String)
    }
}
