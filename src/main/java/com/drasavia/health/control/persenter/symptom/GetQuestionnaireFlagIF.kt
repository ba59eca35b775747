package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView

interface GetQuestionnaireFlagIF {
    interface View: BaseView {
        /**
         * The flag arrives as a non-null string; a response with no data is reported through
         * psShowErrorMsg.
         */
        fun psAPIgetQuestionnaireFlag(data: String)
    }

    interface Data {
        fun APIgetQuestionnaireFlag(userPid: Long)
    }
}
