/*
 * Hosts two chat tabs on a ViewPager whose pages need an OSS token, so the pager is built only
 * after the token request returns. doMoreInOnCreate shows the loading layout, hides the unread
 * badge and makes two presenter calls: the token fetch and the message-center red-dot query for
 * the current user's pid. psAPIgetSTSToken clears the loader, stores the token and then attaches
 * the adapter and the tab strip. Any error reported through psShowErrorMsg replaces the loader
 * with its message. The red-dot result shows the badge with the bound-doctor unread count, and
 * switching tabs hides the badge again.
 */
package com.drasavia.health.control.activity.message

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.AliOssTokenBean
import com.drasavia.health.control.data.MessageRedDotBean
import com.drasavia.health.control.fragment.message.ChatDoclFm
import com.drasavia.health.control.fragment.message.ChatOfficialFm
import com.drasavia.health.control.persenter.OssTokenContract
import com.drasavia.health.control.persenter.OssTokenPersenter
import com.drasavia.health.control.persenter.message.GetMessageCenterRedDotContract
import com.drasavia.health.control.persenter.message.GetMessageCenterRedDotPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.BeepOrVibrateUtil
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.push.PushNotification
import com.drasavia.health.control.utils.view.vp.NoTouchViewPager
import com.umeng.analytics.MobclickAgent

class ChatActivity : BaseActivity(), OssTokenContract.View, OnSingleClickListener ,GetMessageCenterRedDotContract.View{

    override fun setContentView() {
        setContentView(R.layout.layout_chat)
    }

    override fun initialization() {
        findViewById<TextView>(R.id.tv_back).text = "医生"
        findViewById<LinearLayout>(R.id.ll_toolbar).setBackgroundResource(R.color.c2)
        // Removes two posted notifications by id as soon as the screen opens.
        PushNotification.cancel(this,2)
        PushNotification.cancel(this,10)
    }

    override fun bindEvent() {
        MobclickAgent.onEvent(this, "umenga_6 ")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TabLayout>(R.id.tl).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {

            }

            // Runs for the tab being left. Every switch hides the keyboard, gives click feedback
            // on the old tab's view and hides the unread badge, even while it shows a count.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                hideKeyboard(window.decorView)
                tab?.let { BeepOrVibrateUtil.click(it.view) }
                findViewById<TextView>(R.id.view_qbv).visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    /**
     * Both presenters are built when the activity is constructed, with this activity as both
     * context and view. They already exist when doMoreInOnCreate calls them.
     */
    private val mAliossGetTokenPersenter = OssTokenPersenter(this, this)
    private val mGetMessageCenterRedDotPersenter = GetMessageCenterRedDotPersenter(this, this)
    override fun doMoreInOnCreate() {
        findViewById<LoadingFrameLayout>(R.id.lfl).show()
        findViewById<TextView>(R.id.view_qbv).visibility=View.GONE
        mAliossGetTokenPersenter.APIgetSTSToken()
        // The red-dot query does not wait for the token, so its result may arrive before or after
        // the pager is set up.
        mGetMessageCenterRedDotPersenter.APIgetMessageCenterRedDot(mUserInfo.pid)
    }

    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            hideKeyboard(window.decorView)
            // Closing waits 300 ms after the keyboard is hidden instead of finishing at once.
            Handler().postDelayed({
                finish()
            }, 300)
        }
    }

    /**
     * Assigned only in psAPIgetSTSToken and read by VpAdapter. The adapter must not ask for pages
     * before the token arrives, or reading this lateinit field throws.
     */
    private lateinit var mAliOssTokenBean:AliOssTokenBean
    override fun psAPIgetSTSToken(ossToken: AliOssTokenBean) {
        findViewById<LoadingFrameLayout>(R.id.lfl).clear()
        this.mAliOssTokenBean=ossToken
        // A limit of 2 with two pages keeps both chat fragments alive once they are created.
        findViewById<NoTouchViewPager>(R.id.vp).offscreenPageLimit = 2
        findViewById<NoTouchViewPager>(R.id.vp).adapter = VpAdapter(mSupportFragmentManager)
        findViewById<TabLayout>(R.id.tl).setupWithViewPager(findViewById<NoTouchViewPager>(R.id.vp))
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {

    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {

    }

    override fun psAPIgetMessageCenterRedDot(data: MessageRedDotBean?) {
        // Nothing changes when data is null or the count is zero or less, so the badge stays
        // hidden as doMoreInOnCreate set it.
        if(data != null && data!!.bindDoctorNotReadNum>0){
            findViewById<TextView>(R.id.view_qbv).visibility=View.VISIBLE
            findViewById<TextView>(R.id.view_qbv).text=""+data!!.bindDoctorNotReadNum
        }

    }

    inner class VpAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return when (position) {
                // Each call builds a new fragment that carries the stored token. Positions above 1
                // fall back to the doctor page, though getCount limits positions to 0 and 1.
                0 -> ChatOfficialFm.getInstance(mAliOssTokenBean)
                1 -> ChatDoclFm.getInstance(mAliOssTokenBean)
                else -> ChatDoclFm.getInstance(mAliOssTokenBean)

            }
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page instead of reusing the
         * existing fragments.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> "控控医生"
                1 -> "我的医生"
                else -> "控控医生"
            }
        }

        override fun getCount(): Int {
            return 2
        }

    }


    companion object {

        fun goIntent(context: Context) {

            val intent = Intent(context, ChatActivity::class.java)
            context.startActivity(intent)
        }
    }
}
