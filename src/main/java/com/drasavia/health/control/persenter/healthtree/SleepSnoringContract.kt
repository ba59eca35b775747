/*
 * Pairs the view callback that receives a patient's snoring records with the request method that
 * SleepSnoringPersenter implements.
 */
package com.drasavia.health.control.persenter.healthtree

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.SleepSnoringBean

interface SleepSnoringContract {

    interface View : BaseView {

        fun psAPIsleepSnoringList(sleepSnoringList: MutableList<SleepSnoringBean>?)

    }

    interface Data {

        fun APIsleepSnoringList(patientPid: Long, size: Int)

    }

}
