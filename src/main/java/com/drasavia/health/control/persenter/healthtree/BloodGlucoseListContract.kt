/*
 * Pairs a view callback that receives a mutable list of blood-glucose beans with a request that
 * takes a patient id and a size.
 */
package com.drasavia.health.control.persenter.healthtree

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.BloodGlucoseListBean

interface BloodGlucoseListContract {

    interface View : BaseView {
        fun psAPIbloodGlucoseList(bloodGlucoseList: MutableList<BloodGlucoseListBean>)
    }

    interface Data {
        fun APIbloodGlucoseList(patientPid: Long, size: Int)
    }
}
