/*
 * Forwards a click on a GradeGuideRvAdapter row to that adapter's listener, passing the bean and
 * the position captured when the row was bound.
 */
package com.drasavia.health.control.adapter

import android.view.View
import com.drasavia.health.control.data.SummaryByDiseaseTypeBean

internal class BeanClickListener(
    private val bean: SummaryByDiseaseTypeBean,
    private val adapter: GradeGuideRvAdapter,
    private val holder: GradeGuideRvAdapter.ViewHolder,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.listener.OnItemClick(bean, position)
    }
}
