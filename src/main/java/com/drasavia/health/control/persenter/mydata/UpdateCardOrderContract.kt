/*
 * Declares a card-order update taking a list of ints, with a view callback that receives a message
 * string.
 */
package com.drasavia.health.control.persenter.mydata

import com.drasavia.health.control.base.BaseView

/**
 * 卡片排序
 */
interface UpdateCardOrderContract {
    interface View : BaseView {
        fun psAPIupdateCardOrder(msg: String)
    }

    interface Data {
        fun APIupdateCardOrder(cardList: List<Int>)
    }

}
