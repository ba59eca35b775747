/*
 * Shows a message center with three tabs. Each tab is a MsgCenterFm built from a different integer
 * argument, with its title from getPageTitle. doMoreInOnCreate attaches the adapter and links the
 * TabLayout to the pager, and the back icon is the only click handled.
 */
package com.drasavia.health.control.activity.message

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.fragment.message.MsgCenterFm
import com.drasavia.health.control.utils.help.OnSingleClickListener

class MessageCenterActivity : BaseActivity(), OnSingleClickListener {

    override fun setContentView() {
        setContentView(R.layout.activity_message_center)
    }

    override fun initialization() {
        findViewById<TextView>(R.id.tv_back).text = "消息中心"
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
        // A limit of 3 with three pages keeps every tab's fragment alive once it has been created.
        findViewById<ViewPager>(R.id.vp).offscreenPageLimit = 3
        findViewById<ViewPager>(R.id.vp).adapter = VpAdapter(mSupportFragmentManager)
        findViewById<TabLayout>(R.id.tl).setupWithViewPager(findViewById<ViewPager>(R.id.vp))
    }

    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
        }
    }

    inner class VpAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return when (position) {
                // Positions map to arguments in reverse: 0 to 3, 1 to 2 and 2 to 1. getItem and
                // getPageTitle must stay aligned. The else branch repeats the first tab, though
                // getCount allows only positions 0 to 2.
                0 -> MsgCenterFm.getInstance(3)
                1 -> MsgCenterFm.getInstance(2)
                2 -> MsgCenterFm.getInstance(1)
                else -> MsgCenterFm.getInstance(3)
            }
        }

        /**
         * Returning POSITION_NONE forces every page to be recreated on any notifyDataSetChanged.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> "官方"
                1 -> "普通"
                2 -> "点赞通知"
                else -> "官方"
            }
        }

        override fun getCount(): Int {
            return 3
        }
    }


    companion object {
        fun goIntent(context: Context) {
            val intent = Intent(context, MessageCenterActivity::class.java)
            context.startActivity(intent)
        }
    }
}
