package com.drasavia.health.control.persenter.mydata

import com.drasavia.health.control.base.BaseView

/**
 * 获取布局
 */
interface GetLayout2Contract {

    interface View : BaseView {

        /**
         * The layout arrives as an untyped map rather than a bean.
         */
        fun psAPIgetLayout2(map: Map<String,Any>)
    }

    interface Data {
        /**
         * @param userPid 用户ID
         */
        fun APIgetLayout2(userPid: Long, type :Int, subType :Int)
    }
}
