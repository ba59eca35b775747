/*
 * Declares a deprecated request for messages chosen by disease type. Unlike the other views here,
 * its callback takes a non-null list.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.MsgByDiseaseBean

@Deprecated("")
interface GetMsgByDiseaseTypeRandomContract {
    interface View : BaseView {
        fun psAPIgetMsgByDiseaseTypeRandom(dataList: List<MsgByDiseaseBean>)
    }

    interface Data {
        fun APIgetMsgByDiseaseTypeRandom(diseaseType: Int)
    }
}
