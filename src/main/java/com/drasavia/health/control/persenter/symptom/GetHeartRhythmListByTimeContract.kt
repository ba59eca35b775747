/*
 * Declares a request for one user's heart rhythm records within a time range, and the view
 * callback that receives the resulting list, which may be null.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.HeartRhythmBean

interface GetHeartRhythmListByTimeContract {
    interface View : BaseView {
        fun psAPIgetHeartRhythmListByTime(dataList: MutableList<HeartRhythmBean>?)
    }

    interface Data {
        fun APIgetHeartRhythmListByTime(userPid: Long, startTime: String, endTime: String)
    }
}
