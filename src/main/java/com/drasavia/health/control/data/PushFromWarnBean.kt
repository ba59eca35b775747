package com.drasavia.health.control.data

/**
 * @ClassName: PushFromWarnBean
 */
data class PushFromWarnBean(
        val pid: Long,
        val warningCopyWritingVo: WarningCopyWritingVo?
)
