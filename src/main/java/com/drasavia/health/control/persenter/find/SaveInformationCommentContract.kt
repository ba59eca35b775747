/*
 * Declares the callback and request method for posting a comment on an information item; the view
 * receives the server's message, which may be null.
 */
package com.drasavia.health.control.persenter.find

import com.drasavia.health.control.base.BaseView

/**
 * activity点击事件 通知数据
 */
interface SaveInformationCommentContract {
    /**
     * Errors and loading state reach the view through BaseView methods.
     */
    interface View : BaseView {
        /**
         * 保存评论 的返回值
         */
        fun psAPIsaveInformationComment(msg: String?)
    }

    /**
     * 对应方法
     */
    interface Data {
        /**
         * 保存评论
         */
        fun APIsaveInformationComment(
            comment: String,//"comment": "评论内容",
            informationPid: Long,//"informationPid": 0,
            informationType: Int,//"informationType": 1,
            pid: Long,
            userPid: Long//"userPid": 0
        )
    }
}
