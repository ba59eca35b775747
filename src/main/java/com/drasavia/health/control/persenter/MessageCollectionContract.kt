/*
 * Pairs the message-collection request with a view callback carrying the server text and requested
 * status.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView

interface MessageCollectionContract {
    interface Data {
        fun messageCollection(pid: Long, status: Int)
    }

    interface View : BaseView {
        fun psMessageCollection(msg: String, status: Int)

    }
}
