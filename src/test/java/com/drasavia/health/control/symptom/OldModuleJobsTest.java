/*
 * Robolectric tests for the module screens, with each test running the same way. A test signs in a
 * user through standIn, seeds that user's server lists through the screens helpers or
 * standIn.form, and opens a module activity. It waits with StandInServer.await for text that loads
 * asynchronously, then clicks views and checks which activity was started and with which extras.
 * ModuleScreens closes every activity it opened once a test ends. Tabs are reached through
 * showTab, and a tab's view is found through screens.page, which fails if that fragment has no
 * view yet.
 */
package com.drasavia.health.control.symptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.healthway.HealthWayIntroduceActivity;
import com.drasavia.health.control.activity.mydata.symptom.DataBMIActivity;
import com.drasavia.health.control.activity.mydata.symptom.DataBloodPressureActivity;
import com.drasavia.health.control.activity.mydata.symptom.DataBloodSugarActivity;
import com.drasavia.health.control.activity.mydata.symptom.DataGHbActivity;
import com.drasavia.health.control.activity.mydata.symptom.DataLDLcActivity;
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity;
import com.drasavia.health.control.activity.report.EntryHospitalReportActivity;
import com.drasavia.health.control.activity.symptom.bmi.BMIActivity;
import com.drasavia.health.control.activity.symptom.old.BMISymptomActivity;
import com.drasavia.health.control.activity.symptom.old.BloodLipidSymptomActivity;
import com.drasavia.health.control.activity.symptom.old.BloodPressureSymptomActivity;
import com.drasavia.health.control.activity.symptom.old.BloodSugarSymptomActivity;
import com.drasavia.health.control.activity.symptom.old.HeartRateReportDetailActivity;
import com.drasavia.health.control.activity.symptom.old.HeartRateSymptomActivity;
import com.drasavia.health.control.activity.symptom.old.PsychologicalSymptomActivity;
import com.drasavia.health.control.activity.symptom.old.SleepReportDetailActivity;
import com.drasavia.health.control.activity.symptom.old.SleepSymptomActivity;
import com.drasavia.health.control.base.ContainerActivity;
import com.drasavia.health.control.fragment.symptom.BMIDataFragment;
import com.drasavia.health.control.fragment.symptom.BloodLipidFragment;
import com.drasavia.health.control.fragment.symptom.BloodPressureFragment;
import com.drasavia.health.control.fragment.symptom.BloodSugarFragment;
import com.drasavia.health.control.fragment.symptom.HeartRate1Fragment;
import com.drasavia.health.control.fragment.symptom.HeartRate2Fragment;
import com.drasavia.health.control.fragment.symptom.Psychological1Fragment;
import com.drasavia.health.control.fragment.symptom.Psychological2Fragment;
import com.drasavia.health.control.fragment.symptom.RiskPortraitFragment;
import com.drasavia.health.control.fragment.symptom.Sleep1Fragment;
import com.drasavia.health.control.fragment.symptom.Sleep2Fragment;
import com.drasavia.health.control.utils.eventbus.ETagQuestion;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import healthserver.Store;

/** M20-M32: the module frame with its blood-sugar and psychology tabs, the risk portrait and the old modules. */
@RunWith(RobolectricTestRunner.class)
public class OldModuleJobsTest {
    /**
     * Supplies the server and the sign-in. Each test signs in its own phone number and seeds only
     * the lists of the user that call returns.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * The lambda defers reading standIn.server until a ModuleScreens helper needs the store,
     * instead of capturing the field's value when this rule is built.
     */
    @Rule
    public ModuleScreens screens = new ModuleScreens(() -> standIn.server);

    /** The device clock reads today (the old charts ask for data up to "today"). */
    @Before
    public void clockReadsToday() {
        // Sets the emulated clock to the host's current time, so code that reads SystemClock sees
        // the real current date rather than the emulated clock's own starting value.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** The user swipes the module's pager to a tab. */
    private static void showTab(FragmentActivity screen, int position) {
        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(position, false);
        // setCurrentItem with smoothScroll false jumps straight to the page. Idling then runs the
        // work that the change posted, so the new tab's fragment has a view before page() looks it
        // up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // M20
    @Test
    public void theBloodSugarModuleShowsItsHeaderMiddleBlockAndCardLinks() {
        // This user has no stored answers, so the frame shows its not-yet-assessed state.
        standIn.signIn("13800040001");
        BloodSugarSymptomActivity module = screens.open(BloodSugarSymptomActivity.class, new Intent());

        // The module loads its texts asynchronously, so each check waits until the text appears.
        // Only the title's opening words are compared.
        StandInServer.await(() -> screens.text(module, R.id.tv_title).startsWith("您还没有评估血糖相关风险"));
        assertEquals("开始评估", screens.text(module, R.id.tv_go));
        StandInServer.await(() -> "控糖健康方式".equals(screens.text(module, R.id.tv_title2)));
        assertEquals("血糖", screens.text(module, R.id.tv_back));
        // The header and the banner group fill in separately, so the test waits again before it
        // counts the banner pages.
        StandInServer.await(() -> module.findViewById(R.id.group_2).getVisibility() == View.VISIBLE); // the blood-sugar article banner
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) module.findViewById(R.id.vp2_banner)).getAdapter().getItemCount());

        module.findViewById(R.id.tv_go).performClick();
        // The 'Questionnaire' extra falls back to -1 here, so a missing extra fails the check
        // instead of passing by chance.
        assertEquals(1L, screens.assertOpened(module, QuestionListProgressActivity.class).getLongExtra("Questionnaire", -1));
        module.findViewById(R.id.tv_go2).performClick();
        assertEquals(2, screens.assertOpened(module, HealthWayIntroduceActivity.class).getIntExtra("planType", -1));
        // page() throws an AssertionError if BloodSugarFragment is not shown with a view.
        View sugar = screens.page(module, BloodSugarFragment.class);
        sugar.findViewById(R.id.tv_edit).performClick();
        // getNextStartedActivity takes each started intent off the shadow's queue. Every click is
        // therefore checked against its own intent, in click order.
        screens.assertOpened(module, DataBloodSugarActivity.class);
        sugar.findViewById(R.id.tv_edit2).performClick();
        screens.assertOpened(module, DataGHbActivity.class);
    }

    // M20 (rule): after a questionnaire the frame shows the platform's tip, which hides itself after ten seconds
    @Test
    public void afterAQuestionnaireTheFrameShowsThePopupTipForTenSeconds() {
        Store.User user = standIn.signIn("13800040002");
        BloodSugarSymptomActivity module = screens.open(BloodSugarSymptomActivity.class, new Intent());
        StandInServer.await(() -> screens.text(module, R.id.tv_title).startsWith("您还没有评估"));
        // The answer is stored before the events are posted, so whatever the module fetches in
        // response already finds it.
        screens.answer(user, 1, 3, "从不吸烟", 0);
        // Posts two ETagQuestion events on the default EventBus, which the module opened above
        // listens on while it is alive.
        EventBus.getDefault().post(new ETagQuestion(7400, 1L));
        EventBus.getDefault().post(new ETagQuestion(7401, true));

        // The bottom tip becomes visible in response to the events, not as soon as they are
        // posted, so the test waits for it.
        StandInServer.await(() -> module.findViewById(R.id.rl_bottom_contact).getVisibility() == View.VISIBLE);
        assertEquals("已为您更新健康方式", screens.text(module, R.id.tv_contact_title));
        StandInServer.await(() -> screens.text(module, R.id.tv_title).startsWith("已完成血糖风险评估"));
        // Advances the main looper's clock by 11 seconds, one second past the tip's ten-second
        // delay, so the delayed hide has run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        assertEquals(View.GONE, module.findViewById(R.id.rl_bottom_contact).getVisibility());
    }

    // M21
    @Test
    public void thePsychologyModuleShowsTheStoredHappinessResultAndOffersTheAnxietyTest() {
        Store.User user = standIn.signIn("13800040003");
        // Seeds an answer to questionnaire 10 and a matching result. The result helper pairs its
        // trailing arguments as key, value: magnitude 3, score 12 and a remark.
        screens.answer(user, 10, 41, "比较开心", 3);
        screens.result(user, 10, "magnitude", 3, "score", 12, "remark", "幸福感一般，保持积极的生活态度");
        PsychologicalSymptomActivity module = screens.open(PsychologicalSymptomActivity.class, new Intent());

        // The stored magnitude 3 shows up as the star count in tv_happy_num, so the wait checks
        // the whole text.
        StandInServer.await(() -> "幸福指数 3 颗星".equals(screens.text(screens.page(module, Psychological1Fragment.class), R.id.tv_happy_num)));
        View tab = screens.page(module, Psychological1Fragment.class);
        assertEquals("幸福感一般，保持积极的生活态度", screens.text(tab, R.id.tv_happy_msg));
        assertEquals("再测一测", screens.text(tab, R.id.tv_happy_go));
        // No result is stored for questionnaire 11. The anxiety block stays gone while its button
        // offers the test.
        assertEquals(View.GONE, tab.findViewById(R.id.rl_anxiety).getVisibility());
        assertEquals("测一测焦虑指数", screens.text(tab, R.id.tv_anxiety_go));
        StandInServer.await(() -> screens.text(module, R.id.tv_title).startsWith("已完成心理测评"));

        tab.findViewById(R.id.tv_anxiety_go).performClick();
        // The anxiety button starts questionnaire 11.
        assertEquals(11L, screens.assertOpened(module, QuestionListProgressActivity.class).getLongExtra("Questionnaire", -1));
    }

    // M22
    @Test
    public void theRiskPortraitGroupsTheFactorsAndOpensAFactorsDetail() {
        Store.User user = standIn.signIn("13800040004");
        // One answer to questionnaire 11 is all this user has stored, and the risk portrait below
        // is built from it.
        screens.answer(user, 11, 51, "几乎每天", 3);
        PsychologicalSymptomActivity module = screens.open(PsychologicalSymptomActivity.class, new Intent());
        // Tab 1 of the psychology pager holds RiskPortraitFragment.
        showTab(module, 1);
        RecyclerView list = screens.page(module, RiskPortraitFragment.class).findViewById(R.id.rv);

        // The adapter may not be set until the data arrives, so the null check keeps the wait from
        // throwing. The four rows are the group headers and factors together.
        StandInServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, list.getVisibility());
        // row() creates and binds a fresh holder for position 1 outside the list's layout.
        // Clicking it runs whatever listener the adapter attached while binding.
        screens.row(list, 1).performClick(); // under "必须关注": 长期焦虑
        // popup() fails if no popup window was shown. Otherwise it returns the content view of the
        // latest one.
        View popup = screens.popup();
        assertEquals("长期焦虑", screens.text(popup, R.id.tv_title));
        assertTrue(screens.text(popup, R.id.tv_content).startsWith("长期焦虑会影响睡眠和血压"));
    }

    // M23: the orphan second psychology page is an empty page
    @Test
    public void theSecondPsychologyPageIsAnEmptyPage() {
        standIn.signIn("13800040005");
        // ContainerActivity is given the fragment's class name in the 'frag' extra.
        ContainerActivity host = screens.open(ContainerActivity.class, new Intent().putExtra("frag", Psychological2Fragment.class.getName()));
        // Idling lets the fragment transaction commit, so the fragment has a view before page()
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screens.page(host, Psychological2Fragment.class).isShown());
    }

    // M24
    @Test
    public void theOldWeightModuleLeadsToWeightRecordingAndItsData() {
        standIn.signIn("13800040006");
        BMISymptomActivity module = screens.open(BMISymptomActivity.class, new Intent());
        // The frame's button text arrives asynchronously, so the test waits for it before
        // clicking.
        StandInServer.await(() -> "记录体重".equals(screens.text(module, R.id.tv_go)));
        assertEquals("体重", screens.text(module, R.id.tv_back));

        module.findViewById(R.id.tv_go).performClick();
        screens.assertOpened(module, BMIActivity.class);
        // The upload-report link sits inside the BMIDataFragment tab, not in the frame.
        screens.page(module, BMIDataFragment.class).findViewById(R.id.tv_up_report).performClick();
        screens.assertOpened(module, DataBMIActivity.class);
    }

    // M25
    @Test
    public void theOldBpModuleLeadsToTheBpData() {
        standIn.signIn("13800040007");
        BloodPressureSymptomActivity module = screens.open(BloodPressureSymptomActivity.class, new Intent());
        // Waiting for the title makes sure BloodPressureFragment has loaded before its link is
        // clicked.
        StandInServer.await(() -> screens.text(module, R.id.tv_title).startsWith("您还没有评估血压相关风险"));

        screens.page(module, BloodPressureFragment.class).findViewById(R.id.tv_up_report).performClick();
        screens.assertOpened(module, DataBloodPressureActivity.class);
    }

    // M26
    @Test
    public void theOldLipidModuleLeadsToTheLipidData() {
        standIn.signIn("13800040008");
        BloodLipidSymptomActivity module = screens.open(BloodLipidSymptomActivity.class, new Intent());
        StandInServer.await(() -> screens.text(module, R.id.tv_title).startsWith("您还没有评估血脂风险"));

        screens.page(module, BloodLipidFragment.class).findViewById(R.id.tv_edit).performClick();
        screens.assertOpened(module, DataLDLcActivity.class);
        module.findViewById(R.id.tv_go).performClick();
        // The frame's button in the lipid module starts questionnaire 2.
        assertEquals(2L, screens.assertOpened(module, QuestionListProgressActivity.class).getLongExtra("Questionnaire", -1));
    }

    // M27
    @Test
    public void theOldHeartChartShowsTheLatestDeviceDay() {
        Store.User user = standIn.signIn("13800040009");
        // Two device days are seeded. The chart must pick 03-02, the later one, whose counts are 0
        // suspected atrial fibrillations and 5 high-risk beats.
        user.list("heartRhythm").add(rhythmDay("2024-03-01 22:00:00", 1, 3));
        user.list("heartRhythm").add(rhythmDay("2024-03-02 22:00:00", 0, 5));
        HeartRateSymptomActivity module = screens.open(HeartRateSymptomActivity.class, new Intent());
        View chart = screens.page(module, HeartRate1Fragment.class);

        StandInServer.await(() -> "2024-03-02 22:00:00".equals(screens.text(chart, R.id.tv_time)));
        // Trace: the 03-02 day has suspectedAtrialFibrillationNumber 0, shown as '0 次', and
        // highRiskSuspectedPrematureBeatNumber 5, shown as '5 次'. The 03-01 day would give 1 and
        // 3.
        assertEquals("0 次", screens.text(chart, R.id.tv_1));
        assertEquals("5 次", screens.text(chart, R.id.tv_2));
        // The source line comes from the day's productName field.
        assertEquals("来源:华为手表", screens.text(chart, R.id.tv_device));
        assertEquals(View.VISIBLE, chart.findViewById(R.id.ll_chart).getVisibility());
    }

    // M27 (rule): "no ECG?" switches the frame's button from the report upload to the questionnaire
    @Test
    public void withoutAnEcgTheHeartFrameOffersTheHeartQuestionnaireInstead() {
        Store.User user = standIn.signIn("13800040015");
        HeartRateSymptomActivity module = screens.open(HeartRateSymptomActivity.class, new Intent());
        StandInServer.await(() -> "上传心电报告".equals(screens.text(module, R.id.tv_go)));
        assertEquals("没有心电图？", screens.text(module, R.id.tv_go_tip));

        // Tapping the 'no ECG?' tip switches the frame's button. The server records the switch in
        // the user's uploadButtonChanged list.
        module.findViewById(R.id.tv_go_tip).performClick();
        StandInServer.await(() -> "填写心律问卷".equals(screens.text(module, R.id.tv_go)));
        // Exactly one record proves the tap reached the server once.
        assertEquals(1, user.list("uploadButtonChanged").size());
        module.findViewById(R.id.tv_go).performClick();
        // After the switch, the same button starts questionnaire 16.
        assertEquals(16L, screens.assertOpened(module, QuestionListProgressActivity.class).getLongExtra("Questionnaire", -1));
    }

    /**
     * Builds one heart-rhythm day record. Only the time, the atrial fibrillation count and the
     * high-risk count vary. The medium-risk (2), irregular (1) and normal (20) counts, the product
     * name and the title stay fixed.
     */
    private static Map<String, Object> rhythmDay(String time, int af, int highRiskBeats) {
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("dateTime", time);
        day.put("suspectedAtrialFibrillationNumber", af);
        day.put("highRiskSuspectedPrematureBeatNumber", highRiskBeats);
        day.put("mediumRiskSuspectedPrematureBeatNumber", 2);
        day.put("irregularHeartRateNumber", 1);
        day.put("noAbnormalitiesNumber", 20);
        day.put("productName", "华为手表");
        day.put("title", "近期监测到早搏");
        return day;
    }

    // M28: the report list itself comes from area D's testReport/selectTestReportPage; its upload button is here
    @Test
    public void theOldHeartReportTabUploadsAnEcgReport() {
        standIn.signIn("13800040010");
        HeartRateSymptomActivity module = screens.open(HeartRateSymptomActivity.class, new Intent());
        showTab(module, 1);

        screens.page(module, HeartRate2Fragment.class).findViewById(R.id.tv_up_report).performClick();
        // The ECG upload opens the report entry screen with reportType 5.
        assertEquals(5, screens.assertOpened(module, EntryHospitalReportActivity.class).getIntExtra("reportType", -1));
    }

    /** A hospital report as the upload screen stores it: its form and the report that points at it. */
    private void report(Store.User user, int subType, Object... keysAndValues) {
        // Stores the report's form with the given subType at a fixed entry time. Both detail tests
        // expect that time, 2024-03-02 07:00.
        Map<String, Object> form = standIn.form(user, subType, "2024-03-02 07:00", keysAndValues);
        Map<String, Object> report = new LinkedHashMap<>();
        // The report takes its pid from the same store counter as the form, and points at the form
        // through formPid.
        report.put("pid", standIn.server.store.nextId());
        report.put("formPid", form.get("pid"));
        user.list("hospitalReports").add(report);
    }

    /** The user taps the first row of a report tab's list; the detail screen it starts opens. */
    private <T extends android.app.Activity> T openFirstReport(FragmentActivity module, Class<? extends androidx.fragment.app.Fragment> tab, Class<T> detail) {
        RecyclerView list = screens.page(module, tab).findViewById(R.id.rv);
        // Each report test seeds exactly one report, so the list must show one row.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 1);
        screens.row(list, 0).performClick();
        // The started intent is reopened as a real activity through screens.open, which also
        // registers it to be closed after the test.
        return screens.open(detail, screens.assertOpened(module, detail));
    }

    // M29
    @Test
    public void theHeartReportDetailShowsTheBeatCountsAndConclusion() {
        Store.User user = standIn.signIn("13800040011");
        // Form keys map to detail lines: question5 12 gives the atrial fibrillation beats,
        // question7 30 the atrial premature count, question8 45 the ventricular premature count,
        // question9 101300 the total beats, and remark the conclusion.
        report(user, 30, "question5", "12", "question7", "30", "question8", "45", "question9", "101300", "remark", "偶发室性早搏", "pictures", "a.jpg,b.jpg,");
        HeartRateSymptomActivity module = screens.open(HeartRateSymptomActivity.class, new Intent());
        showTab(module, 1);
        HeartRateReportDetailActivity detail = openFirstReport(module, HeartRate2Fragment.class, HeartRateReportDetailActivity.class);

        assertEquals("2024-03-02 07:00", screens.text(detail, R.id.tv_time));
        assertEquals("心总搏数：101300", screens.text(detail, R.id.tv_1));
        assertEquals("室早次数：45", screens.text(detail, R.id.tv_2));
        assertEquals("房颤心博：12", screens.text(detail, R.id.tv_3));
        assertEquals("房早次数：30", screens.text(detail, R.id.tv_4));
        assertEquals("结论：偶发室性早搏", screens.text(detail, R.id.tv_5));
        // The pictures value 'a.jpg,b.jpg,' ends with a comma, yet the picture list shows exactly
        // 2 items.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    // M30
    @Test
    public void theOldSleepChartShowsTheLatestNightOfTheRange() {
        Store.User user = standIn.signIn("13800040012");
        // Two nights of subType 28 forms are seeded. The chart must show 03-02, the later one.
        standIn.form(user, 28, "2024-03-01 07:00", "question1", 12, "question2", "86", "question5", "6.5");
        standIn.form(user, 28, "2024-03-02 07:00", "question1", 4, "question2", "92", "question5", "7.0");
        SleepSymptomActivity module = screens.open(SleepSymptomActivity.class, new Intent());
        View chart = screens.page(module, Sleep1Fragment.class);

        // Trace: question1 4 is shown as '4.0 次', question2 '92' as '92.0 %' and question5 '7.0'
        // as '7.0 小时'. Each value is shown with one decimal, whether it was stored as a number or
        // as a string.
        StandInServer.await(() -> "4.0 次".equals(screens.text(chart, R.id.tv_1)));
        assertEquals("92.0 %", screens.text(chart, R.id.tv_2));
        assertEquals("7.0 小时", screens.text(chart, R.id.tv_3));
        assertEquals("2024-03-02 07:00", screens.text(chart, R.id.tv_time));
    }

    // M31: the report list itself comes from area D's testReport/selectTestReportPage; its upload button is here
    @Test
    public void theOldSleepReportTabUploadsASleepReport() {
        standIn.signIn("13800040013");
        SleepSymptomActivity module = screens.open(SleepSymptomActivity.class, new Intent());
        showTab(module, 1);

        screens.page(module, Sleep2Fragment.class).findViewById(R.id.tv_up_report).performClick();
        // The sleep upload opens the same entry screen with reportType 6, where the heart upload
        // used 5.
        assertEquals(6, screens.assertOpened(module, EntryHospitalReportActivity.class).getIntExtra("reportType", -1));
    }

    // M32
    @Test
    public void theSleepReportDetailShowsTheReportsValuesAndGrades() {
        Store.User user = standIn.signIn("13800040014");
        // Only question1 (9) and question2 (85) are stored for this sleep report.
        report(user, 28, "question1", "9", "question2", "85");
        SleepSymptomActivity module = screens.open(SleepSymptomActivity.class, new Intent());
        showTab(module, 1);
        SleepReportDetailActivity detail = openFirstReport(module, Sleep2Fragment.class, SleepReportDetailActivity.class);

        assertEquals("2024-03-02 07:00", screens.text(detail, R.id.tv_time));
        // question2 85 becomes the SpO2 line, and question1 9 the AHI line below.
        assertEquals("血氧饱和度Spo2：85", screens.text(detail, R.id.tv_1));
        assertEquals("AHI：9", screens.text(detail, R.id.tv_2));
        // No value was stored for this line, and it reads N/A.
        assertEquals("睡眠呼吸暂停低通气综合征：N/A", screens.text(detail, R.id.tv_4));
    }
}
