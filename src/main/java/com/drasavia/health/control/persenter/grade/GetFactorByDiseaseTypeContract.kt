/*
 * Declares a request keyed by user pid and disease type, and a view callback receiving a nullable
 * mutable list of GradeInfluencFactorBean with the BaseView members.
 */
package com.drasavia.health.control.persenter.grade

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.GradeInfluencFactorBean

interface GetFactorByDiseaseTypeContract {

    interface Data{
        /** userPid	用户pid */
        /** diseaseType	疾病类型 */
        fun APIgetFactorByDiseaseType(userPid:Long,diseaseType:Int)
    }

    interface View: BaseView{
        fun psAPIgetFactorByDiseaseType(dataList:MutableList<GradeInfluencFactorBean>?)
    }
}
