/*
 * Contract for a view that receives a HealthGuidanceBean and a data side whose request takes no
 * arguments.
 */
package com.drasavia.health.control.persenter.home

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.HealthGuidanceBean

interface HealthGuidanceContract {
    interface View : BaseView {
        fun psAPIhealthGuidance(data: HealthGuidanceBean)
    }
    interface Data {
        fun APIhealthGuidance()
    }
}
