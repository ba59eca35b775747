/*
 * Pairs a request for one user's risk factor list, keyed by a Long userPid, with the view callback
 * that receives the list.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.RiskFactorBean

interface RiskFactorListContract {
    interface Data {
        fun APIgetRiskFactorList(userPid:Long)
    }

    interface View : BaseView {
        fun psAPIgetRiskFactorList(riskFactorList: List<RiskFactorBean>)
    }
}
