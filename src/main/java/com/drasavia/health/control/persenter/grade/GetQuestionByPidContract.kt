/*
 * Declares a request taking an Int question pid and a view callback whose QuestionVo parameter is
 * non-null, plus the BaseView members.
 */
package com.drasavia.health.control.persenter.grade

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.QuestionVo

interface GetQuestionByPidContract {

    interface Data{
        /** questionPid 问题pid */
        fun APIgetQuestionByPid(questionPid:Int)
    }

    interface View: BaseView{
        fun psAPIgetQuestionByPid(data:QuestionVo)
    }
}
