/*
 * Contract for a view that receives a possibly null BPGradeBean and a data side that requests one
 * page of blood pressure records.
 */
package com.drasavia.health.control.persenter.home

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.BPGradeBean

interface GetBloodPressurePageIF {

    interface View : BaseView {
        fun psAPIgetBloodPressurePage(data: BPGradeBean?)
    }
    interface Data {
        fun APIgetBloodPressurePage(pageNum:Int,pageSize:Int,patientPid:Long)
    }
}
