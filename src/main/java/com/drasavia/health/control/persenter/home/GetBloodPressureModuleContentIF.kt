/*
 * Contract for a view that receives a possibly null BloodPressureBean and a data side that
 * requests it by user pid.
 */
package com.drasavia.health.control.persenter.home

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.BloodPressureBean

interface GetBloodPressureModuleContentIF {
    interface  View : BaseView{
        fun psAPIgetBloodPressureModuleContent(data: BloodPressureBean?)

    }
    interface Data{
        fun APIgetBloodPressureModuleContent( userPid:Long)
    }
}
