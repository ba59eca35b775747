package com.drasavia.health.control.persenter.mydata

import com.drasavia.health.control.base.BaseView

/**
 * 获取布局
 * userPid 为 -1 时不传 userPid
 */
interface GetLayoutContract {

    interface View : BaseView {

        fun psAPIgetLayout(map: Map<String,Any>)
    }

    /**
     * pid is always sent. Only userPid can be left out, by passing -1.
     */
    interface Data {
        /**
         * @param userPid 用户ID
         */
        fun APIgetLayout(userPid: Long, pid :Long, type: Int, subType: Int)
    }
}
