package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.SuspendedWindowBean

interface GetSuspendedWindowIF {
    interface View:BaseView{
        /**
         * Like the other views in this package, this callback takes a nullable list.
         */
        fun psAPIgetSuspendedWindow(dataList: MutableList<SuspendedWindowBean>?)
    }

    interface Data{
        /**
         * The request needs both the user and a diseaseType value.
         */
        fun APIgetSuspendedWindow(userPid: Long, diseaseType: Int)
    }
}
