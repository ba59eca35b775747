/*
 * Hosts the sleep monitoring page as three tabs on top of CommonSymptomActivity: monitoring, sleep
 * reports and the risk portrait. initialization sets disease type 6, runs the parent's setup, then
 * attaches MyAdapter to the ViewPager and binds the tab strip. MyAdapter's getItem, getPageTitle
 * and getCount must keep the same order and count.
 */
package com.drasavia.health.control.activity.symptom.old

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.drasavia.health.control.R
import com.drasavia.health.control.fragment.symptom.RiskPortraitFragment
import com.drasavia.health.control.fragment.symptom.Sleep1Fragment
import com.drasavia.health.control.fragment.symptom.Sleep2Fragment
import com.drasavia.health.control.utils.view.tablayout.SlidingTabLayout

/**
 * 睡眠监测
 */
@Deprecated("旧版")
class SleepSymptomActivity : CommonSymptomActivity(){
    companion object{
        fun goIntent(context: Context){
            val intent = Intent(context,SleepSymptomActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun initialization() {
        // Set before super.initialization() so the parent's setup already sees type 6; the risk
        // portrait tab receives the same value.
        mDiseaseType = 6
        super.initialization()
        // Under BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab is resumed, and the
        // others stop at STARTED.
        findViewById<ViewPager>(R.id.vp).adapter = MyAdapter(mSupportFragmentManager)
        findViewById<SlidingTabLayout>(R.id.tablayout).setViewPager(findViewById<ViewPager>(R.id.vp),false, false)
    }

    /**
     * 适配器
     */
    inner class MyAdapter(fm: FragmentManager): FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
        override fun getItem(position: Int): Fragment {
            // The first tab gets mUserInfo.pid while the report tab gets 0; the else branch is not
            // reached while getCount returns 3.
            return when(position){
                0->{
                    Sleep1Fragment.getInstance(mUserInfo.pid)
                }
                1->{
                    Sleep2Fragment.getInstance(0)
                }
                2->{
                    RiskPortraitFragment.getInstance(mDiseaseType)
                }
                else->Sleep1Fragment.getInstance(0)
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when(position){
                0->{
                    "睡眠监测"
                }
                1->{
                    "睡眠报告"
                }
                2->{
                    "风险画像"
                }
                else->"睡眠监测"
            }
        }

        override fun getCount(): Int {
           return 3
        }
    }

}
