/*
 * Declares the contract for loading a user's disease data by userPid; the view receives the result
 * as a nullable UserDiseaseBean.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.UserDiseaseBean

interface UserGetDataByUserPidIF {

    interface Data {
        fun APIuserGetDataByUserPid(userPid: Long)
    }

    interface View : BaseView {
        fun psAPIuserGetDataByUserPid(data: UserDiseaseBean?)
    }

}
