/*
 * Declares how a user's pending warning popup is requested, and the callback that delivers it as
 * PushFromWarnBean.
 */
package com.drasavia.health.control.persenter.aiaf

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.PushFromWarnBean

interface GetPopupFromWarnIF {
    interface View: BaseView {
        /**
         * Repository接口返回成功的结果
         * @param data         返回值Bean
         */
        fun psAPIgetPopupFromWarn(data: PushFromWarnBean)
    }

    interface Data{
        fun APIgetPopupFromWarn(userPid: Long)
    }
}
