/*
 * Declares the contract for asking whether a user has heart rhythm data; the view receives the
 * answer as a nullable Boolean.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView

interface IsHaveHeartRhythmDataIF {

    interface Data {

        fun APIisHaveHeartRhythmData(userPid: Long)
    }

    interface View : BaseView {

        fun psAPIisHaveHeartRhythmData(hasData: Boolean?)
    }
}
