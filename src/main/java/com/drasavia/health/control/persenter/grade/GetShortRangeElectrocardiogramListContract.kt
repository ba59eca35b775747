/*
 * Declares the contract for loading a short-range ECG list: Data starts the request and View
 * receives the resulting list.
 */
package com.drasavia.health.control.persenter.grade

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.TwentyFourECGBean

interface GetShortRangeElectrocardiogramListContract {
    interface Data {
        /**
         * 查询短程心电图列表
         * startTime
         * endTime
         * size
         */
        fun APIshortRangeElectrocardiogramList(patientPid:Long,
                                               startTime: String = "",
                                               endTime: String = "",
                                               size: Int = -1)
    }

    interface View : BaseView {
        /**
         * 短程心动图拿到
         */
        fun psAPIshortRangeElectrocardiogramList(dataList: List<TwentyFourECGBean>?)
    }
}
