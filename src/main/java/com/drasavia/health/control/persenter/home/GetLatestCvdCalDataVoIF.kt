/*
 * Contract for a view that receives the latest CVDResultbean, possibly null, and a data side that
 * requests it by patient pid.
 */
package com.drasavia.health.control.persenter.home

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.CVDResultbean

interface GetLatestCvdCalDataVoIF {
    interface View : BaseView {
        fun psAPIgetLatestCvdCalDataVo(data: CVDResultbean?)
    }
    interface Data {
        fun APIgetLatestCvdCalDataVo(patientPid:Long)
    }
}
