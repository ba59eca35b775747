/*
 * Robolectric tests for the grading screens, the doctor-advice history and the heart-rhythm
 * detail. Each test signs a user in through the StandInServer rule, adds records to that user's
 * lists, opens one activity and waits until the seeded values reach its views. rec builds the
 * records, and at and day build times relative to the current clock. open runs an activity through
 * setup, and assertOpened checks the intent a tap started. Seeding is done before open in every
 * test, and values that arrive later are read inside StandInServer.await conditions rather than
 * asserted at once.
 */
package com.drasavia.health.control.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.grade.BMIActivity;
import com.drasavia.health.control.activity.grade.BloodLipidActivity;
import com.drasavia.health.control.activity.grade.BloodPressureActivity;
import com.drasavia.health.control.activity.grade.BloodSugarActivity;
import com.drasavia.health.control.activity.grade.HeartRateActivity;
import com.drasavia.health.control.activity.grade.PsychologicalActivity;
import com.drasavia.health.control.activity.grade.SleepActivity;
import com.drasavia.health.control.activity.grade.others.DocAdviceActivity;
import com.drasavia.health.control.activity.grade.others.HeartRateOtherActivity;
import com.drasavia.health.control.activity.h5.ShowH5Activity;
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity;
import com.drasavia.health.control.utils.view.xjw.RingPercentageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import healthserver.Store;

/**
 * The grading pages (G1-G7, frame activity/grade/CommonGradingActivity), the doctor-advice history (G8) and
 * the heart-rhythm detail (G9), against the server stand-in. Their measurement card (mafa/getLayout2) belongs
 * to another area and is not relied on here.
 */
@RunWith(RobolectricTestRunner.class)
public class GradingJobsTest {
    /**
     * JUnit applies this rule around every test method; signIn, form and the per-user lists used
     * below all come from it.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * Application context used as the package context when open builds its explicit intents.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * Pairs the alternating arguments into key/value entries of an insertion-ordered map; keys
     * must be Strings or the cast throws ClassCastException.
     */
    static Map<String, Object> rec(Object... keyValues) {
        Map<String, Object> record = new LinkedHashMap<>();
        // The i + 1 < length bound drops a trailing key that has no value, so rec("a", 1, "b")
        // yields {a=1}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) record.put((String) keyValues[i], keyValues[i + 1]);
        return record;
    }

    /** Now moved by days (and minutes), as "yyyy-MM-dd HH:mm". */
    static String at(int days, int minutes) {
        // days is widened to long by the long literal before multiplying, so large offsets don't
        // overflow int; at(-1, 0) is exactly 24 hours before now.
        long millis = System.currentTimeMillis() + days * 86_400_000L + minutes * 60_000L;
        // Formats in the default time zone with the "yyyy-MM-dd HH:mm" pattern, the shape the
        // seeded entryTime and createTime fields use.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Keeps the first ten characters, the "yyyy-MM-dd" part of at's result, for fields that hold a
     * day without a time.
     */
    static String day(int days) {
        return at(days, 0).substring(0, 10);
    }

    /**
     * setup() drives create, start, resume and visible, so the screen has made its views before
     * the test reads them.
     */
    private <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if it is not
     * in the layout.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a later call sees the following
     * one; the intent is returned so callers can check its extras.
     */
    static Intent assertOpened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * A RecyclerView only creates row views during layout; the exact width and an AT_MOST height
     * of 4000 let it lay out its rows before getChildAt is called.
     */
    static RecyclerView laidOut(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /**
     * A riskFactors record created a day ago; diseaseType picks the grading screen (1 lipid up to
     * 7 psychological in these tests) and status is passed through unchanged.
     */
    private static Map<String, Object> grade(int diseaseType, int status, String diseaseGrade) {
        return rec("diseaseType", diseaseType, "status", status, "diseaseGrade", diseaseGrade, "color", 1,
                "controlObjective", "", "createTime", at(-1, 0));
    }

    /**
     * Seeds one grade and returns the user so a test can add further records before opening a
     * screen.
     */
    private Store.User userWithGrade(int diseaseType, int status, String diseaseGrade) {
        Store.User user = standIn.signIn("13800007001");
        user.list("riskFactors").add(grade(diseaseType, status, diseaseGrade));
        return user;
    }

    @Test // G1
    public void bloodLipidGradingShowsTheGradeSummaryCvdChangeAndAdvice() {
        Store.User user = standIn.signIn("13800007001");
        Map<String, Object> grade = grade(1, 1, "血脂中危");
        // The probability of 35 is expected as the ring's progress below.
        grade.put("probability", 35);
        user.list("riskFactors").add(grade);
        user.list("gradeSummaries").add(rec("diseaseType", 1, "summary", "本周低密度脂蛋白比上周下降了0.3"));
        // heartAge -3 is expected as "3岁" on screen, without its sign, and noDiseaseYears 1.5 as
        // "1.5年".
        user.list("cvdChanges").add(rec("diseaseType", 1, "heartAge", -3, "noDiseaseYears", 1.5, "tenYearNoDeath", 2.0));
        // The expected advice text joins basicAdvice and precautions with ";" and leaves the
        // remark out.
        user.list("doctorAdvice").add(rec("entryTime", at(-2, 0), "remark", "坚持低脂饮食", "basicAdvice", "低脂饮食",
                "precautions", "按时服药"));

        BloodLipidActivity screen = open(BloodLipidActivity.class);

        StandInServer.await(() -> "血脂中危".equals(text(screen, R.id.tv_grade_title)));
        assertEquals(35, ((RingPercentageView) screen.findViewById(R.id.ring_pv)).getProgress());
        StandInServer.await(() -> "本周低密度脂蛋白比上周下降了0.3".equals(text(screen, R.id.tv_rl_weekly)));
        StandInServer.await(() -> "3岁".equals(text(screen, R.id.tv_cvd_value1)));
        assertEquals("1.5年", text(screen, R.id.tv_cvd_value2));
        StandInServer.await(() -> "低脂饮食;按时服药".equals(text(screen, R.id.tv_doc_advice)));
        // Meals are not seeded by this test, so the breakfast text expected on the first row comes
        // from the server's own food-advice content.
        LinearLayout meals = screen.findViewById(R.id.ll_food_food);
        StandInServer.await(() -> meals.getChildCount() == 3);
        assertEquals("燕麦粥,煮鸡蛋,凉拌黄瓜", ((TextView) meals.getChildAt(0).findViewById(R.id.tv_food_adcice)).getText().toString());
        // The adapter is null until the summary list is filled, so its presence is awaited before
        // getItemCount is read.
        StandInServer.await(() -> ((RecyclerView) screen.findViewById(R.id.rv_summary)).getAdapter() != null);
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rv_summary)).getAdapter().getItemCount());
    }

    @Test // G2
    public void bloodSugarGradingShowsTheThreeMonthTargetProgress() {
        Store.User user = userWithGrade(2, 2, "血糖控制欠佳");
        // The target runs from 20 days ago to 10 days ahead, so the days-left field expected below
        // is 10; the percentage is a String and shows as progress 40.
        user.list("gradeTargets").add(rec("riskType", 2, "diseaseGrade", 2, "id", "81", "startTime", day(-20),
                "endTime", day(10), "targetPercentage", "40"));

        BloodSugarActivity screen = open(BloodSugarActivity.class);

        StandInServer.await(() -> "10".equals(text(screen, R.id.tv_gap_day)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_three_month_target).getVisibility());
        assertEquals(40, ((ProgressBar) screen.findViewById(R.id.pb_target)).getProgress());
        // The evaluation block stays hidden while the target is still running.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_evaluate).getVisibility());
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.vp)).getAdapter().getCount());
    }

    @Test // G3
    public void bloodPressureGradingWithAReachedTargetOffersTheReport() {
        Store.User user = userWithGrade(3, 2, "血压达标");
        // A target that ends today at 100 percent is expected to show the evaluation block and
        // hide the advice.
        user.list("gradeTargets").add(rec("riskType", 3, "diseaseGrade", 1, "id", "82", "startTime", day(-90),
                "endTime", day(0), "targetPercentage", "100"));

        BloodPressureActivity screen = open(BloodPressureActivity.class);

        StandInServer.await(() -> screen.findViewById(R.id.ll_evaluate).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_advice).getVisibility());
        screen.findViewById(R.id.tv_evaluate).performClick();
        Intent report = assertOpened(screen, ShowH5Activity.class);
        // The report link carries the user pid, the disease type and the target's id 82 as its pid
        // parameter.
        assertTrue(report.getStringExtra("link"), report.getStringExtra("link").contains("userPid=" + user.pid + "&diseaseType=3&pid=82"));
    }

    @Test // G4
    public void bmiGradingHasNoTargetAndGivesAdviceWithoutTheDoctorsPart() {
        Store.User user = userWithGrade(4, 2, "超重");
        user.list("doctorAdvice").add(rec("entryTime", at(-2, 0), "remark", "控制体重", "basicAdvice", "少油少盐", "precautions", "多运动"));
        // Form type 7 here carries only question2, the weight, which is why the BMI value below is
        // "--".
        standIn.form(user, 7, at(-1, 0), "question2", "70.0");

        BMIActivity screen = open(BMIActivity.class);

        LinearLayout meals = screen.findViewById(R.id.ll_food_food);
        StandInServer.await(() -> meals.getChildCount() == 3);
        assertEquals("燕麦片,脱脂牛奶", ((TextView) meals.getChildAt(0).findViewById(R.id.tv_food_adcice)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_advice).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_three_month_target).getVisibility());
        // The doctor's advice text stays hidden on this screen even though an advice record is
        // seeded.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_doc_advice).getVisibility());
        StandInServer.await(() -> ((ViewPager) screen.findViewById(R.id.vp_sports)).getAdapter() != null);
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.vp_sports)).getAdapter().getCount());
        // A weighing without a height shows the weight, and BMI as "--".
        assertEquals("70.0", text(screen, R.id.tv_value1));
        assertEquals("--", text(screen, R.id.tv_value2));
    }

    @Test // G5
    public void heartRateGradingShowsTheWatchsPrematureBeatsAndOpensTheDetail() {
        Store.User user = userWithGrade(5, 0, "心律正常");
        // Of two days of watch data, the later day's counts (2 and 5) are expected, not sums (3
        // and 9) or the earlier day's.
        user.list("heartRhythm").add(rec("dateTime", day(-2), "title", "心律统计", "highRiskSuspectedPrematureBeatNumber", 1,
                "mediumRiskSuspectedPrematureBeatNumber", 4, "productName", "华为手表"));
        user.list("heartRhythm").add(rec("dateTime", day(-1), "title", "心律统计", "highRiskSuspectedPrematureBeatNumber", 2,
                "mediumRiskSuspectedPrematureBeatNumber", 5, "productName", "华为手表"));

        HeartRateActivity screen = open(HeartRateActivity.class);

        StandInServer.await(() -> "2".equals(text(screen, R.id.tv_value_1)));
        assertEquals("5", text(screen, R.id.tv_value_2));
        assertEquals("数据来源：华为手表", text(screen, R.id.tv_data_sources));
        // The recommendation row is hidden because watch data exists; the sleep test below shows
        // it when there is none.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_recommend).getVisibility());
        screen.findViewById(R.id.tv_more_data).performClick();
        assertOpened(screen, HeartRateOtherActivity.class);
    }

    @Test // G6
    public void sleepGradingShowsTheGradeAndWithoutWatchDataPointsToTheShop() {
        // No heartRhythm records are seeded, so the no-data image shows and the recommendation row
        // is tappable.
        userWithGrade(6, 0, "睡眠质量一般");

        SleepActivity screen = open(SleepActivity.class);

        StandInServer.await(() -> "睡眠质量一般".equals(text(screen, R.id.tv_grade_title)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_no_data).getVisibility());
        screen.findViewById(R.id.rl_recommend).performClick();
        // getLatestDialog returns the dialog shown most recently, the one opened by the tap above.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.go_huwei_mall_tips),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test // G6 (rule): the values entered one by one for a night are that one night's
    public void sleepGradingShowsTheValuesEnteredForTheLatestNight() {
        Store.User user = userWithGrade(6, 0, "睡眠质量一般");
        // Two separate type-28 records at the same time, each with one answer, still fill their
        // own fields: question1 goes to the first value and question2 to the second.
        standIn.form(user, 28, at(-1, 0), "question2", "92");
        standIn.form(user, 28, at(-1, 0), "question1", "59");

        SleepActivity screen = open(SleepActivity.class);

        StandInServer.await(() -> "59".equals(text(screen, R.id.tv_value_1)));
        assertEquals("92", text(screen, R.id.tv_value_2));
    }

    @Test // G7
    public void psychologicalGradingShowsTheGradeAndRunsTheHappinessQuestionnaire() {
        userWithGrade(7, 0, "心理状态良好");

        PsychologicalActivity screen = open(PsychologicalActivity.class);

        StandInServer.await(() -> "心理状态良好".equals(text(screen, R.id.tv_grade_title)));
        assertEquals("马上测试", text(screen, R.id.tv_happy_go));
        screen.findViewById(R.id.rl_happy).performClick();
        // The questionnaire id is read as a long extra with -1 as default, so a missing extra
        // would fail as -1, not 10.
        assertEquals(10L, assertOpened(screen, QuestionListProgressActivity.class).getLongExtra("Questionnaire", -1));
    }

    @Test // G1-G7 frame: without a grade nothing is advised; a grade to improve without a target says so
    public void withoutAGradeNoAdviceShowsAndWithoutATargetTheScreenSaysSo() {
        // This user has no risk factors at all.
        standIn.signIn("13800007004");
        BloodLipidActivity ungraded = open(BloodLipidActivity.class);
        // Waiting for the first block to show lets the screen finish loading before the hidden
        // blocks are checked.
        StandInServer.await(() -> ungraded.findViewById(R.id.ll_include1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ungraded.findViewById(R.id.rl_advice).getVisibility());
        assertEquals(View.GONE, ungraded.findViewById(R.id.ll_cvd_influence).getVisibility());

        Store.User graded = standIn.signIn("13800007005");
        // Status 2 with no gradeTargets record leads to the loading frame's no-target message.
        graded.list("riskFactors").add(grade(1, 2, "血脂偏高"));
        BloodLipidActivity screen = open(BloodLipidActivity.class);
        View loading = screen.findViewById(R.id.lfl);
        StandInServer.await(() -> "未获取到您的目标进度情况".equals(loadingText(loading)));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_three_month_target).getVisibility());
    }

    @Test // G1-G7 frame: "change batch" shows the next food advice of the disease type, then the first again
    public void changeBatchGoesThroughTheFoodAdviceSets() throws InterruptedException {
        userWithGrade(1, 1, "血脂中危");
        BloodLipidActivity screen = open(BloodLipidActivity.class);
        LinearLayout meals = screen.findViewById(R.id.ll_food_food);
        // The first set of food advice must be in place before the first tap, or the tap would
        // race the initial load.
        StandInServer.await(() -> meals.getChildCount() == 3);

        screen.findViewById(R.id.tv_food_change_batch).performClick();
        StandInServer.await(() -> "全麦面包,无糖豆浆".equals(breakfast(meals)));
        Thread.sleep(600); // a second tap on the same button within 500 ms is ignored
        screen.findViewById(R.id.tv_food_change_batch).performClick();
        // With this content the sets wrap, so the second tap brings the first set's breakfast
        // back.
        StandInServer.await(() -> "燕麦粥,煮鸡蛋,凉拌黄瓜".equals(breakfast(meals)));
    }

    /** The message of a LoadingFrameLayout (its view is made on the first message). */
    private static String loadingText(View loading) {
        // The frame creates loading_tv only with its first message, so findViewById may return
        // null here.
        TextView message = loading.findViewById(R.id.loading_tv);
        // Returning "" instead of failing lets await keep polling until the message appears.
        return message == null ? "" : message.getText().toString();
    }

    private static String breakfast(LinearLayout meals) {
        // Returns "" while the meal rows are not yet built, so await polls instead of throwing.
        return meals.getChildCount() == 0 ? "" : ((TextView) meals.getChildAt(0).findViewById(R.id.tv_food_adcice)).getText().toString();
    }

    @Test // G8
    public void doctorAdviceHistoryListsThePastAdviceThatHasText() {
        Store.User user = userWithGrade(1, 1, "血脂中危");
        // Three past advices: the one with an empty remark is expected to be left out, leaving two
        // rows with the newest, 10 days ago, first.
        user.list("doctorAdvice").add(rec("entryTime", at(-30, 0), "remark", "减少红肉摄入"));
        user.list("doctorAdvice").add(rec("entryTime", at(-20, 0), "remark", ""));
        user.list("doctorAdvice").add(rec("entryTime", at(-10, 0), "remark", "每周快走五次", "basicAdvice", "低脂饮食", "precautions", "按时服药"));
        BloodLipidActivity grading = open(BloodLipidActivity.class);
        StandInServer.await(() -> grading.findViewById(R.id.tv_doc_advice).getVisibility() == View.VISIBLE);
        grading.findViewById(R.id.tv_doc_advice).performClick();
        // Robolectric only records the started intent, so the history screen is opened separately
        // below.
        assertOpened(grading, DocAdviceActivity.class);

        DocAdviceActivity screen = open(DocAdviceActivity.class);

        StandInServer.await(() -> ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter() != null);
        // Rows exist only after a layout pass, which getChildAt(0) needs.
        RecyclerView list = laidOut(screen, R.id.rv);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("每周快走五次", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test // G8, no advice yet
    public void doctorAdviceHistoryWithoutAdviceSaysSo() {
        standIn.signIn("13800007002");

        DocAdviceActivity screen = open(DocAdviceActivity.class);

        View loading = screen.findViewById(R.id.lfl);
        // A user with no advice records gets this message in the loading frame instead of a list.
        StandInServer.await(() -> "无历史建议".equals(loadingText(loading)));
    }

    @Test // G9
    public void heartRhythmDetailShowsTheRhythmClassesAndTheEcgOfATappedDay() {
        Store.User user = standIn.signIn("13800007003");
        // Two days of rhythm counts and an ECG entry on each of the same days; the screen starts
        // on the later day.
        user.list("heartRhythm").add(rec("dateTime", day(-5), "title", "心律统计", "suspectedAtrialFibrillationNumber", 1,
                "irregularHeartRateNumber", 2, "noAbnormalitiesNumber", 30, "productName", "华为手表"));
        user.list("heartRhythm").add(rec("dateTime", day(-1), "title", "心律统计", "suspectedAtrialFibrillationNumber", 3,
                "irregularHeartRateNumber", 6, "noAbnormalitiesNumber", 20, "productName", "华为手表"));
        user.list("ecg").add(rec("entryTime", day(-5) + " 08:30", "question2", 70, "question3", 11, "question4", 21));
        user.list("ecg").add(rec("entryTime", day(-1) + " 09:30", "question2", 80, "question3", 12, "question4", 22));

        HeartRateOtherActivity screen = open(HeartRateOtherActivity.class);

        // 3 and 6 are the later day's atrial-fibrillation and irregular counts, and 12 its ECG
        // question3.
        StandInServer.await(() -> "3".equals(text(screen, R.id.tv_risk_score_1)));
        assertEquals("6", text(screen, R.id.tv_risk_score_2));
        StandInServer.await(() -> "12".equals(text(screen, R.id.tv_ecg_score_1)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_ecg).getVisibility());

        // The bars run oldest to newest: the first bar is five days ago, whose ECG is then listed.
        ChartTaps.tapLeftEdge(screen.findViewById(R.id.barchat_risk));
        // After the tap the earlier day's values replace them: ECG 11 and risk count 1.
        StandInServer.await(() -> "11".equals(text(screen, R.id.tv_ecg_score_1)));
        assertEquals("1", text(screen, R.id.tv_risk_score_1));
        // Runs main-looper tasks still queued after the tap before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
