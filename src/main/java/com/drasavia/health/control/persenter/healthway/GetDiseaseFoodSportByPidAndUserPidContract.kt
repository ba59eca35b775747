/*
 * Declares the query for the disease associations of a food or sport item for a user, and the view
 * callback that receives them.
 */
package com.drasavia.health.control.persenter.healthway

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.DiseaseAssociationBean

/**
 * 获取疾病关联的饮食营养与运动评价
 * 评价类型::type 饮食或运动评价
 * 可被评价pid:associatedPid 饮食营养pid或者运动pid
 */
interface GetDiseaseFoodSportByPidAndUserPidContract {

    interface View : BaseView {

        /**
         * The shown presenter never passes null here.
         */
        fun psAPIgetDiseaseFoodSportByPidAndUserPid(dataList: List<DiseaseAssociationBean>?)

    }

    interface Data {

        fun APIgetDiseaseFoodSportByPidAndUserPid(userPid: Long, type: Int, associatedPid: Long)

    }

}
