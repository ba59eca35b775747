/*
 * Declares the contract for loading a patient's psychology info list with a caller-chosen size.
 */
package com.drasavia.health.control.persenter.grade

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.DepressionScoreBean

interface PsychologyInfoListContract {
    interface Data {
        /**
         * Unlike the ECG contract, size has no default and is always required.
         */
        fun APIpsychologyInfoList(patientPid:Long, size:Int)
    }

    interface View : BaseView {
        fun psAPIpsychologyInfoList(dataList:List<DepressionScoreBean>)
    }
}
