package com.drasavia.health.control.fragment.programme

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.drasavia.health.control.utils.eventbus.REFRESH_FOOD_LIST
import com.drasavia.health.control.utils.eventbus.REFRESH_SPORT_LIST

/**
 * Pages of the health programme screen: the food plans, then the sport plans. The plan type of a
 * page is also the code its list refreshes on (REFRESH_FOOD_LIST / REFRESH_SPORT_LIST).
 * behavior is passed to FragmentPagerAdapter, e.g. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT (1).
 */
class HealthProgrammePagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {

    private val mPlanTypes = arrayOf(REFRESH_FOOD_LIST, REFRESH_SPORT_LIST)
    private val mTitles = arrayOf("饮食方案", "运动方案")

    override fun getItem(position: Int): Fragment {
        return HealthProgrammeListFragment.getInstance(mPlanTypes[position])
    }

    override fun getCount(): Int {
        return mPlanTypes.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles[position]
    }
}
