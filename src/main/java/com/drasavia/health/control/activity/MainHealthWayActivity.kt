/*
 * The base activity runs setContentView, initialization, bindEvent and then doMoreInOnCreate. Here
 * those steps inflate the layout, add the three tab fragments hidden, wire the tab clicks and the
 * EventBus, and then show tab 0 and request the profile. Tab indexes are shared by mTabs and
 * mFragments. The presenter returns the profile through psGetUserInfo, which stores it and
 * broadcasts it. The EventBus registration made in bindEvent lasts until onDestroy.
 */
package com.drasavia.health.control.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.fragment.HomeFragment
import com.drasavia.health.control.fragment.MainMineFragment
import com.drasavia.health.control.fragment.MainNewFindFragment
import com.drasavia.health.control.persenter.UserInfoContract
import com.drasavia.health.control.persenter.UserInfoPersenter
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.utils.isLogin
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.SpUtil

/**
 * The main screen: Home, Find and Mine tabs, each created once and kept alive. It keeps the stored
 * profile up to date: on start and whenever a screen reports a profile change (7200, 7202) it
 * fetches the user, stores it and posts 7204 so the tabs redraw.
 */
class MainHealthWayActivity : BaseActivity(), UserInfoContract.View {

    /**
     * This presenter is created in initialization with this activity as both context and view, and
     * its results arrive through the ps* callbacks below.
     */
    private lateinit var mUserInfoPersenter: UserInfoPersenter
    /**
     * Entries are kept in the same order as mTabs: 0 is home, 1 is find, 2 is mine.
     */
    private val mFragments = mutableListOf<Fragment>()
    private lateinit var mTabs: List<TextView>
    /**
     * The value -1 means no tab has been shown yet, so the first selectTab(0) is not skipped by
     * the equality check.
     */
    private var mCurrentTab = -1

    companion object {
        /** Opens the main screen, or brings it back to the front. */
        fun goIntent(context: Context) {
            val intent = Intent(context, MainHealthWayActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance and closes the screens above
            // it, instead of stacking a second main screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Starting an activity from a non-Activity context needs NEW_TASK, because such a
            // context has no task of its own.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** type 1 starts afresh: every other screen is closed (after a login or a font change). */
        fun goIntent(context: Context, type: Int) {
            // Any type other than 1 behaves like the single-argument form.
            if (type != 1) return goIntent(context)
            val intent = Intent(context, MainHealthWayActivity::class.java)
            // NEW_TASK with CLEAR_TASK empties the task, which leaves this activity as its only
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_main_health_way)
    }

    override fun initialization() {
        mUserInfoPersenter = UserInfoPersenter(this, this)
        mTabs = listOf(findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_find), findViewById(R.id.tv_tab_mine))
        val transaction = mSupportFragmentManager.beginTransaction()
        listOf(HomeFragment(), MainNewFindFragment.getInstance(), MainMineFragment.getInstance()).forEachIndexed { index, fragment ->
            mFragments.add(fragment)
            // Each fragment is added hidden under the tag main_tab_index. After this, selectTab
            // only toggles visibility, so every tab keeps its state while the user switches.
            transaction.add(R.id.fl_main_content, fragment, "main_tab_$index").hide(fragment)
        }
        // The adds are applied at once, so the fragments are attached before selectTab(0) runs in
        // doMoreInOnCreate.
        transaction.commitNow()
    }

    override fun bindEvent() {
        mTabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        EventBus.getDefault().register(this)
    }

    override fun doMoreInOnCreate() {
        // On the first call mCurrentTab is -1, so selectTab(0) shows home, hides find and mine,
        // and marks only the first tab selected.
        selectTab(0)
        refreshUserInfo()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun selectTab(index: Int) {
        // Tapping the tab that is already shown does nothing.
        if (index == mCurrentTab) return
        val transaction = mSupportFragmentManager.beginTransaction()
        mFragments.forEachIndexed { i, fragment -> if (i == index) transaction.show(fragment) else transaction.hide(fragment) }
        transaction.commitNow()
        mTabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
        mCurrentTab = index
    }

    private fun refreshUserInfo() {
        // When the user is not logged in, no request is made and the stored profile is left as it
        // is.
        if (isLogin()) mUserInfoPersenter.getUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(eTagUserInfo: ETagUserInfo) {
        when (eTagUserInfo.tag1) {
            // Other tags are ignored, including 7204, which psGetUserInfo posts itself. Handling
            // it would start another fetch.
            7200, 7202 -> refreshUserInfo()
            else -> {
            }
        }
    }

    override fun psGetUserInfo(userInfoBean: UserInfoBean) {
        // The profile is stored first and then read back, so mUserInfo matches what SpUtil returns
        // to the other screens.
        SpUtil.saveUserInfo(this, userInfoBean)
        mUserInfo = SpUtil.getUserInfo(this)
        // The event is posted only after storage is updated, so receivers of 7204 read the new
        // profile.
        EventBus.getDefault().post(ETagUserInfo(7204))
    }

    /**
     * Left empty, so the background refresh shows no loading indicator.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }

    /**
     * Errors are only logged, and the user sees nothing; the stored profile stays unchanged.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        Jlog.e(TAG, "apiType:${apiType}   msg:${msg}")
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        Jlog.e(TAG, "apiType:${apiType}  code:${code}   msg:${msg}")
    }
}
