/*
 * Shows a one-page newbie guide over a fragment using the NewbieGuide library.
 */
package com.drasavia.health.control.utils.help

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.drasavia.health.control.R

object GuideViewHelp {

    /**
     * 添加引导页
     */
    fun addGuiView(fragment: Fragment, context: Context) {
        // The label "ghide1" identifies this guide for counting, setShowCounts(2) limits how many
        // times it appears, and btnClose in the layout dismisses the page.
        NewbieGuide.with(fragment)
            .setLabel("ghide1")
            .addGuidePage(
                GuidePage.newInstance()
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.c_guide),)
                    .setLayoutRes(R.layout.guide_education_1,R.id.btnClose)
            )
            .setShowCounts(2)
            .show()
    }
}
