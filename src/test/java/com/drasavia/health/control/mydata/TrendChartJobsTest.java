/*
 * Checks that each trend chart fragment turns the signed-in user's stored records into chart
 * points and headline values. Each test seeds two records through StandInServer, then show adds
 * the fragment to a bare FragmentActivity, waits until its LineChart has data and asserts the
 * entry count of the first data set. In every test the asserted headline values are those of the
 * earlier of the two records. The empty case hosts the fragment itself, since show would wait for
 * chart data that never comes.
 */
package com.drasavia.health.control.mydata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.fragment.treechart.BMIChartFragmengt;
import com.drasavia.health.control.fragment.treechart.BloodFatChartFragmengt;
import com.drasavia.health.control.fragment.treechart.BloodGlucoseChartFragmengt;
import com.drasavia.health.control.fragment.treechart.BloodPressureChartFragmengt;
import com.drasavia.health.control.fragment.treechart.HeartRateChartFragmengt;
import com.drasavia.health.control.fragment.treechart.SleepSnoringChartFragmengt;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import healthserver.Store;

/**
 * The six old trend charts (JOBS.md D24-D29). Nothing in the app shows them (their pager adapter is
 * never created), so each is shown in a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendChartJobsTest {
    /**
     * JUnit applies this rule around every test; it signs users in and holds their records.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /** Shows the fragment and waits until its chart holds points. */
    private View show(Fragment fragment, int points) {
        // commitNow attaches the fragment synchronously so requireView works at once; idling the
        // main looper then runs the work the fragment posted while starting.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        LineChart chart = fragment.requireView().findViewById(R.id.chart);
        StandInServer.await(() -> chart.getData() != null);
        // Only the first data set is counted, so a chart with several lines is checked on one of
        // them.
        assertEquals(points, chart.getData().getDataSetByIndex(0).getEntryCount());
        return fragment.requireView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test // D24
    public void theBloodFatChartDrawsTheTotalCholesterolValues() {
        Store.User user = standIn.signIn("13800003001");
        standIn.form(user, 10, "2024-03-01 08:00", "question2", "5.0", "question3", "1.1", "question4", "3.0");
        // The second form gives only question2 and still adds a point; the 5.0 shown is the first
        // form's question2.
        standIn.form(user, 10, "2024-03-08 08:00", "question2", "4.8");
        View view = show(new BloodFatChartFragmengt(), 2);
        assertEquals("5.0 mmol/L", text(view, R.id.tv_index_value1));
    }

    @Test // D24: nothing recorded
    public void aTrendChartWithoutRecordsShowsNoData() {
        standIn.signIn("13800003002");
        // show is not used because its await needs chart data; here the test waits for the no-data
        // message inside lfl instead.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BloodFatChartFragmengt fragment = new BloodFatChartFragmengt();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View lfl = fragment.requireView().findViewById(R.id.lfl);
        StandInServer.await(() -> lfl.findViewById(R.id.loading_tv) != null);
        assertEquals(host.getString(R.string.no_data), text(lfl, R.id.loading_tv));
    }

    @Test // D25
    public void theGlucoseChartDrawsHbA1cFastingAndAfterMealLines() {
        Store.User user = standIn.signIn("13800003003");
        standIn.form(user, 27, "2024-03-01 08:00", "question1", "6.1", "question2", "5.4", "question3", "7.0");
        // The later form has only a fasting value yet still makes a second point; all three
        // headline values come from the first form.
        standIn.form(user, 27, "2024-03-08 08:00", "question2", "5.9");
        View view = show(new BloodGlucoseChartFragmengt(), 2);
        assertEquals("6.1 %", text(view, R.id.tv_index_value1));
        assertEquals("5.4 mmol/l", text(view, R.id.tv_index_value2));
        assertEquals("7.0 mmol/l", text(view, R.id.tv_index_value3));
    }

    @Test // D26
    public void theBloodPressureChartDrawsSystolicAndDiastolic() {
        Store.User user = standIn.signIn("13800003004");
        standIn.form(user, 6, "2024-03-01 08:00", "question1", 120.0, "question2", 80.0);
        standIn.form(user, 6, "2024-03-08 08:00", "question1", 135.0, "question2", 88.0);
        View view = show(new BloodPressureChartFragmengt(), 2);
        assertEquals("120 mmHg", text(view, R.id.tv_index_value1));
        assertEquals("80 mmHg", text(view, R.id.tv_index_value2));
    }

    @Test // D27
    public void theBmiChartDrawsTheBmiOfEachWeight() {
        Store.User user = standIn.signIn("13800003005");
        // Height 175 turns the first weight 70.0 into 70 / 1.75² ≈ 22.86, which matches the
        // one-decimal 22.9 asserted.
        user.info.put("height", 175.0);
        standIn.form(user, 7, "2024-03-01 08:00", "question2", "70.0");
        standIn.form(user, 7, "2024-03-08 08:00", "question2", "72.0");
        View view = show(new BMIChartFragmengt(), 2);
        assertEquals("22.9", text(view, R.id.tv_index_value1));
    }

    @Test // D28
    public void theHeartRhythmChartDrawsTheAbnormalBeatTotals() {
        Store.User user = standIn.signIn("13800003006");
        // i = 0 gives the later day with 2 irregular beats and i = 1 the day before with 3; both
        // have 1 medium-risk premature beat and 5 normal ones.
        for (int i = 0; i < 2; i++) { // the day summaries a watch syncs
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("dateTime", "2024-03-0" + (8 - i) + " 08:00:00");
            day.put("irregularHeartRateNumber", 2 + i);
            day.put("mediumRiskSuspectedPrematureBeatNumber", 1);
            day.put("noAbnormalitiesNumber", 5);
            day.put("productType", 1);
            user.list("heartRhythm").add(day);
        }
        View view = show(new HeartRateChartFragmengt(), 2);
        // 4.0 equals the earlier day's 3 irregular plus 1 premature beats; the normal count is not
        // part of it.
        assertEquals("4.0", text(view, R.id.tv_index_value1));
    }

    @Test // D29
    public void theSnoringChartDrawsTheSleepCounts() {
        Store.User user = standIn.signIn("13800003007");
        standIn.form(user, 28, "2024-03-01 08:00", "question1", "12", "question2", "86");
        // The second form passes question1 as the number 8 instead of a string and still counts as
        // a point.
        standIn.form(user, 28, "2024-03-08 08:00", "question1", 8);
        View view = show(new SleepSnoringChartFragmengt(), 2);
        // The first form's count is followed by the app's times string, and its question2 value 86
        // is shown as a percentage.
        assertEquals("12" + view.getContext().getString(R.string.times), text(view, R.id.tv_index_value1));
        assertEquals("86 %", text(view, R.id.tv_index_value2));
    }
}
