/*
 * Declares the contract for fetching a user's condition data by user id; the view receives a
 * MeasureBean that may be null.
 */
package com.drasavia.health.control.persenter.mydata

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.MeasureBean

/**
 * 获取病情信息
 *
 */
interface GetConditionContract {

    interface View : BaseView {
        fun psAPIgetConditionData(data: MeasureBean?)
    }

    interface Data {
        /**
         * @param userPid 用户ID
         */
        fun APIgetConditionData(userPid : Long)
    }
}
