/*
 * Declares the saving of a food or sport evaluation. rvPosotion defaults to 0 and is handed back
 * to the view callback together with the evaluation.
 */
package com.drasavia.health.control.persenter.healthway

import com.drasavia.health.control.base.BaseView

interface AddOrUpdateEvaluateContract {

    interface View : BaseView {

        fun psAPIaddOrUpdateEvaluate(pid: String?, foodEvaluate: Int, rvPosotion: Int)

    }

    interface Data {

        fun APIaddOrUpdateEvaluate(pid: Long,associatedPid: Long,foodEvaluate: Int,type: Int,userPid: Long, rvPosotion: Int = 0)

    }

}
