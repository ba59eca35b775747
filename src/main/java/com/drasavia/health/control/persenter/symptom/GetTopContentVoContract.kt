/*
 * Declares the request side and the view side for loading a module's top content: the presenter
 * implements Data and reports back through View.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.SymptomTopBean

interface GetTopContentVoContract {

    interface Data {

        fun APIgetTopContentVo(userPid: Long, diseaseType: Int)
    }

    interface View : BaseView {

        fun psAPIgetTopContentVo(data: SymptomTopBean?)
    }
}
