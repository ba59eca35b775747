/*
 * Declares a paged request for information items, where diseaseType defaults to 0, and a view
 * callback that receives a nullable InformationMessageListBean.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.InformationMessageListBean

interface SelectPageInformationContract {
    interface Data {
        fun selectPageInformation(pageNum: Int, pageSize: Int, diseaseType: Int = 0)
    }

    interface View : BaseView {
        fun psSelectPageInformation(informationMessageListBean: InformationMessageListBean?)
    }
}
