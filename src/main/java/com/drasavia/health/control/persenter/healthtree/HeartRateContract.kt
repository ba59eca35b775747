/*
 * Nests the heart-rate contracts in a plain class: the view takes a nullable list, and the
 * request's time bounds default to empty strings.
 */
package com.drasavia.health.control.persenter.healthtree

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.HeartRateBean

class HeartRateContract {

    interface View : BaseView {
        fun psAPIselectHiresearch(dataList: MutableList<HeartRateBean>?)
    }

    interface Data {
        fun APIselectHiresearch(userPid: Long, startTime: String = "", endTime: String = "")
    }
}
