/*
 * Pages a record list and a trend chart for one kind of data in a ViewPager, passing the same
 * mType and subType to both fragments. Only the visible page is resumed.
 */
package com.drasavia.health.control.adapter.vp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.drasavia.health.control.fragment.mydata.MyDataChartFragment
import com.drasavia.health.control.fragment.mydata.MyDataRecordFragment

class MyDataHistoryDataVpAdapter(
    fm: FragmentManager,
    private val mType: Int,
    private val subType: Int
) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Position 0 gives the record list and 1 gives the chart. Any other index yields another
     * record list, though getCount limits the pager to 0 and 1.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> MyDataRecordFragment.getInstance(mType, subType)
            1 -> MyDataChartFragment.getInstance(mType, subType)
            else -> MyDataRecordFragment.getInstance(mType, subType)

        }
    }

    /**
     * Tab labels follow the same order as getItem, and positions other than 0 and 1 get an empty
     * title.
     */
    override fun getPageTitle(position: Int): CharSequence {
        when (position) {
            0 -> return "记录"
            1 -> return "趋势"
        }
        return ""
    }

    override fun getCount(): Int {
        return 2
    }
}
