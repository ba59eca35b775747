/*
 * Wraps a value of any kind with an integer type tag and a sort order.
 */
package com.drasavia.health.control.data

/**
 * data is typed Any, so readers cast it according to type; sort defaults to -1.
 */
data class HealthWayListBean(
    var type : Int,
    var  data : Any,
    var sort : Int = -1
)
