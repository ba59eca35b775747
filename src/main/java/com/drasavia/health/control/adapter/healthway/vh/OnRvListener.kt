/*
 * Callbacks from health-way rows to their host; FoodVH calls only onClickMore.
 */
package com.drasavia.health.control.adapter.healthway.vh

import com.drasavia.health.control.data.Food

interface OnRvListener{
    fun onClickFoodItem(bean: Food)
    fun onClickMore(position: Int, data: Any)
    fun tomorrowDoWhat()

}
