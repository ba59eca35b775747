/*
 * Declares the request side, which takes a user pid, and the view side, which gets a nullable list
 * of PsychologyInfoBean along with whatever BaseView declares.
 */
package com.drasavia.health.control.persenter.grade

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.PsychologyInfoBean

interface GetByUserPidPsychologyInfoContract {

    interface Data{
        /** userPid	用户pid */
        fun APIgetByUserPidPsychologyInfo(userPid: Long)
    }

    interface View: BaseView{
        fun psAPIgetByUserPidPsychologyInfo(dataList:List<PsychologyInfoBean>?)
    }
}
