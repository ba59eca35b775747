/*
 * Pairs a View that takes a nullable Int result with a Data side that requests it for one user id.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView

interface GetPointInFoodQuestionnaireContract {
    interface View: BaseView{
        fun psAPIgetPointInFoodQuestionnaire(data: Int?)
    }

    interface Data{
        fun APIgetPointInFoodQuestionnaire(userPid: Long)
    }
}
