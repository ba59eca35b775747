/*
 * One subcategory entry from FoodTypeBean.foodTypeTowList, extending SelectBean.
 */
package com.drasavia.health.control.data

import com.drasavia.health.control.base.SelectBean

data class FoodTypeTow(
    val pid: Long,
    val typeName: String
) : SelectBean()
