/*
 * Declares the contract for fetching a user's target by type and delivering it to the view.
 */
package com.drasavia.health.control.persenter.grade

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.GradeThreeMonthTarget

interface GetUserTargetByTypeContact {
    interface Data {
        /**
         * 按类型获取用户的目标
         */
        fun APIgetUserTargetByType(type: Int)
    }

    interface View : BaseView {
        /**
         * The parameter is non-null, while the presenter passes the envelope's data field
         * directly.
         */
        fun psAPIgetUserTargetByType(data: GradeThreeMonthTarget)
    }
}
