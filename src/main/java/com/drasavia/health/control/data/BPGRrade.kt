package com.drasavia.health.control.data

/**
 * One entry of BPGradeBean.records; no field is nullable, so every value must be supplied.
 */
data class BPGRrade(
    val color: Int,//颜色
    val diseaseGrade: String,//疾病等级
    val entryTime: String,//录入时间
    val gradeBloodPressure: Int,
    val normalRange: String,//正常范围
    val picPath: String,//图片
    val question1: Int,//第一个问题
    val question2: Int,//第二个问题
    val targetInfo: TargetInfo,
    val unscrambleContent: String//解读内容
)
