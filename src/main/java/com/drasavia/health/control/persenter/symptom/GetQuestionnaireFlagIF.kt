package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView

interface GetQuestionnaireFlagIF {
    interface View: BaseView {
        /**
         * The flag arrives as a nullable string, and the view receives null when the response has
         * no data.
         */
        fun psAPIgetQuestionnaireFlag(data: String)
    }

    interface Data {
        fun APIgetQuestionnaireFlag(userPid: Long)
    }
}
