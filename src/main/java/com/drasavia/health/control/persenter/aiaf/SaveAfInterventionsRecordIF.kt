/*
 * Data saves an intervention for a question pid, a type and a user pid; View gets back the
 * server's message string.
 */
package com.drasavia.health.control.persenter.aiaf

import com.drasavia.health.control.base.BaseView

/**
 * 房颤干预
 */
interface SaveAfInterventionsRecordIF{

    interface View: BaseView
    {
        fun psAPIsaveAfInterventionsRecord(msg:String)
    }

    interface Data
    {
        fun APIsaveAfInterventionsRecord(afQaPid:Long,type:Int,userPid:Long)
    }

}
