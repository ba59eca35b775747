package com.drasavia.health.control.data

/**
 * @ClassName: PrescribeDrugsHistoryBean
 */
data class PrescribeDrugsHistoryBean(
        val current: Int,
        val pages: Int,
        val records: List<RecordDrug>,
        val size: Int,
        val total: Int
)
