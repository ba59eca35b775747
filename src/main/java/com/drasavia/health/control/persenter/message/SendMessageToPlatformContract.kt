/*
 * Declares the send-to-platform contract. On success the View receives the returned string
 * together with the request map that was sent.
 */
package com.drasavia.health.control.persenter.message

import com.drasavia.health.control.base.BaseView

interface SendMessageToPlatformContract {

    interface View : BaseView {
        fun psAPIsendMessageToPlatform(msg:String,map: Map<String, Any>)
    }

    interface Data {
        fun APIsendMessageToPlatform(patientPid:Long, audioDuration:Int, identifyingText:String,link:String,commentType:Int=2)
    }

}
