/*
 * Pairs a View that receives the fetched HealthProgramme list with a Data side that starts the
 * request from three filter values.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.HealthProgramme

interface GetPlanListByParamIF {
    interface View: BaseView {
        fun psAPIgetPlanListByParam(dataList: List<HealthProgramme>)
    }
    interface Data {
        fun APIgetPlanListByParam(planType: Int, useFlag: Int, userPid: Long)
    }
}
