/*
 * Declares the contract for adding a target: the Data side sends a target and its type, and the
 * View receives the reply.
 */
package com.drasavia.health.control.persenter.mydata

import com.drasavia.health.control.base.BaseView

/**
 * 添加新的目标物
 */
interface AddNewTargetContact {

    interface View : BaseView {
        /**
         * @param msg 接口返回的数据
         */
        fun psAPIaddNewTarget(msg: String)
    }

    interface Data {
        fun APIaddNewTarget(target: String, targetType: Int)
    }
}
