/*
 * Declares the contract for uploading test reports. The Data side takes picture paths, a remark, a
 * report type and two optional beans. The View gets the server's message, which may be null.
 */
package com.drasavia.health.control.persenter.mydata

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.UpHeartBean
import com.drasavia.health.control.data.UpSleepBean

/**
 * 上传检测报告
 */
interface AddTestReportsContract {

    interface View : BaseView {

        fun psAPIaddTestReports(msg: String?)
    }

    interface Data {
        /**
         * @param heartRhythmParam 为空时不上传
         * @param uploadSleepParam 为空时不上传
         */
        fun APIaddTestReports(picturePaths: List<String>,
                              remark: String,
                              reportType: Int,
                              heartRhythmParam: UpHeartBean? = null,
                              uploadSleepParam: UpSleepBean? = null )
    }
}
