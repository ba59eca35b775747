/*
 * Declares the callback and request method for loading one information item by its id for a given
 * user; the delivered item may be null.
 */
package com.drasavia.health.control.persenter.find

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.Information

/**
 * activity点击事件 通知数据
 */
interface GetInformationByPidControct {
    interface View : BaseView {
        /**
         * 获取数据 的返回值
         */
        fun psAPIgetInformationByPid(data: Information?)
    }

    /**
     * 对应方法
     */
    interface Data {
        /**
         * 获取数据
         */
        fun APIgetInformationByPid(informationPid: Long, userPid: Long)
    }
}
