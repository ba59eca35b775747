package com.drasavia.health.control.persenter.find

import com.drasavia.health.control.base.BaseView

/**
 * activity点击事件 通知数据
 */
interface SaveOrRemoveCollectionContract {
    /**
     * type is whatever the caller passed to the request.
     */
    interface View : BaseView {
        /**
         * 收藏或取消收藏 的返回值
         * @param type 调用时传入的 type，原样返回
         */
        fun psAPIsaveOrRemoveCollection(type: Int, msg: String)
    }

    /**
     * 对应方法
     */
    interface Data {
        /**
         * 收藏或取消收藏
         */
        fun APIsaveOrRemoveCollection(pid: Long, type: Int)
    }
}
