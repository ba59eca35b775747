/*
 * Links the height and weight request to the view method that receives its possibly null
 * MyDataWeightBean.
 */
package com.drasavia.health.control.persenter.mydata

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.MyDataWeightBean

/**
 * 身高体重
 */
interface GetMyHeightWeightContract {
    interface View : BaseView {
        fun psAPIgetMyHeightWeight(data: MyDataWeightBean?)
    }

    interface Data {
        fun APIgetMyHeightWeight(subType: Int)
    }

}
