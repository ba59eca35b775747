package com.drasavia.health.control.persenter.healthway.food

import com.drasavia.health.control.base.BaseView

/**
 * Pairs the view callback for removed taboo entries with the method that starts the removal. The
 * position is passed into the request so that the reply can name its item.
 */
interface RemoveTabooInfoContract{
    interface View: BaseView{
        fun psAPIremoveTabooInfo(msg: String, position:Int)
    }

    interface Data{
        fun APIremoveTabooInfo(associatedPids: MutableList<Long>,
                               tabooType: Int,
                               userPid: Long,
                               position:Int)
    }
}
