/*
 * Declares a request for a patient's low-risk-life result and the view callback that receives the
 * LowRiskLifeResultBean, which may be null.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.LowRiskLifeResultBean

interface GetLowRiskLifeResultContract {
    interface View : BaseView {
        fun psAPIgetLowRiskLifeResult(data: LowRiskLifeResultBean?)
    }

    interface Data {
        fun APIgetLowRiskLifeResult(patientPid: Long)
    }
}
