/*
 * Pairs the blood-glucose request with the view callback that receives its result, which may
 * arrive as null.
 */
package com.drasavia.health.control.persenter.mydata

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.MyDataBloodGlucoseBean

/**
 * 血糖
 */
interface GetMyBloodGlucoseContract {
    interface View : BaseView {
        fun psAPIgetMyBloodGlucose(data: MyDataBloodGlucoseBean?)
    }

    interface Data {
        fun APIgetMyBloodGlucose(subType: Int)
    }

}
