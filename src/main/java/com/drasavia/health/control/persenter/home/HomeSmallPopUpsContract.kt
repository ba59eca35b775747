/*
 * Contract for a view that receives a HomeSmallPopUpsBean and a data side that requests it by user
 * pid.
 */
package com.drasavia.health.control.persenter.home

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.HomeSmallPopUpsBean

interface HomeSmallPopUpsContract {
    interface View : BaseView {
        fun psAPIgetHomingData(homeSmallPopUpsBean: HomeSmallPopUpsBean)
    }
    interface Data {
        fun APIgetHomingData(userPid:Long )
    }
}
