/*
 * Declares the contract for submitting a layout form as JSON for a patient, a type and a subtype.
 */
package com.drasavia.health.control.persenter.mydata

import com.drasavia.health.control.base.BaseView

/**
 * 提交布局表单
 */
interface FillLayoutContract {

    interface View : BaseView {
        fun psAPIfillLayoutForm(msg: String)
    }

    interface Data {
        fun APIfillLayoutForm(json: String, patientPid: String, type :Int, subType :Int)
    }
}
