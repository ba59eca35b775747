/*
 * Holds a card-order integer list and ConditionDataVo entries; either list may be null.
 */
package com.drasavia.health.control.data

data class MeasureBean(
    val cardOrders: List<Int>?,
    val conditionDataVos: List<ConditionDataVo>?,
)
