package com.drasavia.health.control.data

/**
 * des:心脑血管病结果
 */
data class CVDResultbean(
    val heartAge: Int,
    val interventionChange: Double,
    val meddleTypeList: List<Int>,
    val noDiseaseYears: Double,
    val tenYearNoDeath: Double,
    val createTime:String,
    val createUserPid:Long,
    val pid:Long,
    val userPid:Long,
    val version:Int,
) {
}
