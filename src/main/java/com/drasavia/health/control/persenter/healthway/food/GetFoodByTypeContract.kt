/*
 * Declares the paged food search by category. Data takes the user id, category id, page number,
 * page size and an optional keyword. View receives one FoodByTypeBean, or null, and inherits its
 * error and loading callbacks from BaseView.
 */
package com.drasavia.health.control.persenter.healthway.food

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.FoodByTypeBean

interface GetFoodByTypeContract {
    interface View: BaseView {
        /**
         *根据食物类别查询食物
         */
        fun psAPIgetFoodByType(data: FoodByTypeBean?)
    }
    /**
     * keyword defaults to an empty string, and GetFoodByTypePersenter treats an empty keyword as
     * no keyword at all.
     */
    interface Data {

        /**
         *根据食物类别查询食物
         */
        fun APIgetFoodByType(
            userPid: Long,
            foodType: Long,
            pageNum: Int,
            pageSize: Int,
            keyword: String = "",
        )
    }
}
