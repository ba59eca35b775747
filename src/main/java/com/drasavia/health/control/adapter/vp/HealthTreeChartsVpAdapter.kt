/*
 * Supplies the six chart pages of a ViewPager by mapping each page index to a chart fragment
 * obtained from that fragment class's getInstance. Because of
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and the others are held
 * at STARTED.
 */
package com.drasavia.health.control.adapter.vp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.drasavia.health.control.fragment.treechart.BMIChartFragmengt
import com.drasavia.health.control.fragment.treechart.BloodFatChartFragmengt
import com.drasavia.health.control.fragment.treechart.BloodGlucoseChartFragmengt
import com.drasavia.health.control.fragment.treechart.BloodPressureChartFragmengt
import com.drasavia.health.control.fragment.treechart.HeartRateChartFragmengt
import com.drasavia.health.control.fragment.treechart.SleepSnoringChartFragmengt

class HealthTreeChartsVpAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * The pager calls this only for a page it doesn't already hold. Positions 0 to 5 give blood
     * fat, glucose, pressure, BMI, heart rate and sleep snoring, and any other index falls back to
     * the BMI page.
     */
    override fun getItem(position: Int): Fragment {
        val fragment: Fragment
        when (position) {
            0 -> fragment = BloodFatChartFragmengt.getInstance()
            1 -> fragment = BloodGlucoseChartFragmengt.getInstance()
            2 -> fragment = BloodPressureChartFragmengt.getInstance()
            3 -> fragment = BMIChartFragmengt.getInstance()
            4 -> fragment = HeartRateChartFragmengt.getInstance()
            5 -> fragment = SleepSnoringChartFragmengt.getInstance()
            else -> fragment = BMIChartFragmengt.getInstance()
        }
        return fragment
    }

    /**
     * Must match the branches in getItem, since the pager only asks for positions 0 to 5.
     */
    override fun getCount(): Int {
        return 6
    }
}
