/*
 * Hosts two sport pages, Sport1Fm and Sport2Fm, in a ViewPager. The title-bar button toggles
 * between them. The pager and its adapter are set up in doMoreInOnCreate. The click handler and
 * onKeyDown both read and write vp.currentItem, so the back key leaves the second page for the
 * first before it closes the activity.
 */
package com.drasavia.health.control.activity.symptom.sport

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.fragment.symptom.sport.Sport1Fm
import com.drasavia.health.control.fragment.symptom.sport.Sport2Fm
import com.drasavia.health.control.utils.help.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_sport.*

class SportActivity : BaseActivity(), OnSingleClickListener {


    override fun setContentView() {
        setContentView(R.layout.activity_sport)

    }

    override fun initialization() {
        iv_fun1.setImageResource(R.mipmap.ic_switch_page)

    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        iv_fun1.setOnClickListener(this)

    }

    override fun doMoreInOnCreate() {
        // The limit of 3 is above the page count of 2, so once both pages are created, neither is
        // destroyed when the other is shown.
        vp.offscreenPageLimit = 3
        vp.adapter = MyAdapter(mSupportFragmentManager)


    }

    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            finish()
        } else if (v == iv_fun1) {
            // Any page other than 0 maps back to 0. For example, 0 becomes 1, and 1 becomes 0.
            vp.currentItem = if (vp.currentItem == 0) 1 else 0

        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Back key returns to the first page before leaving the activity
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vp.currentItem != 0) {
                vp.currentItem = 0
                // Returning true consumes the key, so super never sees it and the activity stays
                // open.
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed. The
    // other page stays at most started.
    inner class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Because getCount returns 2, only positions 0 and 1 are requested. The else branch
         * repeats page 0 as a fallback.
         */
        override fun getItem(position: Int): Fragment {
            var fragment: Fragment?
            when (position) {
                0 -> {
                    fragment = Sport1Fm.getInstance()
                }
                1 -> {
                    fragment = Sport2Fm.getInstance()
                }
                else -> {
                    fragment = Sport1Fm.getInstance()
                }
            }
            return fragment
        }

        override fun getCount(): Int {
            // This count must match the cases in getItem and the two-way toggle in onSingleClick.
            return 2
        }

    }

    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, SportActivity::class.java))
        }
    }

}
