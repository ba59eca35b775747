/*
 * Declares the AHI and SpO2 list request and the view callback for the list. Its defaults of size
 * 30 and empty time bounds let callers pass only a patient id.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.AhiAndSpo2Bean

interface GetAhiAndSpo2Contract {
    interface View: BaseView {
        fun psAPIgetAhiAndSpo2(dataList: List<AhiAndSpo2Bean>?)
    }

    interface Data {
        fun APIgetAhiAndSpo2(patientPid: Long, size: Int = 30, startTime: String = "", endTime: String = "")
    }
}
