/*
 * Declares a request for a user's ESS result and the view callback that receives the loaded
 * EssResultBean, which may be null.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.EssResultBean

interface GetEssResultVoIF {
    interface View : BaseView {
        fun psAPIgetEssResultVo(data: EssResultBean?)
    }

    interface Data {
        fun APIgetEssResultVo(userPid: Long)
    }
}
