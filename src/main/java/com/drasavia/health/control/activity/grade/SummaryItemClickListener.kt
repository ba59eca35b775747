/*
 * Receives summary-item clicks from the grade-guide list; OnItemClick has no body, so a tap does
 * nothing.
 */
package com.drasavia.health.control.activity.grade

import com.drasavia.health.control.adapter.GradeGuideRvAdapter
import com.drasavia.health.control.data.SummaryByDiseaseTypeBean

class SummaryItemClickListener: GradeGuideRvAdapter.OnItemClickListener {
    override fun OnItemClick(data: SummaryByDiseaseTypeBean, position: Int) {
    }
}
