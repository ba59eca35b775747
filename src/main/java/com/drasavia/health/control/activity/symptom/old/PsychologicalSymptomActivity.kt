/*
 * Hosts the psychological page as two tabs, a test tab and the risk portrait, on top of
 * CommonSymptomActivity. initialization sets disease type 7, runs the parent's setup, then
 * attaches MyAdapter to the ViewPager and binds the tab strip to it. MyAdapter's getItem,
 * getPageTitle and getCount must agree on position order and count.
 */
package com.drasavia.health.control.activity.symptom.old

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.drasavia.health.control.R
import com.drasavia.health.control.fragment.symptom.Psychological1Fragment
import com.drasavia.health.control.fragment.symptom.RiskPortraitFragment
import com.drasavia.health.control.utils.view.tablayout.SlidingTabLayout

/**
 * 心理
 */
class PsychologicalSymptomActivity : CommonSymptomActivity(){
    companion object{
        fun goIntent(context: Context){
            val intent = Intent(context,PsychologicalSymptomActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun initialization() {
        // Set before super.initialization() so the parent's setup already sees type 7; the risk
        // portrait tab receives the same value.
        mDiseaseType = 7
        super.initialization()
        // Under BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab is resumed.
        findViewById<ViewPager>(R.id.vp).adapter = MyAdapter(mSupportFragmentManager)
        findViewById<SlidingTabLayout>(R.id.tablayout).setViewPager(findViewById<ViewPager>(R.id.vp),false, false)
    }

    /**
     * 适配器
     */
    inner class MyAdapter(fm: FragmentManager): FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
        override fun getItem(position: Int): Fragment {
            // Only positions 0 and 1 are requested while getCount returns 2, so the else branch is
            // not reached.
            return when(position){
                0->{
                    Psychological1Fragment.getInstance(0)
                }
                1->{
                    RiskPortraitFragment.getInstance(mDiseaseType)
                }
                else->RiskPortraitFragment.getInstance(mDiseaseType)
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when(position){
                0->{
                    "心理测试"
                }
                1->{
                    "风险画像"
                }
                else->"心理测试"
            }
        }

        override fun getCount(): Int {
           return 2
        }
    }

}
