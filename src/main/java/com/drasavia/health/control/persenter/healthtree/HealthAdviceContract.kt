/*
 * Pairs a view callback that receives one health advice bean with a request keyed by a user id.
 */
package com.drasavia.health.control.persenter.healthtree

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.HealthAdviceBean

interface HealthAdviceContract {

    interface View : BaseView {
        fun psAPIgetHealthAdvice(healthAdviceBean: HealthAdviceBean)
    }

    interface Data {
        fun APIgetHealthAdvice(userPid: Long)
    }
}
