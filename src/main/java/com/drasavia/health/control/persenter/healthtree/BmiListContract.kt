/*
 * Pairs a view callback that receives a read-only list of BMI beans with a request that takes a
 * patient id and a size.
 */
package com.drasavia.health.control.persenter.healthtree

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.BMIListBean

interface BmiListContract {

    interface View : BaseView {
        fun psAPIgetBmiList(bmiList: List<BMIListBean>)
    }

    interface Data {
        fun APIgetBmiList(patientPid: Long, size: Int)
    }
}
