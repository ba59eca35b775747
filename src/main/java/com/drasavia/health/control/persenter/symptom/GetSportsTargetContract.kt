/*
 * Pairs a View that receives a nullable SportTargetBean with a Data side that requests it by user
 * id.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.SportTargetBean

interface GetSportsTargetContract {
    interface View: BaseView{
        fun psAPIgetSportsTarget(data: SportTargetBean?)
    }

    interface Data{
        fun APIgetSportsTarget(userPid: Long)
    }
}
