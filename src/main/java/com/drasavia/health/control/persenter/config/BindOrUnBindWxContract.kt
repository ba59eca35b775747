/*
 * Declares the pair of interfaces linking the presenter that sends the bind-or-unbind request with
 * the view that receives its result.
 */
package com.drasavia.health.control.persenter.config

import com.drasavia.health.control.base.BaseView

interface BindOrUnBindWxContract {

    interface View : BaseView {
        /**
         * type echoes the value the request was made with, so the view can tell which action the
         * reply answers.
         */
        fun psAPIbindOrUnBindWx(msg: String , type : Int)
    }

    interface Data {
        fun APIbindOrUnBindWx(code: String, type: Int)
    }

}
