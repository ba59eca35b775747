/*
 * Declares the blood-pressure request, keyed by subType, and the view callback that gets a
 * nullable MyDataBloodPressureBean back.
 */
package com.drasavia.health.control.persenter.mydata

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.MyDataBloodPressureBean

/**
 * 血压
 */
interface GetMyBloodPressureDataContract {
    interface View : BaseView {
        fun psAPIgetMyBloodPressureData(data: MyDataBloodPressureBean?)
    }

    interface Data {
        fun APIgetMyBloodPressureData(subType: Int)
    }


}
