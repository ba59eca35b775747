package com.drasavia.health.control.data

/**
 * 首页大view展示数据对象
 */
data class HomeFunBigBean(
    var id: Int,
    var status: Int,
    var color: Int,
    var title: String,
    var title2: String,
    var img: Int,
    val gradeOrder: OrderBean = OrderBean(-1, -1),
)
