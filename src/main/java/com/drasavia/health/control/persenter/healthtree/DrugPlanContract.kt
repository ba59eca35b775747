/*
 * Pairs a view callback that receives a nullable drug-plan list with a request that takes a
 * patient id and a list type.
 */
package com.drasavia.health.control.persenter.healthtree

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.DrugPlanBean

interface DrugPlanContract {

    interface View : BaseView {
        fun psAPIgetDrugPlanList(drugPlanList: List<DrugPlanBean>?)
    }

    interface Data {
        fun APIgetDrugPlanList(patientPid: Long, listType: Int)
    }
}
