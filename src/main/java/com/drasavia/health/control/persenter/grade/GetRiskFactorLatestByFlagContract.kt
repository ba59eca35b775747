/*
 * Declares a request taking a disease type and a view callback that gets a nullable
 * LatestRiskFactorBean along with the BaseView members.
 */
package com.drasavia.health.control.persenter.grade

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.LatestRiskFactorBean

interface GetRiskFactorLatestByFlagContract {

    interface Data{
        /** diseaseType	疾病类别 */
        fun APIgetRiskFactorLatestByFlag(diseaseType: Int)
    }

    interface View: BaseView{
        fun psAPIgetRiskFactorLatestByFlag(data: LatestRiskFactorBean?)
    }
}
