/*
 * Declares the creation of a target for a disease type and the view callback that receives the
 * reply string.
 */
package com.drasavia.health.control.persenter.healthway

import com.drasavia.health.control.base.BaseView

interface CreateTargetContract {

    interface View : BaseView {

        fun psAPIcreateTarget(msg: String?)

    }

    interface Data {

        fun APIcreateTarget(diseaseType: Int, userPid: Long)

    }

}
