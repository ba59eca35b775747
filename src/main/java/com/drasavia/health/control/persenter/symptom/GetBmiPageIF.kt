/*
 * Declares the paged BMI list request for a patient and the view callback that receives its
 * BMINewListBean or null.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.BMINewListBean

interface GetBmiPageIF {
    interface View: BaseView {
        fun psAPIgetBmiPage(datas: BMINewListBean?)
    }

    interface Data {
        fun APIgetBmiPage(pageNum: Int, pageSize:Int, patientPid:Long)
    }
}
