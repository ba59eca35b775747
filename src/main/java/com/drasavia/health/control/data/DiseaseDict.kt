/*
 * Immutable named dictionary entry keyed by a Long pid, optionally embedded in
 * DiseaseAssociationBean.
 */
package com.drasavia.health.control.data

data class DiseaseDict(
    val createTime: String,
    val createUserPid: Long,
    val name: String,
    val pid: Long,
    val remark: String
)
