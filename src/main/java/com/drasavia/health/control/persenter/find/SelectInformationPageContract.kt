/*
 * Declares the paged information contract, in which View gets a nullable InformationBean. Data's
 * attribute defaults to -1, and the implementation reads that value as leaving attribute out of
 * the request.
 */
package com.drasavia.health.control.persenter.find

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.InformationBean

interface SelectInformationPageContract {
    /**
     * 数据
     */
    interface Data {
        fun APIselectInformationPage(
            pageNum: Int,
            pageSize: Int,
            informationCategoryPid: Long,
            keyword: String,
            modelType: Int,
            userPid: Long,
            attribute: Int = -1,

        )
    }

    /**
     * 界面
     */
    interface View : BaseView {
        fun psAPIselectInformationPage(data: InformationBean?)
    }
}
