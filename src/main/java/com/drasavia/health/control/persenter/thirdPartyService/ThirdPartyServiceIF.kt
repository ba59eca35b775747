/*
 * Declares the contract for third-party service authorization: Data holds the two request calls,
 * and View2 receives the resulting code along with BaseView's callbacks.
 */
package com.drasavia.health.control.persenter.thirdPartyService

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.ThirdPartyServiceCode

interface ThirdPartyServiceIF {
    interface View2 : BaseView {
        fun psAPIgetCode(data: ThirdPartyServiceCode?)
    }

    interface Data {
        fun APIThirdPartyServiceCode(thirdPartyName: String, userPid: Long)
        fun APIagreeToUserLingDe(thirdPartyName: String, userPid: Long)
    }

}
