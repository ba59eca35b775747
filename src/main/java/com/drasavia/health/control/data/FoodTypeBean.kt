package com.drasavia.health.control.data

/**
 * 菜谱分类
 */
data class FoodTypeBean(
    val createTime: String,
    val createUserPid: Long,
    val foodTypeTowList: List<FoodTypeTow>?,
    val pid: Long,
    val typeName: String,
    val version: Int
)
