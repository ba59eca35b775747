package com.drasavia.health.control.data

/**
 * parameter	string
 *
 * 参数
 *
 * summaryContent	string
 *
 * 标题
 *
 * summaryPicture	string
 *
 * 图片地址
 *
 * summarySubContent	string
 *
 * 子标题
 *
 * summaryType	integer($int32)
 *
 * 项目类型
 */
data class HealthSummaryVo(
    val parameter: String,
    val summaryContent: String,
    val summaryPicture: String,
    val summarySubContent: String,
    val summaryType: Int
)
