/*
 * Pairs a view callback that receives a mutable list of blood-fat beans with a request that takes
 * a patient id and a size.
 */
package com.drasavia.health.control.persenter.healthtree

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.BloodFatListBean

interface BloodFatListContract {

    interface View : BaseView {
        fun psAPIbloodFatList(bloodFatlist: MutableList<BloodFatListBean>)
    }

    interface Data {
        fun APIbloodFatList(patientPid: Long, size: Int)
    }
}
