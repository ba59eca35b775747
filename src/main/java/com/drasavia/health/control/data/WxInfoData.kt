package com.drasavia.health.control.data

/**
 * 微信信息
 */
data class WxInfoData(
    val headImgUrl: String,
    val nickName: String,
    val openId: String,
    val register: Boolean
)
