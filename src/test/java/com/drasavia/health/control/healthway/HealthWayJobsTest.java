/*
 * Robolectric tests for the health-way screens: the daily plan, intro pages, foreword, food and
 * sport libraries and searches, detail pages with ratings, programmes and card sorting. Each test
 * signs a user in through the StandInServer rule, sometimes seeds that user's lists or overrides a
 * server handler, then opens an activity or hosts a fragment in ContainerActivity and waits for
 * the views to show the server's data. Expected counts and texts are often derived from the
 * server's fixed healthway content via content and dayPlan, so they follow that content.
 * Afterwards tests read the user's lists back to check what the screens wrote.
 */
package com.drasavia.health.control.healthway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.healthway.HealthWayActivity;
import com.drasavia.health.control.activity.healthway.HealthWayIntroduceActivity;
import com.drasavia.health.control.activity.healthway.HealthWayProgramActivity;
import com.drasavia.health.control.activity.healthway.HomeHealthPlanActivity;
import com.drasavia.health.control.activity.healthway.LowRiskResultActivity;
import com.drasavia.health.control.activity.healthway.OpenHealthWayActivity;
import com.drasavia.health.control.activity.healthway.food.FoodDetailsActivity;
import com.drasavia.health.control.activity.healthway.food.FoodWarehouseActivity;
import com.drasavia.health.control.activity.healthway.food.SearchFoodActivity;
import com.drasavia.health.control.activity.healthway.sport.SearchSportActivity;
import com.drasavia.health.control.activity.healthway.sport.SportDetailsActivity;
import com.drasavia.health.control.activity.healthway.sport.SportWarehouseActivity;
import com.drasavia.health.control.base.ContainerActivity;
import com.drasavia.health.control.data.PreambleContentDetailVo;
import com.drasavia.health.control.data.SortBean;
import com.drasavia.health.control.fragment.programme.FoodProgrammeFragment;
import com.drasavia.health.control.fragment.programme.HealthProgrammeFragment;
import com.drasavia.health.control.fragment.programme.SportProgrammeFragment;
import com.drasavia.health.control.fragment.sort.SortFragment;
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import healthserver.Store;

/** The health-way jobs (W1-W17): daily plan, intro, foods, sports, ratings, programmes and cards, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HealthWayJobsTest {
    /**
     * JUnit applies the rule around every test; signIn, server.content and server.on below come
     * from it.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * Package context for the explicit intents built by open.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass changes the caller's intent in place and returns it, so extras added before the
        // call travel with it.
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    private ContainerActivity host(Class<?> fragment, Bundle args) {
        // ContainerActivity reads the fragment class name from "frag" and its arguments from
        // "data"; a null Bundle is allowed, as the programmes tests use.
        return open(ContainerActivity.class, new Intent().putExtra("frag", fragment.getName()).putExtra("data", args));
    }

    /**
     * Reads a TextView of a whole screen; the View overload below reads one inside a list row.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The loading frame shows its no-data text (not its spinner). */
    private static boolean showsNoData(Activity screen) {
        // loading_tv is null until the frame shows its first message, so the null check makes this
        // false rather than throw while loading.
        TextView message = screen.findViewById(R.id.lfl).findViewById(R.id.loading_tv);
        return message != null && screen.getString(R.string.no_data).equals(message.getText().toString());
    }

    private static int count(Activity screen, int id) {
        RecyclerView rv = screen.findViewById(id);
        // Returns 0 while no adapter is set, so await conditions can poll before the list is
        // built.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The row at position, after a layout pass. */
    private static View row(RecyclerView rv, int position) {
        // The exact 6000 height makes the list lay out every row that fits, so findViewByPosition
        // finds rows below the first screenful.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        View row = rv.getLayoutManager().findViewByPosition(position);
        // findViewByPosition returns null for a position that was not laid out, which fails here
        // with the position in the message.
        assertNotNull("no row " + position, row);
        return row;
    }

    private static void assertOpened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // activity started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** Picks a row of the like popup (ll1 like 2, ll2 so-so 1, ll3 dislike 0) and lets it report. */
    private static void choose(int rowId) {
        // The popup is the latest one the application shadow recorded, so choose must follow the
        // tap that opened it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the like popup is not shown", pop);
        pop.getContentView().findViewById(rowId).performClick();
        // Advances the main looper 200 ms of simulated time so callbacks posted with a delay after
        // the row click run before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private List<Map<String, Object>> content(String list) {
        // The server's fixed content under "healthway" (dayPlans, programmes, foodTypes), used to
        // derive expected counts.
        return standIn.server.content.list("healthway", list);
    }

    private static long num(Object value) {
        // Seeded maps mix Integer and Long values; widening any Number to long lets type 1 match
        // 1L.
        return ((Number) value).longValue();
    }

    /**
     * Returns the first rating with this type and item pid, or null; the tests use type 1 with
     * food pids and type 2 with sport pids.
     */
    private Map<String, Object> rating(Store.User user, long type, long associatedPid) {
        for (Map<String, Object> r : user.list("foodSportEvaluate")) {
            if (num(r.get("type")) == type && num(r.get("associatedPid")) == associatedPid) return r;
        }
        return null;
    }

    /** Monday 1 .. Sunday 7 of a "yyyy-M-d" date. */
    private static int weekday(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Parses in the default time zone; an unparseable date fails the test as an
            // AssertionError rather than a checked exception.
            calendar.setTime(new SimpleDateFormat("yyyy-M-d", Locale.ROOT).parse(date));
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
        // DAY_OF_WEEK runs Sunday 1 to Saturday 7; adding 5, taking mod 7 and adding 1 maps Monday
        // 2 to 1, Saturday 7 to 6 and Sunday 1 to 7.
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    private Map<String, Object> dayPlan(int weekday) {
        // Takes the first content plan whose weekday matches; a missing weekday fails the test.
        for (Map<String, Object> plan : content("dayPlans")) if (num(plan.get("weekday")) == weekday) return plan;
        throw new AssertionError("no plan for " + weekday);
    }

    // W1
    @Test
    public void theDailyPlanShowsTodaysCardsAndADayOfTheWeekStripLoadsThatDay() {
        standIn.signIn("13800010001");
        // bgTimeId -1 and an empty data extra are passed as the screen's launch extras.
        HealthWayActivity screen = open(HealthWayActivity.class, new Intent().putExtra("bgTimeId", -1).putExtra("data", ""));
        int today = weekday(new XFormatTimeUtil().getNowTime2()); // the date the app asks for first
        Map<String, Object> plan = dayPlan(today);
        // The subheading of today's plan reaching tv_tips marks the first day as loaded.
        StandInServer.await(() -> plan.get("subheading").equals(text(screen, R.id.tv_tips)));

        // meals, sport, tip, snack, summaries and the closing card
        assertEquals(7 + ((List<?>) plan.get("summaries")).size(), count(screen, R.id.rv));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_program).getVisibility());
        // The week strip always has seven days, Monday first.
        assertEquals(7, count(screen, R.id.rv_week));

        screen.findViewById(R.id.iv_calendar).performClick();
        // One second of simulated time lets the calendar action's posted work run before the strip
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // today % 7 + 1 is the next weekday, wrapping Sunday 7 to Monday 1, so it always differs
        // from today; e.g. today 3 gives 4.
        int other = today % 7 + 1; // the strip runs Monday to Sunday; a day other than the first request's
        // Strip positions start at 0 for Monday, hence other - 1.
        row(screen.findViewById(R.id.rv_week), other - 1).findViewById(R.id.tv_date).performClick();
        StandInServer.await(() -> dayPlan(other).get("subheading").equals(text(screen, R.id.tv_tips)));
    }

    // W1: the menu opens the food or the sport library
    @Test
    public void theDailyPlanMenuOpensTheFoodLibrary() {
        standIn.signIn("13800010002");
        HealthWayActivity screen = open(HealthWayActivity.class, new Intent().putExtra("bgTimeId", -1));
        // Rows are awaited so the page has loaded before the menu is opened.
        StandInServer.await(() -> count(screen, R.id.rv) > 0);
        screen.findViewById(R.id.iv_fun1).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView items = menu.getContentView().findViewById(R.id.recyclerview);
        // The menu's first row leads to the food library.
        row(items, 0).performClick();
        assertOpened(screen, FoodWarehouseActivity.class);
    }

    // W2
    @Test
    public void theIntroPagesShowTheirTextAndOpenCreatesATargetThenOpensThePlan() throws InterruptedException {
        Store.User user = standIn.signIn("13800010003");
        // Three pages whose third argument is the title shown in tv_title; the first page is shown
        // first.
        PreambleContentDetailVo[] pages = {
                new PreambleContentDetailVo("少盐少油", "", "第一步", 1),
                new PreambleContentDetailVo("每天走一走", "", "第二步", 2),
                new PreambleContentDetailVo("按时记录", "", "第三步", 3)};
        HealthWayIntroduceActivity screen = open(HealthWayIntroduceActivity.class,
                new Intent().putExtra("isNeedOpen", true).putExtra("dataList", pages).putExtra("planType", 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第一步", text(screen, R.id.tv_title));

        // Two taps, 600 ms apart in real time, move from the first page to the third, where tv_go
        // becomes visible.
        screen.findViewById(R.id.giv_next).performClick();
        Thread.sleep(600);
        screen.findViewById(R.id.giv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_go).getVisibility());
        screen.findViewById(R.id.tv_go).performClick();

        // Opening creates one healthWayTarget for the user, then the page finishes and starts the
        // daily plan.
        StandInServer.await(screen::isFinishing);
        assertEquals(1, user.list("healthWayTarget").size());
        assertOpened(screen, HealthWayActivity.class);
    }

    // W2 from a module's middle block: no pages are passed and the preamble reply carries none
    @Test
    public void theIntroWithoutPagesShowsNoDataAfterThePreamble() {
        standIn.signIn("13800010004");
        // With isNeedOpen false and no pages the screen asks the server for the preamble, whose
        // reply is expected to carry none.
        HealthWayIntroduceActivity screen = open(HealthWayIntroduceActivity.class,
                new Intent().putExtra("isNeedOpen", false).putExtra("planType", 3));
        StandInServer.await(() -> screen.findViewById(R.id.lfl).getVisibility() == View.VISIBLE
                && showsNoData(screen));
        // The open button stays hidden when there is nothing to open.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_go).getVisibility());
    }

    // W3
    @Test
    public void theForewordCreatesATargetListsTheProgrammesAndOpensOne() {
        Store.User user = standIn.signIn("13800010005");
        HomeHealthPlanActivity screen = open(HomeHealthPlanActivity.class, new Intent().putExtra("flag", 1));
        // The list must match the server's programmes content and the button be visible before the
        // checks, since both arrive from the server.
        StandInServer.await(() -> count(screen, R.id.rv) == content("programmes").size()
                && screen.findViewById(R.id.tv_go).getVisibility() == View.VISIBLE);
        assertEquals("自主健康方案", text(screen, R.id.tv_title));
        // Merely opening the foreword with flag 1 creates one healthWayTarget.
        assertEquals(1, user.list("healthWayTarget").size());

        row(screen.findViewById(R.id.rv), 0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FoodProgrammeFragment.class.getName(), next.getStringExtra("frag"));
        // 5001 is the first programme's pid, the one opened by the row tap; it reaches the
        // fragment as planPid in the "data" bundle.
        assertEquals(5001L, next.getBundleExtra("data").getLong("planPid"));

        screen.findViewById(R.id.tv_go).performClick();
        assertOpened(screen, HealthWayActivity.class);
        // The go button both opens the daily plan and finishes the foreword.
        assertTrue(screen.isFinishing());
    }

    // W4 (orphan): the old programme page asks for the preamble and keeps its two lists empty
    @Test
    public void theOldProgrammePageShowsItsTitleAndEmptyLists() {
        standIn.signIn("13800010006");
        HealthWayProgramActivity screen = open(HealthWayProgramActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("健康之旅方案", text(screen, R.id.tv_back));
        // count returns 0 for a missing adapter too, so a sum of 0 holds whether the lists are
        // empty or never filled.
        assertEquals(0, count(screen, R.id.rv) + count(screen, R.id.rv2));
    }

    // W5 (orphan, local)
    @Test
    public void theOpenHealthWayPageShowsItsBmiBar() {
        // No user is signed in; this page is checked only for its BMI bar.
        OpenHealthWayActivity screen = open(OpenHealthWayActivity.class, new Intent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.grading_v).getVisibility());
    }

    // W6
    @Test
    public void theLowRiskResultShowsTheResultLinesAndSourceToasts() {
        // questionnaire 19's options (smoking 91, drink 96, food 92, sport 93, BMI 94): all healthy, then two risky
        assertEquals("您已做到5项低风险生活方式 继续保持不吸烟、少饮酒、规律运动和均衡饮食。", lowRiskResult("13800010007", 1, 1, 1, 1, 1));
        // Options 3 for smoking and food make those two lines the ones to improve, leaving 3 of 5
        // done.
        assertEquals("您已做到3项低风险生活方式 需要改进：饮食习惯不良、立即戒烟", lowRiskResult("13800010017", 3, 1, 3, 1, 1));
        // screen holds the activity opened by the last lowRiskResult call, the second user's
        // result page.
        screen.findViewById(R.id.iv_1).performClick();
        assertEquals("英国医学杂志", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Set by lowRiskResult so the test can tap the latest result page after the call returns.
     */
    private LowRiskResultActivity screen;

    /** The result lines of a user who chose these options of questions 91, 96, 92, 93 and 94. */
    private String lowRiskResult(String phone, int... options) {
        Store.User user = standIn.signIn(phone);
        // Paired by index with options, so options needs at least five entries or the loop throws
        // ArrayIndexOutOfBoundsException.
        long[] questions = {91, 96, 92, 93, 94};
        for (int i = 0; i < questions.length; i++) {
            Map<String, Object> answer = new java.util.LinkedHashMap<>();
            answer.put("questionnairePid", 19L);
            answer.put("questionPid", questions[i]);
            // Each answer records one chosen option value in a single-item list.
            answer.put("answerValues", java.util.Collections.singletonList(options[i]));
            user.list("answers").add(answer);
        }
        screen = open(LowRiskResultActivity.class, new Intent().putExtra("pid", user.pid));
        // The title stays empty until the result arrives, so its first text marks the page as
        // loaded.
        StandInServer.await(() -> !text(screen, R.id.tv_title).isEmpty());
        // Title and info are joined by one space into the string the test compares.
        return text(screen, R.id.tv_title) + " " + text(screen, R.id.tv_info);
    }

    // W7
    @Test
    public void theFoodLibraryShowsTheDaysFoodsThenACategoryAndItsSubTypes() {
        standIn.signIn("13800010008");
        // The date passed is a Monday, so the expected foods come from dayPlan(1).
        FoodWarehouseActivity screen = open(FoodWarehouseActivity.class, new Intent().putExtra("date", "2024-01-01"));
        Map<String, Object> monday = dayPlan(1);
        int planned = 0;
        for (String meal : new String[]{"breakfast", "lunch", "dinner", "snack"}) planned += ((List<?>) monday.get(meal)).size();
        // planned changes in the loop and cannot be captured by the await lambda, so its final sum
        // is copied into an effectively final local.
        int expected = planned;
        StandInServer.await(() -> count(screen, R.id.rv) == expected);
        TabLayout tabs = screen.findViewById(R.id.tab);
        // One tab before the categories, the day's foods shown first, plus one per foodTypes
        // entry.
        assertEquals(1 + content("foodTypes").size(), tabs.getTabCount());

        tabs.getTabAt(3).select(); // 蛋奶鱼肉: 蛋类 first
        // The chosen category shows three sub-types and two foods of its first sub-type.
        StandInServer.await(() -> count(screen, R.id.rv_tab) == 3 && count(screen, R.id.rv) == 2);
        assertEquals("鸡蛋", text(row(screen.findViewById(R.id.rv), 0), R.id.tv_name));

        row(screen.findViewById(R.id.rv), 0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FoodDetailsActivity.class.getName(), next.getComponent().getClassName());
        // 2007 is the first food's pid, passed to the detail page as a long extra.
        assertEquals(2007L, next.getLongExtra("pid", 0));
    }

    // W8
    @Test
    public void theFoodSearchFindsFoodsByKeyword() {
        standIn.signIn("13800010009");
        SearchFoodActivity screen = open(SearchFoodActivity.class, new Intent());
        ((TextView) screen.findViewById(R.id.et_text)).setText("米");
        ((TextView) screen.findViewById(R.id.et_text)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        StandInServer.await(() -> count(screen, R.id.rv) == 1);
        assertEquals("糙米饭", text(row(screen.findViewById(R.id.rv), 0), R.id.tv_name));
    }

    // W9
    @Test
    public void theFoodDetailShowsTagsNutritionAdviceAndTheUsersRating() {
        Store.User user = standIn.signIn("13800010010");
        FoodDetailsActivity screen = open(FoodDetailsActivity.class, new Intent().putExtra("pid", 2008L));
        // The name and the two disease-advice rows arrive from separate requests, so both are
        // awaited together.
        StandInServer.await(() -> "低脂牛奶".equals(text(screen, R.id.tv_name)) && count(screen, R.id.rv_suggest) == 2);
        assertEquals("3.3克", text(screen, R.id.tv_protein));
        assertEquals("每100毫升:", text(screen, R.id.tv_nutrition_unit));
        assertEquals("高血压", text(row(screen.findViewById(R.id.rv_suggest), 0), R.id.tv_name));
        assertEquals("推荐", text(row(screen.findViewById(R.id.rv_suggest), 0), R.id.tv_status));

        screen.findViewById(R.id.tv_status).performClick();
        // ll2 is the middle choice, stored as foodEvaluate 1 under type 1 for food 2008.
        choose(R.id.ll2);
        StandInServer.await(() -> "一般般".equals(text(screen, R.id.tv_status)));
        assertEquals(1L, num(rating(user, 1, 2008).get("foodEvaluate")));
    }

    // W9: a failed advice request covers the page with its message; a tap on it loads both parts again.
    @Test
    public void aFailedAdviceRequestIsRetriedWithTheDetails() {
        standIn.signIn("13800010021");
        // A mutable counter the handler lambda can increase and the await condition can read.
        java.util.concurrent.atomic.AtomicInteger calls = new java.util.concurrent.atomic.AtomicInteger();
        standIn.server.on("diseaseFoodSport/getDiseaseFoodSportByPidAndUserPid", call -> {
            // The first call fails with code "500" and the message the page is expected to show;
            // later calls return an empty advice list.
            if (calls.incrementAndGet() == 1) throw new healthserver.HealthServer.Failure("500", "服务繁忙");
            return List.of();
        });
        FoodDetailsActivity screen = open(FoodDetailsActivity.class, new Intent().putExtra("pid", 2008L));
        android.view.ViewGroup lfl = screen.findViewById(R.id.lfl);
        // The failure message shows once the name has loaded and the frame has created loading_tv.
        StandInServer.await(() -> "低脂牛奶".equals(text(screen, R.id.tv_name)) && lfl.findViewById(R.id.loading_tv) != null
                && "服务繁忙".equals(text(screen, R.id.loading_tv)));
        // Tapping the frame's child retries the loading.
        lfl.getChildAt(0).performClick();
        // A second call together with the frame and the suggestion spinner both gone shows the
        // retry completed.
        StandInServer.await(() -> calls.get() == 2 && lfl.getVisibility() == View.GONE
                && screen.findViewById(R.id.pb_suggest).getVisibility() == View.GONE);
    }

    // W10
    @Test
    public void theSportLibraryShowsRecommendedThenLowIntensitySports() {
        standIn.signIn("13800010011");
        SportWarehouseActivity screen = open(SportWarehouseActivity.class, new Intent());
        // Three recommended sports show before any tab is chosen.
        StandInServer.await(() -> count(screen, R.id.rv) == 3);
        ((TabLayout) screen.findViewById(R.id.tab)).getTabAt(3).select();
        StandInServer.await(() -> count(screen, R.id.rv) == 2
                && "慢跑".equals(text(row(screen.findViewById(R.id.rv), 0), R.id.tv_name)));
        row(screen.findViewById(R.id.rv), 0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SportDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3005L, next.getLongExtra("pid", 0));
    }

    // W11
    @Test
    public void theSportSearchFindsSportsByKeyword() {
        standIn.signIn("13800010012");
        SearchSportActivity screen = open(SearchSportActivity.class, new Intent());
        ((TextView) screen.findViewById(R.id.et_text)).setText("跑");
        ((TextView) screen.findViewById(R.id.et_text)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        StandInServer.await(() -> count(screen, R.id.rv) == 1);
        assertEquals("慢跑", text(row(screen.findViewById(R.id.rv), 0), R.id.tv_name));
    }

    // W12
    @Test
    public void theSportDetailShowsIntensityCaloriesAndAdvice() {
        standIn.signIn("13800010013");
        SportDetailsActivity screen = open(SportDetailsActivity.class, new Intent().putExtra("pid", 3003L));
        StandInServer.await(() -> "骑自行车".equals(text(screen, R.id.tv_name)) && count(screen, R.id.rv_suggest) == 2);
        // Sport 3003's intensity, calories and duration as they appear on screen.
        assertEquals("中", text(screen, R.id.tv_strength));
        assertEquals("250", text(screen, R.id.tv_calories));
        assertEquals("40", text(screen, R.id.tv_duration));
    }

    // W13: a long press in a list rates the item, and a second choice updates the same rating
    @Test
    public void aLongPressRatesASportAndASecondChoiceUpdatesTheSameRating() throws InterruptedException {
        Store.User user = standIn.signIn("13800010014");
        SportWarehouseActivity screen = open(SportWarehouseActivity.class, new Intent());
        StandInServer.await(() -> count(screen, R.id.rv) == 3);
        // A long press on the first sport, pid 3001, opens the rating popup.
        row(screen.findViewById(R.id.rv), 0).performLongClick();
        choose(R.id.ll3);
        StandInServer.await(() -> rating(user, 2, 3001) != null);
        // ll3 stores 0, and the toast matches that choice's string.
        assertEquals(0L, num(rating(user, 2, 3001).get("foodEvaluate")));
        StandInServer.await(() -> screen.getString(R.string.like_result_sport_toast0).equals(ShadowToast.getTextOfLatestToast()));

        // The real-time pause separates the two long presses, as the other repeated taps in these
        // tests are separated.
        Thread.sleep(600);
        row(screen.findViewById(R.id.rv), 0).performLongClick();
        choose(R.id.ll1);
        StandInServer.await(() -> num(rating(user, 2, 3001).get("foodEvaluate")) == 2);
        // The second choice changed the same record to 2 rather than adding another, so the list
        // still holds one rating.
        assertEquals(1, user.list("foodSportEvaluate").size());
    }

    // W14
    @Test
    public void theProgrammesScreenListsFoodProgrammesAndOpensOne() {
        standIn.signIn("13800010015");
        ContainerActivity screen = host(HealthProgrammeFragment.class, null);
        // The list id exists only once the hosted fragment has made its view, so both the view and
        // the two rows are awaited.
        StandInServer.await(() -> screen.findViewById(R.id.rv) != null && count(screen, R.id.rv) == 2);
        assertEquals("少盐饮食方案", text(row(screen.findViewById(R.id.rv), 0), R.id.tv_title));
        assertEquals("控糖饮食方案", text(row(screen.findViewById(R.id.rv), 1), R.id.tv_title));
        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(1);
        StandInServer.await(() -> {
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>",
            // which finds the sport page at position 1.
            androidx.fragment.app.Fragment sport = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":1");
            // The fragment and its view may not exist yet, so null means keep waiting.
            RecyclerView list = sport == null || sport.getView() == null ? null : sport.getView().findViewById(R.id.rv);
            return list != null && list.getAdapter().getItemCount() == 2;
        });
        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(0);
        row(screen.findViewById(R.id.rv), 0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FoodProgrammeFragment.class.getName(), next.getStringExtra("frag"));
        assertEquals(5001L, next.getBundleExtra("data").getLong("planPid"));
    }

    // W15: the programmes list behind it marks the programme in use
    @Test
    public void aFoodProgrammeIsUsedAndCancelled() throws InterruptedException {
        Store.User user = standIn.signIn("13800010016");
        // The programmes list is opened first and kept, so the later check can see it update after
        // the programme is used.
        ContainerActivity list = host(HealthProgrammeFragment.class, null);
        StandInServer.await(() -> list.findViewById(R.id.rv) != null && count(list, R.id.rv) == 2);
        Bundle args = new Bundle();
        args.putLong("planPid", 5001L);
        // useFlag 0 starts the programme as not in use.
        args.putInt("useFlag", 0);
        ContainerActivity screen = host(FoodProgrammeFragment.class, args);
        StandInServer.await(() -> "少盐饮食方案".equals(text(screen, R.id.tv_title)));
        assertEquals(4, count(screen, R.id.rv_suggest_list));
        assertEquals(3, count(screen, R.id.rv_avoid_list));
        // Row 1 of the key list, after laying it out, has the title "增钾".
        assertEquals("增钾", text(row(screen.findViewById(R.id.rv_key_list), 1), R.id.tv_title));

        screen.findViewById(R.id.tv_use_programme).performClick();
        StandInServer.await(() -> screen.getString(R.string.cancel_use).equals(text(screen, R.id.tv_use_programme)));
        // Using the programme writes useFlag 1 on the user's first planUser record.
        assertEquals(1L, num(user.list("planUser").get(0).get("useFlag")));
        // The list opened earlier marks the first programme, 5001, as in use.
        StandInServer.await(() -> row(list.findViewById(R.id.rv), 0).findViewById(R.id.tv_status).getVisibility() == View.VISIBLE);

        Thread.sleep(600);
        screen.findViewById(R.id.tv_use_programme).performClick();
        StandInServer.await(() -> screen.getString(R.string.use_programme).equals(text(screen, R.id.tv_use_programme)));
        // Cancelling sets the same record back to 0, not a new record.
        assertEquals(0L, num(user.list("planUser").get(0).get("useFlag")));
    }

    // W16
    @Test
    public void aSportProgrammeShowsItsSportsAndIsUsed() {
        Store.User user = standIn.signIn("13800010017");
        Bundle args = new Bundle();
        // No useFlag is given for this programme.
        args.putLong("planPid", 5003L);
        ContainerActivity screen = host(SportProgrammeFragment.class, args);
        StandInServer.await(() -> count(screen, R.id.rv_sport_list) == 3);
        assertEquals("有氧运动方案", text(screen, R.id.tv_title));
        screen.findViewById(R.id.tv_use_programme).performClick();
        StandInServer.await(() -> screen.getString(R.string.cancel_use).equals(text(screen, R.id.tv_use_programme)));
        // Using it creates a planUser record with useFlag 1.
        assertEquals(1L, num(user.list("planUser").get(0).get("useFlag")));
    }

    // W17 (orphan)
    @Test
    public void aCardIsHiddenAndTheOrderIsSavedOnBack() {
        Store.User user = standIn.signIn("13800010018");
        ArrayList<SortBean> cards = new ArrayList<>();
        cards.add(new SortBean("血压", 11L, 1));
        cards.add(new SortBean("血脂", 12L, 1));
        cards.add(new SortBean("睡眠", 13L, 0));
        // Mirrors the cards in the user's server list by pid and displayOrHide so the saved order
        // can be checked.
        for (SortBean card : cards) { // the user's cards as the server holds them
            Map<String, Object> stored = new java.util.LinkedHashMap<>();
            stored.put("pid", card.getPld());
            stored.put("displayOrHide", card.getDisplayOrHide());
            user.list("userRelationCategory").add(stored);
        }
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", cards);
        ContainerActivity screen = host(SortFragment.class, args);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the two cards with displayOrHide 1 are in the selected list.
        assertEquals(2, count(screen, R.id.rv_select_list));
        assertEquals("血脂", text(row(screen.findViewById(R.id.rv_select_list), 1), R.id.tv_name));

        // iv_left on the first selected card (11) moves it to the unselected list, which then has
        // two cards.
        row(screen.findViewById(R.id.rv_select_list), 0).findViewById(R.id.iv_left).performClick();
        StandInServer.await(() -> count(screen, R.id.rv_unselected_list) == 2);
        // The order is saved on back, and the screen finishes.
        screen.onBackPressed();
        StandInServer.await(screen::isFinishing);

        List<Map<String, Object>> stored = user.list("userRelationCategory"); // shown 12, then hidden 13 and 11
        assertEquals(12L, num(stored.get(0).get("pid")));
        assertEquals(13L, num(stored.get(1).get("pid")));
        // 11 was hidden last, so it comes after 13 among the hidden cards.
        assertEquals(11L, num(stored.get(2).get("pid")));
        assertEquals(0L, num(stored.get(2).get("displayOrHide")));
        // The saved list replaces the three records rather than adding to them.
        assertEquals(3, stored.size());
    }

    // Rules: the day's foods leave out what the user dislikes; a programme in use shows on the plan
    @Test
    public void aDislikedFoodLeavesTheDaysFoodsAndAProgrammeInUseShowsOnThePlan() {
        Store.User user = standIn.signIn("13800010019");
        Map<String, Object> dislike = new java.util.LinkedHashMap<>();
        dislike.put("pid", 90001L);
        dislike.put("type", 1);
        dislike.put("associatedPid", 2007L); // 鸡蛋, in Monday's breakfast
        dislike.put("foodEvaluate", 0);
        user.list("foodSportEvaluate").add(dislike);
        Map<String, Object> monday = dayPlan(1);
        int planned = 0;
        for (String meal : new String[]{"breakfast", "lunch", "dinner", "snack"}) planned += ((List<?>) monday.get(meal)).size();
        // The disliked food is in Monday's plan, so one fewer food is expected than the plan
        // lists.
        int expected = planned - 1;
        // This date is written without zero padding, unlike the food-library test, and is expected
        // to select the same Monday.
        FoodWarehouseActivity foods = open(FoodWarehouseActivity.class, new Intent().putExtra("date", "2024-1-1"));
        StandInServer.await(() -> count(foods, R.id.rv) == expected);

        Map<String, Object> inUse = new java.util.LinkedHashMap<>();
        inUse.put("pid", 90002L);
        inUse.put("planPid", 5002L);
        inUse.put("planType", 1);
        inUse.put("useFlag", 1);
        // A planUser record with useFlag 1 for programme 5002 makes the plan show that programme's
        // title.
        user.list("planUser").add(inUse);
        HealthWayActivity plan = open(HealthWayActivity.class, new Intent().putExtra("bgTimeId", -1));
        StandInServer.await(() -> plan.findViewById(R.id.tv_program).getVisibility() == View.VISIBLE);
        assertEquals("正在使用：控糖饮食方案", text(plan, R.id.tv_program));
        plan.findViewById(R.id.tv_program).performClick();
        // Tapping the programme line opens the programmes list, hosted by ContainerActivity.
        assertEquals(HealthProgrammeFragment.class.getName(), shadowOf(plan).getNextStartedActivity().getStringExtra("frag"));
    }

    // Error paths: an unknown food shows no data; rating it is refused with the server's message
    @Test
    public void anUnknownFoodShowsNoDataAndCannotBeRated() {
        Store.User user = standIn.signIn("13800010020");
        // Pid 9999 is not in the food content, so the page shows the no-data text.
        FoodDetailsActivity screen = open(FoodDetailsActivity.class, new Intent().putExtra("pid", 9999L));
        StandInServer.await(() -> showsNoData(screen));
        screen.findViewById(R.id.tv_status).performClick();
        choose(R.id.ll3);
        // The server's refusal message reaches a toast, and no rating record is written.
        StandInServer.await(() -> "食物不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(user.list("foodSportEvaluate").isEmpty());
    }
}
