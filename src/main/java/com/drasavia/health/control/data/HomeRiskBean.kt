package com.drasavia.health.control.data

/**
 * 综合风险
 */
data class HomeRiskBean(
    val userRelationCategoryVoList: List<UserRelationCategory>?,
    val riskFactorVoList: List<RiskFactorBean>?,
    var heightWeightList: List<HeightWeight>?,
    var sportsPlanVoList: List<SportsPlanVo>?
)
