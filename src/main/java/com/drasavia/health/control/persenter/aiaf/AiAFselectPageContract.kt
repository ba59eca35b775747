/*
 * Declares how a page of AI atrial-fibrillation warnings is requested for a user id, and the
 * callback that delivers it as AiAFPageBean.
 */
package com.drasavia.health.control.persenter.aiaf

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.AiAFPageBean

interface AiAFselectPageContract {
    interface View: BaseView {
        /**
         * Repository接口返回成功的结果
         * @param data         返回值Bean
         */
        fun psAPIaiAFselectPage(data: AiAFPageBean)
    }

    interface Data{
        fun APIaiAFselectPage(userPid: Long)
    }
}
