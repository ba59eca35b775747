/*
 * Holds one page of BPGRrade records along with its page number, size and total counts.
 */
package com.drasavia.health.control.data

data class BPGradeBean(
    val current: Int,// 当前页
    val pages: Int,//总页数
    val records: List<BPGRrade>,
    val searchCount: Boolean,
    val size: Int,// 每页的数量
    val total: Int//总数据量
)
