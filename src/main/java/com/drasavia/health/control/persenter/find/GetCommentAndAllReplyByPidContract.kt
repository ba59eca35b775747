/*
 * Declares the view callback and the request method for loading one comment with its replies.
 */
package com.drasavia.health.control.persenter.find

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.CommentBean

/**
 * activity点击事件 通知数据
 */
interface GetCommentAndAllReplyByPidContract {
    /**
     * Screens implement this; data may be null, and needClear returns exactly as the request
     * passed it.
     */
    interface View : BaseView {
        /**
         * 获取数据 的返回值
         */
        fun psAPIgetCommentAndAllReplyByPid(needClear: Boolean, data: CommentBean?)
    }

    /**
     * 对应方法
     */
    interface Data {
        /**
         * 获取数据
         */
        fun APIgetCommentAndAllReplyByPid(
            commentPid: Long,
            userPid: Long,
            needClear: Boolean
        )
    }
}
