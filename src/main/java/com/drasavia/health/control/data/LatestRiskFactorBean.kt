/*
 * Holds a user's latest risk factor record: disease type and grade, control objective with target
 * period and percentage, display color, status and version.
 */
package com.drasavia.health.control.data

/**
 * Only probability has a default, -1 when omitted; because it sits before parameters without
 * defaults, a positional call cannot skip it, so the later fields must be named to use the
 * default.
 */
data class LatestRiskFactorBean(
    val controlObjective: String,            // 控制目标
    val createTime: String,                  // 创建时间
    val updateTime: String,                  // 更新时间
    val createUserPid: Long,                 // 创建人PID
    val diseaseGrade: String,                // 疾病程度
    val diseaseGradePid: Long,               // 疾病程度PID
    val diseaseType: Int,                    // 疾病类型
    val picture: String,                     // 图片
    val pid: Long,                          // ID
    val remark: String,                      // 备注
    val color: Int,                       // 颜色
    val status: Int,                         // 状态
    
    val probability: Int = -1,                    // 概率

    val targetEndTime: String,               // 目标结束时间
    val targetPercentage: String,            // 目标百分比
    val targetStartTime: String,             // 目标开始时间
    val userPid: Long,                      // 用户PID
    val version: Int                        // 版本号
)
