/*
 * Declares the kidney/urine (尿) request by subType and its view callback, which accepts null data.
 */
package com.drasavia.health.control.persenter.mydata

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.MyDataKidney

/**
 * 尿
 */
interface GetMyKidneyContract {
    interface View : BaseView {
        fun psAPIgetMyKidney(data: MyDataKidney?)
    }

    interface Data {
        fun APIgetMyKidney(subType: Int)
    }

}
