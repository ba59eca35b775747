/*
 * Declares a request for a patient's blood pressure list, limited by size, and the view callback
 * that receives the results as a non-null list.
 */
package com.drasavia.health.control.persenter.healthtree

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.BloodPressureListBean

interface bloodPressureListContract {

    interface View : BaseView {

        fun psAPIbloodPressureList(bloodPressureList: List<BloodPressureListBean>)

    }

    interface Data {

        fun APIbloodPressureList(patientPid: Long, size: Int)

    }

}
