/*
 * Pairs a View that receives a nullable Sport1Bean with a Data side that requests it by an integer
 * type.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.Sport1Bean

interface GetPrsonalizedPushContarct {

    interface View : BaseView{
        fun psAPIgetPrsonalizedPush(data: Sport1Bean?)
    }

    interface Data{
        fun APIgetPrsonalizedPush(type:Int)
    }
}
