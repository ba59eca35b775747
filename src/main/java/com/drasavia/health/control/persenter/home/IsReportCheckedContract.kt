/*
 * Contract for a view that receives a ShowReportCheckedBean and a data side whose request takes no
 * arguments.
 */
package com.drasavia.health.control.persenter.home

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.ShowReportCheckedBean

interface IsReportCheckedContract {
    interface View : BaseView {
        fun psAPIisReportChecked( data: ShowReportCheckedBean)
    }
    interface Data {
        fun APIisReportChecked()
    }
}
