/*
 * Tests the my-data screens under Robolectric against the StandInServer rule. Each test signs a
 * user in and seeds records with standIn.form. It then opens an activity, waits with
 * StandInServer.await until the asynchronous load has filled the views, and checks texts,
 * visibility, the next started activity, or what the server store holds. The helpers do the
 * low-level work: they force a fixed layout so list holders exist, find fragments and nested
 * RuleView rulers, and replay finger drags as MotionEvents. The entry tests drag rulers, click
 * submit, wait for the screen to finish, and read the saved forms back with store.forms.
 */
package com.drasavia.health.control.mydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.mydata.DataOneActivity;
import com.drasavia.health.control.activity.mydata.MyDataActivity;
import com.drasavia.health.control.activity.mydata.entry.EntryDataBloodSugarActivity;
import com.drasavia.health.control.activity.mydata.entry.EntryDataOneActivity;
import com.drasavia.health.control.activity.mydata.entry.EntryDataPrematureBeatActivity;
import com.drasavia.health.control.activity.mydata.entry.EntryDataTwoActivity;
import com.drasavia.health.control.activity.mydata.symptom.DataBMIActivity;
import com.drasavia.health.control.activity.mydata.symptom.DataBloodPressureActivity;
import com.drasavia.health.control.activity.mydata.symptom.DataBloodSugarActivity;
import com.drasavia.health.control.activity.mydata.symptom.DataGHbActivity;
import com.drasavia.health.control.activity.mydata.symptom.DataHDLcActivity;
import com.drasavia.health.control.activity.mydata.symptom.DataKidneyFunctionActivity;
import com.drasavia.health.control.activity.mydata.symptom.DataLDLcActivity;
import com.drasavia.health.control.activity.mydata.symptom.DataTCHOActivity;
import com.drasavia.health.control.activity.report.ReportInterpretationActivity;
import com.drasavia.health.control.fragment.mydata.MyDataChartFragment;
import com.drasavia.health.control.fragment.mydata.MyDataRecordFragment;
import com.drasavia.health.control.utils.view.ruler.RuleView;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import healthserver.Store;

/** The my-data jobs (JOBS.md D1-D16): dashboard, data pages, history, recording values and targets. */
@RunWith(RobolectricTestRunner.class)
public class MyDataJobsTest {
    /**
     * JUnit 4 makes a new test instance for every test method, so each test gets a new
     * StandInServer field. The rule wraps each test, and tests seed data and inspect it through
     * signIn, form and server.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * Only used as the context that points each test intent at its activity class.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    // ---- helpers ----

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass changes the caller's intent and returns that same intent, so any extras the
        // test put on it are kept. setup() drives the activity through create, start and resume
        // before get() returns it, so views and fragments exist when the test looks them up.
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    /**
     * For screens that read no extras.
     */
    private <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    /**
     * Both text overloads cast the found view. They fail with a ClassCastException if the id is
     * not a TextView and with a NullPointerException if it is absent.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper first lets posted work, such as an adapter update, land before the
     * pass. The exact 720 by 2400 pixel measure and layout give children real bounds, which card()
     * and the chart tap rely on.
     */
    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2400);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out, so
     * call layout(rv) first. The assertion turns that null into a message naming the position.
     */
    private static View card(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no card at " + position, holder);
        return holder.itemView;
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so consecutive calls check
     * consecutive launches. Only the component's class name is compared. The intent is returned so
     * callers can check its extras.
     */
    private static Intent assertOpened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Drags a ruler left by the given number of gradations (10 dp each), as a finger would. */
    private static void drag(RuleView ruler, int gradations) {
        // Converts 10 dp to pixels. At density 1 a gradation is 10 px, so 10 gradations move the
        // finger from x=300 to x=200. A negative count moves it right instead, for example -5 ends
        // at 350.
        float gap = 10 * ruler.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        // Down, move and up at the same y. The event times are two seconds apart, so the gesture's
        // speed stays low.
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 20, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_MOVE, 300 - gap * gradations, 20, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 4000, MotionEvent.ACTION_UP, 300 - gap * gradations, 20, 0));
    }

    /**
     * The search is depth-first and checks the view itself before its children, so the list
     * follows layout order. Tests rely on this when they take get(0) as the first ruler and get(1)
     * as the second.
     */
    private static List<RuleView> rulers(View root) {
        List<RuleView> found = new ArrayList<>();
        if (root instanceof RuleView) found.add((RuleView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(rulers(((ViewGroup) root).getChildAt(i)));
        }
        return found;
    }

    private static void submit(Activity screen) {
        screen.findViewById(R.id.tv_submit).performClick();
    }

    // ---- D1 my data dashboard ----

    @Test // D1
    public void theDashboardShowsACardPerIndicatorFlagsOutOfRangeValuesAndOpensTheDataPage() {
        // Seeds one weight record (form kind 7) and one blood pressure record (kind 6, 150 over
        // 95).
        Store.User user = standIn.signIn("13800001001");
        standIn.form(user, 7, "2024-03-01 08:00", "question2", "70.0");
        standIn.form(user, 6, "2024-03-02 08:00", "question1", 150.0, "question2", 95.0);
        MyDataActivity screen = open(MyDataActivity.class);
        RecyclerView rv = screen.findViewById(R.id.rv);
        // The adapter is set only after the data arrives, so wait for it before laying out and
        // reading cards.
        StandInServer.await(() -> rv.getAdapter() != null);
        layout(rv);

        // Five cards in the default order. Position 2 holds blood pressure and position 3 holds
        // weight, the same positions the next test reads.
        assertEquals(5, rv.getAdapter().getItemCount());
        View bp = card(rv, 2);
        assertEquals("150/95", text(bp, R.id.tv_value));
        // 150/95 is expected to be flagged, so the status label must be visible. Empty cards in
        // the next test keep it GONE.
        assertEquals(View.VISIBLE, bp.findViewById(R.id.tv_status).getVisibility());
        View weight = card(rv, 3);
        assertEquals("70.0", text(weight, R.id.tv_value));
        weight.findViewById(R.id.consl_weight).performClick();
        assertOpened(screen, DataBMIActivity.class);

        // iv_fun1 in the title bar leads to report interpretation, independent of the cards.
        screen.findViewById(R.id.iv_fun1).performClick();
        assertOpened(screen, ReportInterpretationActivity.class);
    }

    @Test // D1: a fresh account sees empty cards, which open the entry pages
    public void withoutDataTheCardsShowQuestionMarksAndOpenTheEntryPages() {
        standIn.signIn("13800001002");
        MyDataActivity screen = open(MyDataActivity.class);
        RecyclerView rv = screen.findViewById(R.id.rv);
        StandInServer.await(() -> rv.getAdapter() != null);
        layout(rv);

        View weight = card(rv, 3);
        // The empty value is a question mark padded with one space on each side, and the test
        // compares it exactly.
        assertEquals(" ? ", text(weight, R.id.tv_value));
        assertEquals(View.GONE, weight.findViewById(R.id.tv_status).getVisibility());
        // The blood sugar card uses a second status view, tv_status2, which also stays hidden
        // without data.
        assertEquals(View.GONE, card(rv, 1).findViewById(R.id.tv_status2).getVisibility()); // blood sugar
        assertEquals(View.GONE, card(rv, 4).findViewById(R.id.tv_status).getVisibility()); // kidney
        weight.findViewById(R.id.consl_weight).performClick();
        Intent entry = assertOpened(screen, EntryDataOneActivity.class);
        // pageType 0 is the recording mode. The target button on a data page sends 1 instead, as
        // the D2 test checks.
        assertEquals(0, entry.getIntExtra("pageType", -1));
    }

    @Test // D1: dragging a card saves the order, and the next visit shows it
    public void draggingACardSavesTheNewOrder() {
        Store.User user = standIn.signIn("13800001003");
        MyDataActivity screen = open(MyDataActivity.class);
        RecyclerView rv = screen.findViewById(R.id.rv);
        StandInServer.await(() -> rv.getAdapter() != null);
        layout(rv);

        View first = card(rv, 0);
        View second = card(rv, 1);
        // y is the first card's vertical middle. With a 200 px first card at top 0 and a 150 px
        // second card, y is 100 and below is 100 + max(150, 100) + 10 = 260.
        int y = first.getTop() + first.getHeight() / 2;
        // far enough for the first card's bottom to pass the second card's bottom, not the third's
        int below = y + Math.max(second.getHeight(), first.getHeight() / 2) + 10;
        long now = SystemClock.uptimeMillis();
        // The order matters for this test: a down event gives the list a touch position, then the
        // long click on the first card's view, then the moves.
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        first.findViewById(R.id.consl_tcho).performLongClick();
        // Five moves, each followed by a layout pass so the list can rearrange between moves. With
        // y=100 and below=260, step 3 is at 100 + 160 × 3 / 5 = 196.
        for (int step = 1; step <= 5; step++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, 100, y + (below - y) * step / 5f, 0));
            layout(rv);
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, 100, below, 0));
        // The order is saved asynchronously, so wait for a cardOrder entry before reading it.
        StandInServer.await(() -> !user.list("cardOrder").isEmpty());
        // The saved list starts with 2, then 1, meaning the first two cards changed places.
        List<?> saved = (List<?>) user.list("cardOrder").get(0).get("cards");
        assertEquals(1, ((Number) saved.get(1)).intValue());
        assertEquals(2, ((Number) saved.get(0)).intValue());

        // A new screen must start from the saved order: its first item has view type 2, the value
        // first in the saved list.
        MyDataActivity again = open(MyDataActivity.class);
        RecyclerView rv2 = again.findViewById(R.id.rv);
        StandInServer.await(() -> rv2.getAdapter() != null);
        assertEquals(2, rv2.getAdapter().getItemViewType(0));
    }

    // ---- D2-D9 the data pages ----

    @Test // D2
    public void theWeightPageShowsWeightHeightAndBmiAndOffersATarget() {
        Store.User user = standIn.signIn("13800001004");
        user.info.put("height", 175.0);
        standIn.form(user, 7, "2024-03-01 08:00", "question2", "70.0");
        DataBMIActivity screen = open(DataBMIActivity.class);
        // The BMI is awaited last because it needs both stored values: 70 / 1.75² ≈ 22.86, shown
        // as "22.9".
        StandInServer.await(() -> "22.9".equals(text(screen, R.id.tv_value_bmi)));

        assertEquals("70.0", text(screen, R.id.tv_value_weight));
        assertEquals("175.0", text(screen, R.id.tv_value_height));
        assertEquals("BMI 18.5~24.9", text(screen, R.id.tv_target));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_communal).getVisibility());
        screen.findViewById(R.id.tv_set_target).performClick();
        Intent target = assertOpened(screen, EntryDataOneActivity.class);
        // The target button opens the same one-value entry page as recording, but with pageType 1.
        assertEquals(1, target.getIntExtra("pageType", -1));
    }

    @Test // D2: no weight yet
    public void aDataPageWithoutValuesShowsItsNoDataState() {
        standIn.signIn("13800001005");
        DataBMIActivity screen = open(DataBMIActivity.class);
        // The history tab's loading view (lfl) becomes visible once the empty result arrives, and
        // it then shows the no_data text.
        View history = fragment(screen, MyDataRecordFragment.class).requireView().findViewById(R.id.lfl);
        StandInServer.await(() -> history.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.no_data), text(history, R.id.loading_tv));
        // Without values the page shows rl_nodata and hides ll_communal, the section that is
        // visible in the previous test.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_nodata).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_communal).getVisibility());
        screen.findViewById(R.id.tv_manual_recording).performClick();
        assertOpened(screen, EntryDataOneActivity.class);
    }

    @Test // D3
    public void theBloodPressurePageShowsTheLatestReading() {
        Store.User user = standIn.signIn("13800001006");
        standIn.form(user, 6, "2024-03-01 08:00", "question1", 150.0, "question2", 95.0);
        // Two readings are seeded. The page must show the later one (03-05, 128/82), not the
        // first.
        standIn.form(user, 6, "2024-03-05 08:00", "question1", 128.0, "question2", 82.0);
        DataBloodPressureActivity screen = open(DataBloodPressureActivity.class);
        StandInServer.await(() -> "128/82".equals(text(screen, R.id.tv_value_bp)));
        screen.findViewById(R.id.tv_entry).performClick();
        assertOpened(screen, EntryDataTwoActivity.class);
    }

    @Test // D4
    public void theBloodSugarPageShowsFastingAndAfterMealValuesFromTheirOwnRecords() {
        Store.User user = standIn.signIn("13800001007");
        // Fasting and after-meal values are in separate kind 27 records, under question2 and
        // question3. Each field on the page must find its own record.
        standIn.form(user, 27, "2024-03-01 07:00", "question2", "5.6");
        standIn.form(user, 27, "2024-03-01 10:00", "question3", "7.2");
        DataBloodSugarActivity screen = open(DataBloodSugarActivity.class);
        StandInServer.await(() -> "5.6".equals(text(screen, R.id.tv_value1)));
        assertEquals("7.2", text(screen, R.id.tv_value2));
    }

    @Test // D5
    public void theHbA1cPageShowsItsValueAndRange() {
        Store.User user = standIn.signIn("13800001008");
        // HbA1c is seeded into the same form kind 27 as blood sugar, but under question1.
        standIn.form(user, 27, "2024-03-01 07:00", "question1", "6.5");
        DataGHbActivity screen = open(DataGHbActivity.class);
        StandInServer.await(() -> "6.5".equals(text(screen, R.id.tv_value)));
        assertEquals("4~6 %", text(screen, R.id.tv_target));
    }

    @Test // D6
    public void theTotalCholesterolPageShowsItsValue() {
        Store.User user = standIn.signIn("13800001009");
        // Total cholesterol, HDL and LDL all come from form kind 10, under question2, question3
        // and question4 respectively.
        standIn.form(user, 10, "2024-03-01 07:00", "question2", "5.8");
        DataTCHOActivity screen = open(DataTCHOActivity.class);
        StandInServer.await(() -> "5.8".equals(text(screen, R.id.tv_value)));
    }

    @Test // D7
    public void theLdlPageShowsItsValue() {
        Store.User user = standIn.signIn("13800001010");
        standIn.form(user, 10, "2024-03-01 07:00", "question4", "3.1");
        DataLDLcActivity screen = open(DataLDLcActivity.class);
        StandInServer.await(() -> "3.1".equals(text(screen, R.id.tv_value)));
        assertEquals("2.9~6.0 mmol/L", text(screen, R.id.tv_target));
    }

    @Test // D8
    public void theHdlPageShowsItsValue() {
        Store.User user = standIn.signIn("13800001011");
        standIn.form(user, 10, "2024-03-01 07:00", "question3", "1.2");
        DataHDLcActivity screen = open(DataHDLcActivity.class);
        StandInServer.await(() -> "1.2".equals(text(screen, R.id.tv_value)));
    }

    @Test // D9
    public void theKidneyPageShowsUreaAndCreatinineWithoutAGrade() {
        Store.User user = standIn.signIn("13800001012");
        // One kind 12 record carries both kidney values. The grade row must stay GONE even with
        // data present.
        standIn.form(user, 12, "2024-03-01 07:00", "question1", "5.1", "question2", "80.0");
        DataKidneyFunctionActivity screen = open(DataKidneyFunctionActivity.class);
        StandInServer.await(() -> "5.1".equals(text(screen, R.id.tv_value1)));
        assertEquals("80.0", text(screen, R.id.tv_value2));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_grade).getVisibility());
    }

    // ---- D10 history ----

    @Test // D10
    public void theHistoryTabsListTheRecordsAndChartThemWithDetailsOnTap() {
        Store.User user = standIn.signIn("13800001013");
        standIn.form(user, 7, "2024-03-01 08:00", "question2", "72.0");
        standIn.form(user, 7, "2024-03-02 08:00", "question2", "71.0");
        standIn.form(user, 7, "2024-03-03 08:00", "question2", "70.0");
        DataBMIActivity screen = open(DataBMIActivity.class);
        MyDataRecordFragment records = fragment(screen, MyDataRecordFragment.class);
        RecyclerView list = records.requireView().findViewById(R.id.rv);
        // The record list must hold all three weight records before the test moves to the chart
        // tab.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 3);

        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(1, false);
        // Switching the pager to page 1 without smooth scrolling, then idling, lets the chart
        // fragment start its load.
        shadowOf(Looper.getMainLooper()).idle();
        MyDataChartFragment chart = fragment(screen, MyDataChartFragment.class);
        LineChart line = chart.requireView().findViewById(R.id.linechart);
        StandInServer.await(() -> line.getData() != null);
        // With nothing selected, the chart header shows the latest value, 70.0, without a unit.
        assertEquals(3, line.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals("70.0", text(chart.requireView(), R.id.tv_value));
        layout(line);
        // Advances the main looper by two seconds so delayed work posted by the chart runs. The
        // draw then gives the chart on-screen positions for the tap to hit.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        line.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 2400, android.graphics.Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 100, 0));
        // A tap near the left edge (x=40) is expected to select the earliest entry, 03-01 at 72.0.
        // The header then shows the value with "kg" appended.
        line.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 40, 100, 0));
        assertEquals("72.0kg", text(chart.requireView(), R.id.tv_value));
    }

    /**
     * Searches only the fragments added to the activity's own manager, not their child fragments.
     * Returns the first instance of the type and fails the test if there is none.
     */
    private static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    // ---- D11 ----

    @Test // D11 (orphan, old): opened by an explicit intent
    public void theOldOneItemPageSetsItsTitleAndUnitFromTheType() {
        standIn.signIn("13800001014");
        // type 3 chooses both the title and the "%" unit on this page.
        DataOneActivity screen = open(DataOneActivity.class, new Intent().putExtra("type", 3));
        assertEquals("糖化血红蛋白", text(screen, R.id.tv_back));
        assertEquals("%", text(screen, R.id.tv_unit));
    }

    // ---- D12-D16 recording values and targets ----

    @Test // D12
    public void recordingAWeightSavesTheRulerValueWithItsTime() {
        // pageType 0 with entryType 0 records a weight, which is read back below from form kind 7.
        Store.User user = standIn.signIn("13800001015");
        EntryDataOneActivity screen = open(EntryDataOneActivity.class, new Intent().putExtra("pageType", 0).putExtra("entryType", 0));
        drag(rulers(screen.findViewById(R.id.ll_include)).get(0), 10);
        assertEquals("80.0", text(screen, R.id.tv_number_value));
        // The time shown before submitting must be the entryTime stored with the form.
        String time = text(screen, R.id.tv_time);
        submit(screen);

        StandInServer.await(screen::isFinishing);
        // On success the screen closes and toasts "已上传". Exactly one form with the ruler value
        // must then be stored.
        assertEquals("已上传", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> forms = standIn.server.store.forms(user, 1, 7);
        assertEquals(1, forms.size());
        assertEquals("80.0", forms.get(0).get("question2"));
        assertEquals(time, forms.get(0).get("entryTime"));
    }

    @Test // D12: the value the ruler starts on is the one saved when it is not moved
    public void theValueTheRulerStartsOnIsSavedWhenNotMoved() {
        Store.User user = standIn.signIn("13800001016");
        // entryType 3 stores into form kind 10. The ruler shows a starting value before any drag,
        // and that value is what gets submitted.
        EntryDataOneActivity screen = open(EntryDataOneActivity.class, new Intent().putExtra("pageType", 0).putExtra("entryType", 3));
        assertFalse(text(screen, R.id.tv_number_value).isEmpty());
        submit(screen);
        StandInServer.await(screen::isFinishing);
        assertEquals(1, standIn.server.store.forms(user, 1, 10).size());
    }

    @Test // D13
    public void recordingBloodPressureSavesBothRulers() {
        Store.User user = standIn.signIn("13800001017");
        EntryDataTwoActivity screen = open(EntryDataTwoActivity.class, new Intent().putExtra("pageType", 0).putExtra("entryType", 0));
        List<RuleView> rulers = rulers(screen.findViewById(R.id.ll_include));
        drag(rulers.get(0), 10);
        // The second ruler is dragged right by 5 gradations. The two rulers end at 130 and 75,
        // stored as numbers in question1 and question2.
        drag(rulers.get(1), -5);
        submit(screen);

        StandInServer.await(screen::isFinishing);
        Map<String, Object> form = standIn.server.store.forms(user, 1, 6).get(0);
        assertEquals(130, ((Number) form.get("question1")).intValue());
        assertEquals(75, ((Number) form.get("question2")).intValue());
    }

    @Test // D14
    public void recordingBloodSugarSavesAnAfterMealValueByDefault() {
        Store.User user = standIn.signIn("13800001018");
        EntryDataBloodSugarActivity screen = open(EntryDataBloodSugarActivity.class, new Intent().putExtra("pageType", 0));
        // Without choosing a meal time, the ruler value is saved under question3, the after-meal
        // field read by the D4 page.
        drag(rulers(screen.findViewById(R.id.ll_include)).get(0), 100);
        submit(screen);

        StandInServer.await(screen::isFinishing);
        Map<String, Object> form = standIn.server.store.forms(user, 1, 27).get(0);
        assertEquals("6.5", form.get("question3"));
    }

    @Test // D15
    public void aBloodPressureTargetIsSavedAndShownOnTheDataPage() {
        Store.User user = standIn.signIn("13800001019");
        standIn.form(user, 6, "2024-03-01 08:00", "question1", 128.0, "question2", 82.0);
        EntryDataTwoActivity entry = open(EntryDataTwoActivity.class, new Intent().putExtra("pageType", 1).putExtra("entryType", 0));
        // In target mode (pageType 1) the time row is hidden, and success is announced with
        // "已设置目标".
        assertEquals(View.GONE, entry.findViewById(R.id.tv_time).getVisibility());
        List<RuleView> rulers = rulers(entry.findViewById(R.id.ll_include));
        drag(rulers.get(0), 10);
        drag(rulers.get(1), 5);
        submit(entry);
        StandInServer.await(entry::isFinishing);
        assertEquals("已设置目标", ShadowToast.getTextOfLatestToast());

        // The data page shows the latest reading and, separately, the saved target 130/85 in
        // tv_target_value.
        DataBloodPressureActivity page = open(DataBloodPressureActivity.class);
        StandInServer.await(() -> "128/82".equals(text(page, R.id.tv_value_bp)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_target_value).getVisibility());
        assertEquals("130/85", text(page, R.id.tv_target_value));
    }

    @Test // D16 (orphan, old)
    public void thePrematureBeatEntryCannotBeSubmitted() {
        Store.User user = standIn.signIn("13800001021");
        EntryDataPrematureBeatActivity screen = open(EntryDataPrematureBeatActivity.class);
        // No await is needed here: the error toast is checked right after the click, and the user
        // must end up with no forms at all.
        submit(screen);
        assertEquals(screen.getString(R.string.error_type), ShadowToast.getTextOfLatestToast());
        assertTrue(user.list("forms").isEmpty());
    }
}
