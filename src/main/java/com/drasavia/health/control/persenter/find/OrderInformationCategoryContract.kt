package com.drasavia.health.control.persenter.find

import com.drasavia.health.control.base.BaseView

/**
 * activity点击事件 通知数据
 */
interface OrderInformationCategoryContract {
    /**
     * Errors arrive through the BaseView callbacks, not here.
     */
    interface View : BaseView {
        /**
         * 资讯分类排序 的返回值
         */
        fun psAPIorderInformationCategory(msg: String)
    }

    /**
     * 对应方法
     */
    interface Data {
        /**
         * 资讯分类排序
         */
        fun APIorderInformationCategory(
            pidList: List<Long>,
            userPid: Long
        )
    }
}
