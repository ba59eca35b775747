/*
 * Declares the contract for pushing a health plan to a module by user and disease type; the view
 * receives the response as a nullable HeanthPreamble.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.HeanthPreamble

interface PushHealthPlanToModuleIF {

    interface Data {

        fun APIpushHealthPlanToModule(userPid: Long, diseaseType: Int)
    }

    interface View : BaseView {

        fun psAPIpushHealthPlanToModule(data: HeanthPreamble?)

    }
}
