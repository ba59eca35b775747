/*
 * Declares a request taking a disease type and a view callback whose GradePopupBean parameter is
 * non-null.
 */
package com.drasavia.health.control.persenter.grade

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.GradePopupBean

interface GetGradePopupContract {

    interface Data{
        fun APIgetGradePopup(diseaseType:Int)
    }

    interface View: BaseView{
        fun psAPIgetGradePopup(data: GradePopupBean)
    }
}
