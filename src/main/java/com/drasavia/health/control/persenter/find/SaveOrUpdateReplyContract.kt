package com.drasavia.health.control.persenter.find

import com.drasavia.health.control.base.BaseView

/**
 * activity点击事件 通知数据
 */
interface SaveOrUpdateReplyContract {
    /**
     * The view receives the server's data string. Errors come through the
     * BaseView callbacks.
     */
    interface View : BaseView {
        /**
         * 保存评论回复 的返回值
         */
        fun psAPIsaveOrUpdateReply(msg: String)
    }

    /**
     * 对应方法
     */
    interface Data {
        /**
         * 保存评论回复
         */
        fun APIsaveOrUpdateReply(
            commentReply: String,//评论内容
            informationCommentPid: Long,
            replyCommentPid: Long,
            replyTargetUserPid: Long,
            replyType: Int,
            replyUserPid: Long
        )
    }
}
