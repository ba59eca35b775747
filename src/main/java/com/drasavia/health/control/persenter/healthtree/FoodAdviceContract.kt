/*
 * Pairs a view callback that receives one food advice bean with a request keyed only by an Int
 * disease type.
 */
package com.drasavia.health.control.persenter.healthtree

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.FoodAdviceBean

interface FoodAdviceContract {

    interface View : BaseView {
        fun psAPIgetFoodAdvice(foodAdviceBean: FoodAdviceBean)

    }

    interface Data {
        fun APIgetFoodAdvice(diseaseType: Int)
    }
}
