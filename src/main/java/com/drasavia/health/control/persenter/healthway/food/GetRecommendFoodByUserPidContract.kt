package com.drasavia.health.control.persenter.healthway.food

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.FoodUserByUserBean

/**
 * Contract for intake advice per food category. The view's list parameter is nullable.
 */
interface GetRecommendFoodByUserPidContract {
    /**
     *数据请求模型
     */
    interface Data {
        /**
         *各类食物摄入建议
         */
        fun APIgetRecommendFoodByUserPid(userPid: Long, date: String)
    }
    /**
     *UI回调
     */
    interface View: BaseView {
        /**
         *各类食物摄入建议
         */
        fun psAPIgetRecommendFoodByUserPid(dataList: MutableList<FoodUserByUserBean>?)
    }
}
