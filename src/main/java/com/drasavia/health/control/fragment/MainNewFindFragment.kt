/*
 * Loads a category list and a banner list through two presenters, then turns the categories into
 * tabs over a pager of InfomationFragment pages and fills a banner whose clicks open detail or web
 * screens. Both requests run in onLazyLoad and again from the error view's retry, and their
 * loading and error callbacks drive the lfl state view. mSortList mirrors the current categories
 * for the sort screen, and mHandler collapses the app bar shortly after the tabs are rebuilt. The
 * presenters and the EventBus registration are set up in initialization and must exist before any
 * request or event arrives.
 */
package com.drasavia.health.control.fragment

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.activity.information.InfomationH5AndVideoActivity
import com.drasavia.health.control.activity.information.SearchInformationActivity
import com.drasavia.health.control.activity.utils.SortActivity
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.FindCategoryBean
import com.drasavia.health.control.data.Information
import com.drasavia.health.control.data.SortBean
import com.drasavia.health.control.fragment.infomation.InfomationFragment
import com.drasavia.health.control.persenter.find.SelectAllBannerListContract
import com.drasavia.health.control.persenter.find.SelectAllBannerListPersenter
import com.drasavia.health.control.persenter.find.SelectCategoryListToAppContract
import com.drasavia.health.control.persenter.find.SelectCategoryListToAppPersenter
import com.drasavia.health.control.utils.eventbus.ETag76Find
import com.drasavia.health.control.utils.help.BeepOrVibrateUtil
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.utils.isLoginGo
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop

import kotlinx.android.synthetic.main.fragment_main_new_find.*
import kotlinx.android.synthetic.main.item_vp2_find.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.SpUtil

/**
 * 新发现
 */
class MainNewFindFragment : BaseFragment(), SelectCategoryListToAppContract.View, OnSingleClickListener, SelectAllBannerListContract.View {

    /**
     * Used only to schedule mRunnable; onDestroy removes the pending callback so the collapse
     * cannot fire after the fragment is gone.
     */
    private val mHandler : Handler = Handler()
    /**
     * Collapses the app bar with animation; posted 200 ms after each successful category response.
     */
    private val mRunnable = Runnable {
        abl.setExpanded(false, true)
    }

    /**
     * Both presenters are lateinit and assigned in initialization, so any request made before that
     * point throws UninitializedPropertyAccessException.
     */
    private lateinit var mSelectCategoryListToAppPersenter : SelectCategoryListToAppPersenter
    private lateinit var mSelectAllBannerListPersenter : SelectAllBannerListPersenter

    companion object {

        fun getInstance() = MainNewFindFragment()
    }

    /**
     * Read from SpUtil during initialization and passed to every category request; it stays 0
     * until then.
     */
    private var mUserPid = 0L
    /**
     * Rebuilt from each non-empty category response as SortBean(name, categoryPid) pairs and
     * passed to SortActivity.
     */
    private val mSortList = ArrayList<SortBean>()

    override fun setLayout(): Int {
        return R.layout.fragment_main_new_find
    }

    override fun onCreateView() {}

    override fun initialization(savedInstanceState: Bundle?) {
        // Paired with the unregister call in onDestroy; eventBusReceive gets no events without it.
        EventBus.getDefault().register(this)

        mUserPid = SpUtil.getUserInfo(mContext).pid

        mSelectCategoryListToAppPersenter = SelectCategoryListToAppPersenter(mContext, this)
        mSelectAllBannerListPersenter = SelectAllBannerListPersenter(mContext, this);

        // Gives rl_bar a top margin of the status bar height and gives coll the same minimum
        // height, so the collapsed header stops just below the status bar.
        rl_bar.post {
            var value = rl_bar
            if (value != null) {
                val layoutParams = value.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(0, ImmersionBar.getStatusBarHeight(this), 0, 0)
                value.layoutParams = layoutParams
            }
            var viewById = coll
            viewById.setMinimumHeight(ImmersionBar.getStatusBarHeight(this))
        }
    }

    override fun bindEvent() {
        iv_sequence.setOnClickListener(this)

        // Retry repeats both requests, exactly as onLazyLoad does.
        lfl.setErrorClickListener {
            mSelectCategoryListToAppPersenter.APIselectCategoryListToApp(userPid = mUserPid)
            mSelectAllBannerListPersenter.APIselectAllBannerList()
        }
        iv_search.setSingleClickListener {
            if (isLoginGo(mContext)) {
                SearchInformationActivity.goIntent(mContext)
            }
        }
        // A banner item without a title only shows a toast. Types 0 to 5 open
        // InfomationH5AndVideoActivity by pid, and any other type opens ShowH5Activity with the
        // item's link; for example, informationType 7 goes to the web page.
        xbanner.setOnItemClickListener { banner, model, view, position ->
            BeepOrVibrateUtil.click(view)
            var value = model as Information
            if (TextUtils.isEmpty(value.title)) {
                showToast("内容不完整")
                return@setOnItemClickListener
            }
            when (value.informationType) {
                0, 1, 2, 3, 4, 5 -> {
                    InfomationH5AndVideoActivity.goIntent(mContext, true , infomationPid = value.pid)
                }
                else -> {
                    ShowH5Activity.goIntent(mContext, value.title, value.link, value.link, value.summary, true)
                }
            }
        }
        tbl.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
            // Click feedback is tied to the tab that loses selection, so it fires once per switch
            // and never on reselect.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    BeepOrVibrateUtil.click(tab.view)
                }
            }
            override fun onTabSelected(tab: TabLayout.Tab?) {

            }
        })
    }

    /**
     * viewpager
     */
    class VpAdapter(fm: FragmentManager, private val dataList: List<FindCategoryBean>) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Each page is a new InfomationFragment keyed by its category's categoryPid.
         */
        override fun getItem(position: Int): Fragment {
            return InfomationFragment.getInstance(dataList[position].categoryPid)
        }

        override fun getCount(): Int {
            return dataList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return dataList[position].diseaseTypeName
        }

        /**
         * Returning POSITION_NONE marks every page as stale, so notifyDataSetChanged recreates all
         * pages instead of keeping the old ones.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    override fun onLazyLoad() {
        mSelectCategoryListToAppPersenter.APIselectCategoryListToApp(userPid = mUserPid)
        mSelectAllBannerListPersenter.APIselectAllBannerList()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(mRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Opens the sort screen only when isLoginGo allows it and at least one category has arrived;
     * before the first response nothing happens.
     */
    override fun onSingleClick(v: View) {
        when(v) {
            iv_sequence -> {
                if (isLoginGo(mContext)) {
                    if (mSortList.size > 0) {
                        SortActivity.goIntent(mContext, 1, mSortList)
                    }
                }
            }
        }
    }

    /**
     * A null or empty list shows the no-data state and leaves the previous tabs and mSortList as
     * they were.
     */
    override fun psAPIselectCategoryListToApp(dataList: MutableList<FindCategoryBean>?) {
        if (dataList == null || dataList.isEmpty()) {
            lfl.showNoData(getString(R.string.no_data))
        } else {
            mSortList.clear()

            // The old tabs and pager children are cleared before the new adapter is attached.
            tbl.removeAllTabs()
            vp.removeAllViews()

            var offscreenPageLimit = vp
            // A limit equal to the page count keeps every category page alive; with 6 categories,
            // up to 6 pages on each side stay loaded.
            offscreenPageLimit.offscreenPageLimit = dataList.size

            var vpAdapter = VpAdapter(childFragmentManager, dataList)

            offscreenPageLimit.adapter = vpAdapter

            dataList.forEach {
                mSortList.add(SortBean(it.diseaseTypeName, it.categoryPid))
            }

            // Tabs are created from the adapter's getPageTitle, so each tab shows a
            // diseaseTypeName.
            tbl.setupWithViewPager(vp)

            mHandler.postDelayed(mRunnable, 200)
        }
    }

    /**
     * An empty or null banner list returns early and leaves any earlier banner content on screen.
     */
    override fun psAPIselectAllBannerList(dataList: MutableList<Information>?) {
        if (dataList == null || dataList.isEmpty()) {
            return
        }
        // 10 dp is converted to pixels and used as the corner radius of each banner image.
        var sp10 = PixelChange.dp2px(context, 10f)
        xbanner.setBannerData(R.layout.item_vp2_find, dataList)
        xbanner.loadImage { banner, model, view, position ->
            if (view == null) {
                return@loadImage
            }
            var tvTitle = view.tv_title
            var iv_image = view.iv_image
            if (model is Information) {
                // cover holds comma-separated values, and only the first one is loaded.
                var split = (model as Information).cover.split(",")

                GlideApp.with(mContext)
                        .load(split[0])
                        .transform(GlideRoundTransformCenterCrop(sp10))
                        .error(R.mipmap.ic_cir_img_error)
                        .placeholder(R.mipmap.ic_cir_img_default)
                        .into(iv_image)
                tvTitle.text = model.title
            }
        }
    }

    /**
     * Only requests other than the banner request toggle the loading view, so banner loading never
     * covers the page.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        if (apiType != "information/selectAllBannerList") {
            lfl.showLoadingVisibility(visiable)
        }
    }

    /**
     * Errors from either request, including the banner request, replace the page with the error
     * state, and its retry refetches both lists.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        lfl.showError(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        lfl.showError(msg)
    }

    /**
     * Runs on the main thread. Only tag1 7601 is handled, and it reloads the categories but not
     * the banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(event : ETag76Find) {
        when(event.tag1) {
            7601 -> {
                mSelectCategoryListToAppPersenter.APIselectCategoryListToApp(userPid = mUserPid)
            }
        }
    }
}
