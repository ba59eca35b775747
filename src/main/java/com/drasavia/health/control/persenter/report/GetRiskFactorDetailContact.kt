/*
 * Pairs a request for risk factor details, which takes no parameters, with a view that receives a
 * non-null list of them.
 */
package com.drasavia.health.control.persenter.report

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.ReportRiskFactorDetail

interface GetRiskFactorDetailContact {
    interface Data { fun APIgetRiskFactorDetail() }
    interface View: BaseView {fun psAPIgetRiskFactorDetail(dataList:MutableList<ReportRiskFactorDetail>)}
}
