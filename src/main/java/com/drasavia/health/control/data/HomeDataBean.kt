/*
 * Groups base info, shape info and a nullable organ info list as one Java-Serializable value.
 */
package com.drasavia.health.control.data

import java.io.Serializable

data class HomeDataBean(
    val baseInfo: BaseInfo,
    val organInfoVoList: List<OrganInfoVo>?,
    val shapeInfoVo: ShapeInfoVo
):Serializable
