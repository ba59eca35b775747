/*
 * Declares the request for one sport's details by pid and its view callback. The callback accepts
 * null details.
 */
package com.drasavia.health.control.persenter.healthway.sport

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.SportDetailsBean

interface GetSportDetailByPidContract{

    interface View: BaseView{
        fun psAPIgetSportDetailByPid(data: SportDetailsBean?)
    }


    interface Data{
        fun APIgetSportDetailByPid(sportPid: Long)
    }

}
