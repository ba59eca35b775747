/*
 * Category entry held in an Information item's category list, with name, type, orderBy value and
 * audit fields.
 */
package com.drasavia.health.control.data

data class InformationCategory(
    val categoryName: String,
    val categoryType: Int,
    val createTime: String,
    val createUserPid: Long,
    val orderBy: Int,
    val pid: Long,
    val updateTime: String,
    val updateUserPid: Long
)
