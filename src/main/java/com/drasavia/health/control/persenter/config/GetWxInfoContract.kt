/*
 * Declares the view and presenter interfaces for fetching info by a code, with the code handed
 * back to the view alongside the data.
 */
package com.drasavia.health.control.persenter.config

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.WxInfoData

interface GetWxInfoContract {

    interface View : BaseView {
        fun psAPIgetWxInfo(data: WxInfoData , code : String)
    }

    interface Data {
        fun APIgetWxInfo(code: String)
    }

}
