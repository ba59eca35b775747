package com.drasavia.health.control.data

/**
 * 预警文案
 */
data class WarningCopyWritingVo(
    val button: String,
    val content: String,
    val tip: String,
    val title: String
)
