/*
 * Declares the questionnaire result request for a user and the view callback that receives its
 * C2hestResultBean or null.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.C2hestResultBean

interface GetC2hestResultVoIF {
    interface View: BaseView {
        fun psAPIgetC2hestResultVo(data: C2hestResultBean?)
    }

    interface Data {
        fun APIgetC2hestResultVo(userPid:Long)
    }
}
