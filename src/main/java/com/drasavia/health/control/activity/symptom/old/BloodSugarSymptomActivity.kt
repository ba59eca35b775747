/*
 * Blood sugar screen built on CommonSymptomActivity with disease type 2. A two-tab ViewPager holds
 * sugar monitoring from BloodSugarFragment and a risk portrait for type 2. The sliding tab strip
 * is bound to that pager.
 */
package com.drasavia.health.control.activity.symptom.old

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.drasavia.health.control.R
import com.drasavia.health.control.fragment.symptom.BloodSugarFragment
import com.drasavia.health.control.fragment.symptom.RiskPortraitFragment
import com.drasavia.health.control.utils.view.tablayout.SlidingTabLayout

/**
 * @describe 高血糖病症界面
 */
class BloodSugarSymptomActivity : CommonSymptomActivity() {

    companion object {
        fun goIntent(context: Context) {
            val intent = Intent(context, BloodSugarSymptomActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initialization() {
        // Set before super.initialization(), so the base class reads type 2 during its setup.
        mDiseaseType = 2
        super.initialization()
        // The adapter is attached before setViewPager, so the strip binds to a filled pager.
        findViewById<ViewPager>(R.id.vp).adapter = MyAdapter(mSupportFragmentManager)
        findViewById<SlidingTabLayout>(R.id.tablayout).apply {
            setViewPager(this@BloodSugarSymptomActivity.findViewById<ViewPager>(R.id.vp), false, false)
        }
    }

    inner class MyAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * The risk tab receives mDiseaseType, which is 2. The else case is not reached while
         * getCount returns 2.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            0 -> BloodSugarFragment.getInstance(0)
            1->RiskPortraitFragment.getInstance(mDiseaseType)
            else -> RiskPortraitFragment.getInstance(0)
        }

        override fun getPageTitle(position: Int): CharSequence = when (position) {
            0 -> "血糖监测"
            1 ->"风险画像"
            else -> "血糖监测"
        }

        override fun getCount(): Int = 2

    }
}
