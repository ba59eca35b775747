/*
 * Declares the send-patient-message contract. The View gets the server string, which may be null,
 * together with the link that was sent.
 */
package com.drasavia.health.control.persenter.message

import com.drasavia.health.control.base.BaseView

interface SendPatientMessageContract {

    interface View : BaseView {
        fun psAPIsendPatientMessage(data: String?,link:String)
    }

    interface Data {
        fun APIsendPatientMessage(audioDuration:Int, identifyingText:String,link:String,patientPid:Long,doctorPid:Long)
    }

}
