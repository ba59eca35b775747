/*
 * Robolectric tests that drive the Find tab of the main screen against the StandInServer rule.
 * They check the category tabs, the banner slides, the article list of each category, the search
 * screen, the article-page presenter that module screens use, and the log line of a debug
 * fragment. findTab() opens the main activity, taps the Find tab and waits for five category tabs.
 * page() then switches the fragment's ViewPager and hands back the resumed InfomationFragment.
 * Before any row is read, list checks force a fixed measure and layout on a RecyclerView so that
 * its rows exist as child views.
 */
package com.drasavia.health.control.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.MainHealthWayActivity;
import com.drasavia.health.control.activity.h5.ShowH5Activity;
import com.drasavia.health.control.activity.information.InfomationH5AndVideoActivity;
import com.drasavia.health.control.activity.information.SearchInformationActivity;
import com.drasavia.health.control.activity.utils.SortActivity;
import com.drasavia.health.control.fragment.MainNewFindFragment;
import com.drasavia.health.control.fragment.infomation.InfomationFragment;
import com.drasavia.health.control.fragment.infomation.TestFm;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The Find tab (S8) and its article lists, search and banners (I10, I11, I7 entries), and the debug page (I17). */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {
    /**
     * As a field rule it is built again for every test method. Tests reach its server through
     * standIn.server and create signed-in users through signIn.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * This context is the target of every launching Intent built below.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();


    /** The main screen with the Find tab chosen, once its categories have arrived. */
    private MainNewFindFragment findTab() {
        // setup() drives the activity through its start-up lifecycle, so the tab bar exists before
        // the click.
        MainHealthWayActivity main = Robolectric.buildActivity(MainHealthWayActivity.class, new Intent(app, MainHealthWayActivity.class)).setup().get();
        main.findViewById(R.id.tv_tab_find).performClick();
        // The Find fragment is looked up by the tag "main_tab_1". A different tag would return
        // null and fail at the cast or at the next line.
        MainNewFindFragment find = (MainNewFindFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_1");
        TabLayout tabs = find.requireView().findViewById(R.id.tbl);
        // The categories reach the tab layout after a server reply. The wait holds until there are
        // exactly five tabs, and the first test reads indices 0 and 4.
        StandInServer.await(() -> tabs.getTabCount() == 5);
        return find;
    }

    /**
     * Jumps to the page without animation, then returns the first InfomationFragment among the
     * child fragments that is resumed. If none is resumed, it throws an AssertionError that names
     * the index.
     */
    private static InfomationFragment page(MainNewFindFragment find, int index) {
        ViewPager pager = find.requireView().findViewById(R.id.vp);
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // a frame: the pager lays out its new page
        for (Fragment fragment : find.getChildFragmentManager().getFragments()) {
            if (fragment.isResumed() && fragment instanceof InfomationFragment) return (InfomationFragment) fragment;
        }
        throw new AssertionError("no page " + index);
    }

    /**
     * Measures and lays out at exactly 1080 by 4000 px so that the RecyclerView binds and attaches
     * rows without a window. Only rows that fit in that height become children, so later reads see
     * the attached rows rather than the whole adapter.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        laidOut(list);
        // Rows are read in child order, which is their on-screen order from the top. A row without
        // a tv_title view would throw a NullPointerException here.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static boolean loadMoreOn(SmartRefreshLayout refresh) {
        // mEnableLoadMore is private in SmartRefreshLayout and is read by reflection. The stored
        // boolean is returned unboxed.
        return ReflectionHelpers.getField(refresh, "mEnableLoadMore");
    }

    private static void assertOpened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call checks a
        // different start. Only the component's class name is compared, not the extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    // S8: categories as tabs, the banner, search and the sort entry.
    @Test
    public void theFindTabShowsCategoryTabsBannersAndOpensSearchAndSort() {
        standIn.signIn("13800010001");
        MainNewFindFragment find = findTab();
        TabLayout tabs = find.requireView().findViewById(R.id.tbl);
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("运动", tabs.getTabAt(4).getText().toString());
        // The banner widget's first child is taken as its inner ViewPager. The adapter is set only
        // after the banner data arrives, hence the wait.
        ViewPager banner = (ViewPager) ((ViewGroup) find.requireView().findViewById(R.id.xbanner)).getChildAt(0);
        StandInServer.await(() -> banner.getAdapter() != null);
        assertEquals(3, banner.getAdapter().getCount());

        find.requireView().findViewById(R.id.iv_search).performClick();
        assertOpened(find.requireActivity(), SearchInformationActivity.class);
        find.requireView().findViewById(R.id.iv_sequence).performClick();
        // The sort screen must get the int extra "type" set to 1. The default of 0 means a missing
        // extra fails the check.
        Intent sort = shadowOf(find.requireActivity()).getNextStartedActivity();
        assertEquals(SortActivity.class.getName(), sort.getComponent().getClassName());
        assertEquals(1, sort.getIntExtra("type", 0));
    }

    // S8: a banner opens its article in the app, or a web page when it is a link.
    @Test
    public void aBannerOpensItsArticleOrItsWebPage() {
        standIn.signIn("13800010002");
        MainNewFindFragment find = findTab();
        ViewPager banner = (ViewPager) ((ViewGroup) find.requireView().findViewById(R.id.xbanner)).getChildAt(0);
        StandInServer.await(() -> banner.getAdapter() != null);
        // Moves to slide 2 and drains the main looper so the slides around it are attached. The
        // loops below click by title rather than by position, so child order does not matter.
        banner.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < banner.getChildCount(); i++) {
            View slide = banner.getChildAt(i);
            if (((TextView) slide.findViewById(R.id.tv_title)).getText().toString().equals("健康打卡活动说明")) slide.performClick();
        }
        Intent web = shadowOf(find.requireActivity()).getNextStartedActivity();
        assertEquals(ShowH5Activity.class.getName(), web.getComponent().getClassName());
        // A link slide passes its URL in the "link" extra, which is the server's base URL plus
        // "h5/checkin".
        assertEquals(standIn.server.baseUrl() + "h5/checkin", web.getStringExtra("link"));

        for (int i = 0; i < banner.getChildCount(); i++) {
            View slide = banner.getChildAt(i);
            if (((TextView) slide.findViewById(R.id.tv_title)).getText().toString().equals("读懂血脂化验单上的几项指标")) slide.performClick();
        }
        // The web intent was already consumed above, so this read returns the start made by the
        // second click.
        Intent article = shadowOf(find.requireActivity()).getNextStartedActivity();
        assertEquals(InfomationH5AndVideoActivity.class.getName(), article.getComponent().getClassName());
        // An article slide passes its id as a long "infomationPid". Here that is 7002, and 0 would
        // mean the extra is missing.
        assertEquals(7002L, article.getLongExtra("infomationPid", 0));
    }

    // I11: each category page lists its own articles, pinned ones first, and a row opens the article.
    @Test
    public void aCategoryPageListsItsArticlesAndARowOpensOne() throws InterruptedException {
        standIn.signIn("13800010003");
        MainNewFindFragment find = findTab();
        InfomationFragment recommended = page(find, 0);
        RecyclerView list = recommended.requireView().findViewById(R.id.rv);
        // The recommended page holds six articles, and the pinned one must come first.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("家庭自测血压的正确方法", titles(list).get(0));
        // With all six articles in one response, the refresh layout turns load-more off, so no
        // further page is requested.
        assertFalse("a short page is the last", loadMoreOn(recommended.requireView().findViewById(R.id.srfl)));

        InfomationFragment bloodPressure = page(find, 1);
        RecyclerView pressureList = bloodPressure.requireView().findViewById(R.id.rv);
        StandInServer.await(() -> pressureList.getAdapter().getItemCount() == 2);
        // The list comparison checks order as well as content, so this category yields exactly
        // these two titles in this order.
        assertEquals(List.of("家庭自测血压的正确方法", "日常饮食中如何少吃盐"), titles(pressureList));
        // Clicks the second row. Its article has pid 7004, which checks that the click maps to
        // that row's own record.
        laidOut(pressureList).getChildAt(1).performClick();
        Intent article = shadowOf(find.requireActivity()).getNextStartedActivity();
        assertEquals(InfomationH5AndVideoActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(7004L, article.getLongExtra("infomationPid", 0));
    }

    // I10: a keyword search lists the matching titles; an empty keyword only asks for one.
    @Test
    public void aSearchListsMatchingTitlesAndAnEmptyKeywordIsRefused() {
        standIn.signIn("13800010004");
        SearchInformationActivity search = Robolectric.buildActivity(SearchInformationActivity.class,
                new Intent(app, SearchInformationActivity.class)).setup().get();
        EditText keyword = search.findViewById(R.id.et_text);
        // With an empty box, the search action only shows this toast.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入要搜索的文章标题", ShadowToast.getTextOfLatestToast());

        keyword.setText("睡");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.rv);
        StandInServer.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("睡前一小时，这些习惯有助入睡", "午睡多久比较合适"), titles(list));

        keyword.setText("不存在的标题");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // When nothing matches, an empty-state view carrying loading_tv is added. The wait is for
        // that view to exist, and then its text is compared with the no_data string resource.
        StandInServer.await(() -> search.findViewById(R.id.loading_tv) != null);
        assertEquals(search.getString(R.string.no_data), ((TextView) search.findViewById(R.id.loading_tv)).getText().toString());
    }

    // I11 and the module lists: a module asks for its own disease's articles by attribute.
    @Test
    public void theArticlesOfOneModuleComeByTheirAttribute() {
        standIn.signIn("13800010005");
        SearchInformationActivity search = Robolectric.buildActivity(SearchInformationActivity.class,
                new Intent(app, SearchInformationActivity.class)).setup().get();
        List<Object> received = new ArrayList<>();
        // Calls the presenter directly, with the search activity as host and SelectView as the
        // callback target. The first callback of any kind lands in received.
        new com.drasavia.health.control.persenter.find.SelectInformationPagePersenter(search, new SelectView(received))
                .APIselectInformationPage(1, 3, -1, "", -1, 1001L, 6);
        StandInServer.await(() -> !received.isEmpty());
        // If the call had failed, received would hold a message String, and this cast would throw
        // a ClassCastException.
        com.drasavia.health.control.data.InformationBean page = (com.drasavia.health.control.data.InformationBean) received.get(0);
        assertEquals(2, page.getTotal());
        assertEquals("睡前一小时，这些习惯有助入睡", page.getRecords().get(0).getTitle());
        // The first record's second category must carry pid 104.
        assertEquals(104L, page.getRecords().get(0).getInformationCategoryList().get(1).getPid());
    }

    /** A module screen's view of the article list (BloodPressureActivity and the others use the same presenter). */
    private static final class SelectView implements com.drasavia.health.control.persenter.find.SelectInformationPageContract.View {
        /**
         * The success, error and business-error callbacks all append to this one list. The test's
         * wait therefore ends on any outcome, and the cast decides which outcome it was.
         */
        private final List<Object> received;

        SelectView(List<Object> received) {
            this.received = received;
        }

        @Override
        public void psAPIselectInformationPage(com.drasavia.health.control.data.InformationBean data) {
            received.add(data);
        }

        /**
         * Loading changes are ignored because only the outcome is checked.
         */
        @Override
        public void psShowLoading(String apiType, boolean visiable) {
        }

        @Override
        public void psShowErrorMsg(String apiType, String msg) {
            received.add(msg);
        }

        @Override
        public void psBusinessError(String apiType, String code, String msg) {
            received.add(msg);
        }
    }

    // I17 (orphan): the debug page logs the category id it was given.
    @Test
    public void theDebugPageLogsItsCategoryId() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment has started and logged before
        // the scan below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, TestFm.Companion.getInstance(104L)).commitNow();
        boolean logged = false;
        // ShadowLog keeps every android.util.Log call. Entries with a null message are skipped,
        // and a match in any single entry is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) logged |= item.msg != null && item.msg.contains("mIdType:104");
        assertTrue(logged);
    }
}
