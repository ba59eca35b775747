/*
 * Declares a request for the middle content for a user and disease type, and the callback that
 * receives the SymptomMiddleBean, which may be null.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.SymptomMiddleBean

interface GetMiddleContentContract {
    interface View : BaseView {
        fun psAPIgetMiddleContent(data: SymptomMiddleBean?)
    }

    interface Data {
        fun APIgetMiddleContent(userPid: Long, diseaseType: Int)
    }
}
