/*
 * Immutable text record with no defaults, so every constructor call must supply all eight fields.
 */
package com.drasavia.health.control.data

data class TransformTextBean(
    val content: String,
    val createTime: String,
    val createUserPid: Int,
    val explainContent: String,
    val moduleName: String,
    val pid: Long,
    val sceneName: String,
    val title: String
)
