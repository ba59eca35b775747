/*
 * Data sends a feedback record by type and patient pid; View receives the resulting message
 * string.
 */
package com.drasavia.health.control.persenter.aiaf

import com.drasavia.health.control.base.BaseView

interface SendAiAfFeedRecordIF{

    interface View:BaseView
    {
        fun psAPIsendAiAfFeedRecord(msg:String)
    }

    interface Data
    {
        fun APIsendAiAfFeedRecord(type:Int,patientPid:Long)
    }

}
