/*
 * Declares a request taking a disease type and a view callback that gets a nullable
 * GradeCVDChangeBean along with the BaseView members.
 */
package com.drasavia.health.control.persenter.grade

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.GradeCVDChangeBean

interface GetCvdDValueContract {

    interface Data{
        /** diseaseType	疾病类别 */
        fun APIgetCvdDValue(diseaseType: Int)
    }

    interface View: BaseView{
        fun psAPIgetCvdDValue(data: GradeCVDChangeBean?)
    }
}
