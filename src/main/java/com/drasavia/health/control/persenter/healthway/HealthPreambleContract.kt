/*
 * Declares the interfaces for the personal health management preamble request.
 * HealthPreamblePersenter implements Data. View receives the result and inherits its error and
 * loading callbacks from BaseView.
 */
package com.drasavia.health.control.persenter.healthway

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.PreambleTargetVo

interface HealthPreambleContract {
    interface View: BaseView {
        /**
         *个人健康管理导读
         */
        fun psAPIhealthPreamble(data: PreambleTargetVo?)
    }
    interface Data {

        /**
         *个人健康管理导读
         */
        fun APIhealthPreamble(userPid: Long)
    }
}
