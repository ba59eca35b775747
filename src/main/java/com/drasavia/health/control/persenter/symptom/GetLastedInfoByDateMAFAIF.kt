/*
 * Declares a request for the latest atrial fibrillation warning info on a date for a user, and the
 * callback that receives the AIAFLastedInfoBean, which may be null.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.AIAFLastedInfoBean

interface GetLastedInfoByDateMAFAIF {

    interface View : BaseView {
        fun psAPmafaGetLastedInfoByDate(data: AIAFLastedInfoBean?)
    }

    interface Data {
        fun APmafaGetLastedInfoByDate(date: String, userPid: Long)
    }
}
