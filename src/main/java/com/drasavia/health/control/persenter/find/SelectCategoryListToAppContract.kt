/*
 * Declares the category list contract: Data's categoryType defaults to 3 when a caller omits it,
 * and View receives a nullable list of FindCategoryBean.
 */
package com.drasavia.health.control.persenter.find

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.FindCategoryBean

interface SelectCategoryListToAppContract {
    /**
     * 数据
     */
    interface Data {
        fun APIselectCategoryListToApp(
            categoryType: Int = 3,
            userPid: Long
        )
    }

    /**
     * 界面
     */
    interface View : BaseView {
        fun psAPIselectCategoryListToApp(dataList: MutableList<FindCategoryBean>?)
    }
}
