/*
 * Holds one page of OcrAuditList records plus its paging counters.
 */
package com.drasavia.health.control.data

data class OcrAuditListBean(
    val current: Int,
    val pages: Int,
    val records: List<OcrAuditList>,
    val size: Int,
    val total: Int
)
