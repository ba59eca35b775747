/*
 * Declares the banner list contract: Data starts the request with no arguments, and View gets a
 * nullable list of Information items.
 */
package com.drasavia.health.control.persenter.find

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.Information

interface SelectAllBannerListContract {
    /**
     * 数据
     */
    interface Data {
        fun APIselectAllBannerList()
    }

    /**
     * 界面
     */
    interface View : BaseView {
        fun psAPIselectAllBannerList(dataList: MutableList<Information>?)
    }
}
