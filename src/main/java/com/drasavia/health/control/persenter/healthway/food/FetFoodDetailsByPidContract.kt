/*
 * Declares the food details contract. Data takes one food id. View receives the FoodDetailsBean,
 * which may be null, and inherits its error and loading callbacks from BaseView.
 */
package com.drasavia.health.control.persenter.healthway.food

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.FoodDetailsBean

interface FetFoodDetailsByPidContract {
    interface View: BaseView {
        /**
         *食物详情
         */
        fun psAPIgetFoodDetailsByPid(data: FoodDetailsBean?)
    }
    interface Data {

        /**
         *食物详情
         */
        fun APIgetFoodDetailsByPid(foodPid: Long)
    }
}
