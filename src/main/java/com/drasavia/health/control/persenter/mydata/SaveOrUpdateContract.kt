/*
 * Declares saving a card order (卡片排序) from a list of MeasureUpOrderBean and a view callback
 * receiving a message string.
 */
package com.drasavia.health.control.persenter.mydata

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.MeasureUpOrderBean

/**
 * 卡片排序
 */
interface SaveOrUpdateContract {
    interface View : BaseView {
        fun psAPIsaveOrUpdate(msg: String)
    }

    interface Data {
        fun APIsaveOrUpdate(upOrderList: MutableList<MeasureUpOrderBean>)
    }

}
