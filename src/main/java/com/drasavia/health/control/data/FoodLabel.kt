/*
 * Immutable label record, referenced from FoodDetailsBean.foodLabelList.
 */
package com.drasavia.health.control.data

data class FoodLabel(
    val createUserPid: Long,
    val createTime: String,
    val pid: Long,
    val labelName: String,
    val remark: String
)
