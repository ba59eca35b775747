/*
 * Declares the blood fat module content request for a user and the view callback that receives its
 * BFBean, which may be null.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.BFBean

interface GetBloodFatModuleContentIF {
    interface View: BaseView {
        fun psAPIgetBloodFatModuleContent(data: BFBean?)
    }

    interface Data {
        fun APIgetBloodFatModuleContent(userPid: Long)
    }
}
