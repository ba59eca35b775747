package com.drasavia.health.control.persenter.mydata

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.MyDataBloodFatBea

/**
 * 获取我的血脂数据
 */
interface GetMyBloodFatContract {

    interface View : BaseView {
        /**
         * data is nullable here, like the results passed to the other views.
         */
        fun psAPIgetMyBloodFat(data: MyDataBloodFatBea?)
    }

    interface Data {
        fun APIgetMyBloodFat( subType :Int)
    }
}
