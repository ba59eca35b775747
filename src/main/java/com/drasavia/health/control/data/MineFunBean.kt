/*
 * Mutable data holder of pid, title and picId; hasMsg defaults to false.
 */
package com.drasavia.health.control.data

data class MineFunBean(
    var pid: Long,
    var title: String,
    var picId:Int,
    var hasMsg:Boolean = false
)
