/*
 * Pairs a View that receives a nullable RiskFactorDangerNumBean with a Data side that requests it
 * by patient id.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.RiskFactorDangerNumBean

interface GetRiskFactorStatusNumIF {
    interface View: BaseView{
        fun psAPIgetRiskFactorStatusNum(data: RiskFactorDangerNumBean?)
    }

    interface Data{
        fun APIgetRiskFactorStatusNum(patientPid: Long)
    }
}
