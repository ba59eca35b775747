/*
 * Forwards a tapped influencing-factor item from the recycler adapter to the InfluenceFactorPop it
 * was constructed with, by calling showPop with that item.
 */
package com.drasavia.health.control.activity.grade

import com.drasavia.health.control.adapter.InfluencingFactorsRvAdapter
import com.drasavia.health.control.data.GradeInfluencFactorBean
import com.drasavia.health.control.utils.view.popwindow.grade.InfluenceFactorPop

class FactorItemClickListener(private val pop: InfluenceFactorPop): InfluencingFactorsRvAdapter.OnItemClickListener {
    override fun itemClick(data: GradeInfluencFactorBean) {
        pop.showPop(data)
    }
}
