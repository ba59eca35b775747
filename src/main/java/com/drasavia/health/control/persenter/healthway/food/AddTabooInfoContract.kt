/*
 * Declares the add-to-taboo contract. Data takes the ids to mark, a taboo type, the user id and a
 * list position. View gets the server's message back together with that same position.
 */
package com.drasavia.health.control.persenter.healthway.food

import com.drasavia.health.control.base.BaseView

interface AddTabooInfoContract {
    interface View: BaseView {
        /**
         *加入禁忌
         */
        fun psAPIaddTabooInfo(msg: String?,position:Int)
    }
    interface Data {

        /**
         *加入禁忌
         */
        fun APIaddTabooInfo( associatedPids: List<Long>,tabooType:Int,userPid:Long, position:Int )
    }
}
