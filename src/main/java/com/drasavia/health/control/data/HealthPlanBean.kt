package com.drasavia.health.control.data

/**
 * 自主健康实体类（包括降压、降糖体质调理）
 * @property target 健康目标
 * @property  tip 提示说明
 * @property  title 主标题
 */
data class HealthPlanBean (
   val planUserVoList: List<PlanUserVo>?,
   val target:String,
   val tip: String,
   val title:String
)
