/*
 * Declares a request for a health plan foreword selected by an integer flag, and the view callback
 * that receives a possibly null result.
 */
package com.drasavia.health.control.persenter.healthway

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.HealthPlanBean

interface GetHealthPlanForewordContract {

    interface View : BaseView {

        fun psAPIgetHealthPlanForeword(data: HealthPlanBean?)

    }

    interface Data {

        fun APIgetHealthPlanForeword(flag: Int)

    }

}
