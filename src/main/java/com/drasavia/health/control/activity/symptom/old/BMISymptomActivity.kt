/*
 * Older BMI screen built on CommonSymptomActivity with disease type 4. A ViewPager holds two tabs:
 * weight monitoring from BMIDataFragment and a risk portrait for type 4. The sliding tab strip is
 * bound to that pager.
 */
package com.drasavia.health.control.activity.symptom.old

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.drasavia.health.control.R
import com.drasavia.health.control.fragment.symptom.BMIDataFragment
import com.drasavia.health.control.fragment.symptom.RiskPortraitFragment
import com.drasavia.health.control.utils.view.tablayout.SlidingTabLayout

@Deprecated("旧版")
class BMISymptomActivity : CommonSymptomActivity() {

    companion object {
        fun goIntent(context: Context) {
            val intent = Intent(context, BMISymptomActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initialization() {
        // Assigned before super.initialization(), so anything the base class reads from
        // mDiseaseType during that call already sees 4.
        mDiseaseType = 4
        super.initialization()
        // The adapter is attached before the tab strip is bound, so the strip binds to a pager
        // that already has its pages.
        findViewById<ViewPager>(R.id.vp).adapter = MyAdapter(mSupportFragmentManager)
        findViewById<SlidingTabLayout>(R.id.tablayout).apply {
            setViewPager(this@BMISymptomActivity.findViewById<ViewPager>(R.id.vp), false, false)
        }
    }

    inner class MyAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * With getCount fixed at 2, the pager only requests positions 0 and 1, so the else
         * branches here and in getPageTitle are not reached through it.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            0 -> BMIDataFragment.getInstance(0)
            1->RiskPortraitFragment.getInstance(mDiseaseType)
            else -> RiskPortraitFragment.getInstance(0)
        }

        override fun getPageTitle(position: Int): CharSequence = when (position) {
            0 -> "体重监测"
            1 ->"风险画像"
            else -> "体重监测"
        }

        override fun getCount(): Int = 2

    }
}
