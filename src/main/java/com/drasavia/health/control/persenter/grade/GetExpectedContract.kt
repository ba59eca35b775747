/*
 * Declares a request taking a disease grade, a start time string and a user pid, and a view
 * callback receiving a nullable GradeExpect.
 */
package com.drasavia.health.control.persenter.grade

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.GradeExpect

interface GetExpectedContract {

    interface Data{
        /** diseaseGrade	疾病等级 */
        /** startTime	开始时间 */
        /** userPid	用户pid */
        fun APIgetExpected(diseaseGrade:Int,startTime:String, userPid:Long)
    }

    interface View: BaseView{
        fun psAPIgetExpected(data: GradeExpect?)
    }
}
