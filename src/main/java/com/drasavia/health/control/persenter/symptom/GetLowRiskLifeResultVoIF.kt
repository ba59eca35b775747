/*
 * Declares a request for the Vo form of a patient's low-risk-life result, delivered as the same
 * LowRiskLifeResultBean type, which may be null.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.LowRiskLifeResultBean

interface GetLowRiskLifeResultVoIF {
    interface View : BaseView {
        fun psAPIgetLowRiskLifeResultVo(data: LowRiskLifeResultBean?)
    }

    interface Data {
        fun APIgetLowRiskLifeResultVo(patientPid: Long)
    }
}
