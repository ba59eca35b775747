/*
 * Declares how the latest AIAF record is requested for a user id and how the screen receives that
 * record as an AIAF object.
 */
package com.drasavia.health.control.persenter.aiaf

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.AIAF

interface AiAFgetLastedContract {
    interface View: BaseView {
        /**
         * Repository接口返回成功的结果
         * @param data         返回值Bean
         */
        fun psAPIaiAFgetLasted(data: AIAF)
    }

    interface Data{
        fun APIaiAFgetLasted(userPid: Long)
    }
}
