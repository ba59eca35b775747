/*
 * Declares the view and presenter interfaces for prescribing drugs to a patient; the view receives
 * a message string that may be null.
 */
package com.drasavia.health.control.persenter.drug

import com.drasavia.health.control.base.BaseView

interface PrescribeDrugsForPatientContract {

    interface View : BaseView {
        fun psAPIprescribeDrugsForPatient(msg: String?)
    }

    interface Data {
        fun APIprescribeDrugsForPatient(advice: String, drugsNameList: MutableList<String>, patientPid: Long, pictureList: MutableList<String>, userPid: Long)
    }

}
