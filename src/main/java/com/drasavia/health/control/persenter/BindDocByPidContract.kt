/*
 * Declares the doctor-binding call, which takes two pids, and the view callback that receives the
 * server's message string.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView

//绑定医生
interface BindDocByPidContract {

    interface View : BaseView {
        fun psAPIbindDocByPid(msg:String)

    }

    interface Data {

        fun APIbindDocByPid(userPid:Long,pid:Long)


    }

}
