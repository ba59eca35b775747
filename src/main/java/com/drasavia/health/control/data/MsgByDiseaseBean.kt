/*
 * Immutable content record of text, link, category and flag fields; as a data class it gets
 * value-based equals, hashCode and copy.
 */
package com.drasavia.health.control.data

/**
 * No field is nullable or has a default, so the constructor needs all twenty-one values.
 */
data class MsgByDiseaseBean(
    val content: String,
    val cover: String,
    val createTime: String,
    val createUserPid: Int,
    val deviceTypeDoctor: Int,
    val deviceTypePatient: Int,
    val heartKnowledge: String,
    val link: String,
    val messageCategoryPid: Int,
    val modelType: Int,
    val pid: Long,
    val pushStatus: Int,
    val riskClass: String,
    val shareStatus: Int,
    val source: String,
    val summary: String,
    val tag: String,
    val theme: String,
    val title: String,
    val top: Int,
    val version: Int
)
