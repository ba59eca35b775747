/*
 * Contract for a view that receives a HomeDrugBean and a data side that requests prescribed drugs
 * by patient pid.
 */
package com.drasavia.health.control.persenter.home

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.HomeDrugBean

interface GetPrescribeDrugsContract {
    interface View : BaseView {
        fun psAPgetPrescribeDrugs(data: HomeDrugBean)
    }
    interface Data {
        fun APgetPrescribeDrugs(patientPid:Long)
    }
}
