/*
 * Declares how to request the total user count and how the view receives it as a
 * MAFANumberOfPeopleBean.
 */
package com.drasavia.health.control.persenter.login

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.MAFANumberOfPeopleBean

interface GetAllUserCountContract {

    interface Data {
        fun APIgetAllUserCount()
    }

    interface View : BaseView {
        fun psAPIgetAllUserCount(
            data: MAFANumberOfPeopleBean
        )
    }

}
