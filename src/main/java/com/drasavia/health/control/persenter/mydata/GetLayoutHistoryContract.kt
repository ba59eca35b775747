package com.drasavia.health.control.persenter.mydata

import com.drasavia.health.control.base.BaseView

/**
 * 获取布局历史记录
 */
interface GetLayoutHistoryContract {

    interface View : BaseView {

        /**
         * Each history entry is an untyped map.
         */
        fun psAPIgetLayoutHistory(datas: List<Map<String,Any>>)
    }

    interface Data {
        /**
         * @param userPid 用户ID
         */
        fun APIgetLayoutHistory(userPid : Long, type :Int, subType :Int, pageNum : Int, pageSize : Int)
    }
}
