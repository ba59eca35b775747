package com.drasavia.health.control.persenter.question

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.QuestionVo

interface ListByQuestionPidListIF {
    interface Data {
        /**
         * The list may be omitted. The presenter treats null and empty the same way.
         */
        fun APIlistByQuestionPidList(userPid: Long,questionPidList: LongArray? = null)
    }
    interface View: BaseView {
        fun psAPIlistByQuestionPidList(dataList: List<QuestionVo>?)
    }
}
