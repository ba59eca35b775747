/*
 * Bundles beat counts, a premature-beat type code and a free-text remark into one value.
 */
package com.drasavia.health.control.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HeartRhythmParam(
    val atrialFibrillationNum: Int,
    val atrialPrematureBeatNum: Int,
    val prematureBeatType: Int,
    val remark: String,
    val totalBeatNum: Int,
    val ventricularPrematureBeatNum: Int
) : Parcelable
