package com.drasavia.health.control.data

/**
 * 首页small view展示数据对象
 */
data class HomeFunSmallBean(
    var id: Int,
    var title: String,
    var img: Int,
    var status: Int = 0,
    var hasMsg: Boolean = false
)
