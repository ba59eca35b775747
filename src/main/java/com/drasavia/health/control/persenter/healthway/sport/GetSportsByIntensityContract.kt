/*
 * Declares the paged sport lookup by intensity and keyword, with a view callback that may receive
 * null.
 */
package com.drasavia.health.control.persenter.healthway.sport

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.SportWarehouseBean

interface GetSportsByIntensityContract{

    interface View: BaseView{
        fun psAPIgetSportsByIntensity(data: SportWarehouseBean?)
    }


    interface Data{
        /**
         * keyword defaults to an empty value when the caller leaves it out. Overrides inherit this
         * default, so it also applies to calls made directly on the presenter.
         */
        fun APIgetSportsByIntensity(pageNum: Int,
                                    pageSize: Int,
                                    sportIntensity: Int,
                                    userPid: Long,
                                    keyword:String = "")
    }

}
