/*
 * Declares the thumbs-up contract: Data takes the four request values, and View, which also
 * extends BaseView, receives the server's reply string.
 */
package com.drasavia.health.control.persenter.find

import com.drasavia.health.control.base.BaseView

interface SaveOrUpdateThumbsUpContract {
    /**
     * 数据
     */
    interface Data {
        fun APIsaveOrUpdateThumbsUp(
            associatedPid: Long,
            thumbsUpStatus: Int,
            thumbsUpType: Int,
            userPid: Long
        )
    }

    /**
     * 界面
     */
    interface View : BaseView {
        fun psAPIsaveOrUpdateThumbsUp(msg: String)
    }
}
