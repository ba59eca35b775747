/*
 * Declares the view and presenter interfaces for loading one page of a patient's prescription
 * history.
 */
package com.drasavia.health.control.persenter.drug

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.PrescribeDrugsHistoryBean

interface GetPrescribeDrugsHistoryContract {

    interface View : BaseView {
        fun psAPIgetPrescribeDrugsHistory(data: PrescribeDrugsHistoryBean)
    }

    interface Data {
        /**
         * pageNum and pageSize are sent as given, with no range check in the presenter.
         */
        fun APIgetPrescribeDrugsHistory(pageNum : Int, pageSize : Int, patientPid : Long)
    }

}
