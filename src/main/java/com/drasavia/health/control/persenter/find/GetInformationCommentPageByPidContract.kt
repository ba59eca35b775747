/*
 * Declares the callback and request method for fetching one page of comments on an information
 * item.
 */
package com.drasavia.health.control.persenter.find

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.InfomationCommentBean

/**
 * activity点击事件 通知数据
 */
interface GetInformationCommentPageByPidContract {
    /**
     * needClear comes back as passed to the request, and the page data may be null.
     */
    interface View : BaseView {
        /**
         * 获取数据 的返回值
         */
        fun psAPIgetInformationCommentPageByPid(needClear: Boolean, data: InfomationCommentBean?)
    }

    /**
     * 对应方法
     */
    interface Data {
        /**
         * 获取数据
         */
        fun APIgetInformationCommentPageByPid(
            pageNum: Int,
            pageSize: Int,
            informationPid: Long,
            userPid: Long,
            needClear: Boolean
        )
    }
}
