package com.drasavia.health.control.data

//健康指导实体类
data class HealthGuidanceBean (
    val guideButton: String,
    val guidePicture: String,
    val guideContent: String,
    val guideJumpType: Int,
    val guideParam: String,
    val guideTitle: String,
)
