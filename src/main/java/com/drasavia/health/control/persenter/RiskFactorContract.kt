/*
 * Pairs a request with no arguments for the latest risk factor data with the view callback that
 * receives one HomeRiskBean.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.HomeRiskBean

interface RiskFactorContract {
    interface Data {
        fun getRiskFactorLatest()
    }

    interface View : BaseView {
        fun psGetRiskFactor(data: HomeRiskBean)
    }
}
