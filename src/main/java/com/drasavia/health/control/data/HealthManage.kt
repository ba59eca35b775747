package com.drasavia.health.control.data

/**
 * 健康管理实体类
 *
 * @property diseaseGrade 自测等级
 * @property diseaseType 自测类型   30低血压  31冠心病   32高血压  33糖尿病  34高血压合并心脑血管   35糖尿病合并高血压  3凯皮你、过敏性鼻炎、咳嗽  2哮喘
 * @property icon  icon
 * @property gradeTitle 自测等级名称(例如:低血压一级、哮喘)
 * @property extraData 额外特殊数据
 * @property additionalText 成功购药订单页提示文本
 * @property status 中草药状态
 * @property picture 照片
 * @property type 0 慢病, 1 非慢病
 */

data class HealthManage(
    var diseaseGrade: String,
    var diseaseType: Int,
    val gradeTitle: String = "",
    val picture: String? = "",
    var icon: Int = -1,
    val extraData: String = "",
    val additionalText: String = "",
    var status: Int = 0,
    val createTime:String? = "",
    val type:Int=1,
    var orderBean:OrderBean= OrderBean(-1,1)
)
