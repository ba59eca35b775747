/*
 * Drives the sport, sleep and heart screens under Robolectric against the StandInServer rule. Each
 * test signs in a phone number of its own, stores answers, form values or results through standIn
 * and screens, and opens one activity. It then waits with StandInServer.await for text or
 * visibility that shows up after loading. Clicks are checked through the Intent that
 * ModuleScreens.assertOpened returns. Its extras are read with defaults (-1, 0, false) that none
 * of the asserted values use, so a missing extra fails the test. Every test stores its data before
 * opening the screen that shows it.
 */
package com.drasavia.health.control.symptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;


import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity;
import com.drasavia.health.control.activity.symptom.GradeHistoryActivity;
import com.drasavia.health.control.activity.symptom.bp.StartBPActivity;
import com.drasavia.health.control.activity.symptom.heart.HeartActivity;
import com.drasavia.health.control.activity.symptom.heart.HeartSummaryActivity;
import com.drasavia.health.control.activity.symptom.heart.StartHeartActivity;
import com.drasavia.health.control.activity.symptom.sleep.SleepActivity;
import com.drasavia.health.control.activity.symptom.sleep.StartSleepActivity;
import com.drasavia.health.control.activity.symptom.sport.SportActivity;
import com.drasavia.health.control.activity.symptom.sport.StartSportActivity;
import com.drasavia.health.control.fragment.symptom.sport.Sport1Fm;
import com.drasavia.health.control.fragment.symptom.sport.Sport2Fm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import healthserver.Store;

/** M13-M19: the sport intro and module, the sleep gate and module, the heart gate, summary and module. */
@RunWith(RobolectricTestRunner.class)
public class SportSleepHeartJobsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * The supplier reads standIn.server each time it is called, not once here, so ModuleScreens
     * gets whatever server the standIn rule holds while a test runs.
     */
    @Rule
    public ModuleScreens screens = new ModuleScreens(() -> standIn.server);

    // M13
    @Test
    public void theSportIntroShowsItsTipAndRunsTheSportAssessment() {
        standIn.signIn("13800030001");
        StartSportActivity intro = screens.open(StartSportActivity.class, new Intent());
        // The title is filled in after the screen opens, so it is polled with await before the
        // direct checks that follow; the info text is matched only by its start.
        StandInServer.await(() -> "开启您的专属运动计划".equals(screens.text(intro, R.id.tv_title)));
        assertTrue(screens.text(intro, R.id.tv_info).startsWith("先完成一份运动风险评估"));

        intro.findViewById(R.id.bt).performClick();
        // assertOpened hands back the Intent started by the click on bt, so its extras can be
        // read.
        Intent questionnaire = screens.assertOpened(intro, QuestionListProgressActivity.class);
        // Questionnaire 23 is what the intro launches; the next test stores an answer in it and
        // reopens it from inside the module.
        assertEquals(23L, questionnaire.getLongExtra("Questionnaire", -1));
        assertEquals(SportActivity.class.getName(), questionnaire.getStringExtra("newAc"));
        // The intro has already called finish by the time the click returns.
        assertTrue(intro.isFinishing());
    }

    // M14
    @Test
    public void theSportModuleShowsTheAssessedTargetsAndOnItsSecondPageTheTargetHeartRate() {
        Store.User user = standIn.signIn("13800030002");
        // An answer in questionnaire 23, the one the intro launches, is stored before the module
        // opens, so Sport1Fm has an assessment to draw its targets from.
        screens.answer(user, 23, 101, "每周3次及以上", 3);
        SportActivity module = screens.open(SportActivity.class, new Intent());
        // The page is looked up again on every poll because Sport1Fm may not be attached yet; the
        // view is kept in first only after its first target shows.
        StandInServer.await(() -> "5天".equals(screens.text(screens.page(module, Sport1Fm.class), R.id.tv_title_1)));
        View first = screens.page(module, Sport1Fm.class);
        StandInServer.await(() -> "适合您的运动".equals(screens.text(first, R.id.tv_title)));
        assertEquals("30分钟", screens.text(first, R.id.tv_title_2));
        assertEquals("中", screens.text(first, R.id.tv_title_3));
        // ll_target is visible here but gone in the next test, where questionnaire 23 has no
        // answer.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_target).getVisibility());

        first.findViewById(R.id.rl_assess).performClick();
        // rl_assess reopens the same questionnaire 23 from inside the module.
        assertEquals(23L, screens.assertOpened(module, QuestionListProgressActivity.class).getLongExtra("Questionnaire", -1));
        module.findViewById(R.id.iv_fun1).performClick();
        // Idling the main looper runs the work posted by the click on iv_fun1 before Sport2Fm is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Sport2Fm also loads after it appears, so tv_hr is awaited; tv_oc is read only after
        // that.
        StandInServer.await(() -> "120".equals(screens.text(screens.page(module, Sport2Fm.class), R.id.tv_hr)));
        assertEquals("60", screens.text(screens.page(module, Sport2Fm.class), R.id.tv_oc));
    }

    // M14 (rule): before the sport assessment the module shows why there is no target yet
    @Test
    public void beforeTheSportAssessmentTheModuleAsksForItInsteadOfTargets() {
        // This user has stored nothing, which is the case this rule is about.
        standIn.signIn("13800030003");
        SportActivity module = screens.open(SportActivity.class, new Intent());
        // The warning block is awaited, since it shows only once loading has found no assessment.
        StandInServer.await(() -> screens.page(module, Sport1Fm.class).findViewById(R.id.ll_danger).getVisibility() == View.VISIBLE);

        View first = screens.page(module, Sport1Fm.class);
        assertEquals("请先完成运动风险评估，再为您制定运动目标", screens.text(first, R.id.tv_danger));
        assertEquals(View.GONE, first.findViewById(R.id.ll_target).getVisibility());
    }

    // M15
    @Test
    public void theSleepGateRunsTheSleepQuestionnaireOrIsSkippedByItsFlag() {
        standIn.signIn("13800030004");
        StartSleepActivity gate = screens.open(StartSleepActivity.class, new Intent());
        // On a gate whose sleep flag is unset, iv_go starts questionnaire 6 and names
        // SleepActivity in newAc.
        gate.findViewById(R.id.iv_go).performClick();
        Intent questionnaire = screens.assertOpened(gate, QuestionListProgressActivity.class);
        assertEquals(6L, questionnaire.getLongExtra("Questionnaire", -1));
        assertEquals(SleepActivity.class.getName(), questionnaire.getStringExtra("newAc"));

        // With the sleep flag set, a newly opened gate goes to SleepActivity and finishes without
        // any click. The first gate was opened before the flag was set and is not reused.
        screens.setFlags(info -> info.setSleepFlag(true));
        StartSleepActivity skipped = screens.open(StartSleepActivity.class, new Intent());
        screens.assertOpened(skipped, SleepActivity.class);
        assertTrue(skipped.isFinishing());
    }

    // M16
    @Test
    public void theSleepModuleShowsTheAssessmentTheNightsAndTheOpenQuestionnaires() {
        Store.User user = standIn.signIn("13800030005");
        // Answering questionnaire 6, the one the gate launches, is what gives the
        // completed-assessment title checked below.
        screens.answer(user, 6, 24, "有", 1);
        // a night's values entered one after the other, with their own normal flags: one night
        standIn.form(user, 28, "2024-03-02 07:00", "question1", 8, "question3", "94", "question5", "7.5", "ahiTitle", "0", "avgSpo2title", "1");
        // Both forms share one timestamp, so their values show together as one night. The int 8
        // sent as question1 shows as 8.0 in ll_value_1, and the text 88 sent as question2 shows as
        // 88.0 in ll_value_3: one decimal place either way.
        standIn.form(user, 28, "2024-03-02 07:00", "question2", "88", "spo2title", "0");
        SleepActivity module = screens.open(SleepActivity.class, new Intent());

        StandInServer.await(() -> screens.text(module, R.id.tv_title).startsWith("已完成睡眠风险评估"));
        assertEquals("上传睡眠监测报告可获得更准确的评估", screens.text(module, R.id.tv_tip));
        StandInServer.await(() -> module.findViewById(R.id.ll_assess).getVisibility() == View.VISIBLE);
        assertEquals("嗜睡自评", screens.text(module, R.id.tv_assess_title1));
        View banner = module.findViewById(R.id.include_tips);
        StandInServer.await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("完成嗜睡自评，了解白天嗜睡程度", screens.text(banner, R.id.tv_title));

        View night = module.findViewById(R.id.ll_value_1);
        StandInServer.await(() -> "8.0".equals(screens.text(night, R.id.icu_tv_value)));
        assertEquals(View.VISIBLE, night.findViewById(R.id.icu_tv_abnormal).getVisibility());
        assertEquals("88.0", screens.text(module.findViewById(R.id.ll_value_3), R.id.icu_tv_value));
        assertEquals(View.VISIBLE, module.findViewById(R.id.ll_value_2).findViewById(R.id.icu_tv_normal).getVisibility());
        // The 7 hours and 30 minutes agree with the 7.5 sent as question5: the whole part gives
        // the hours, and 0.5 × 60 gives 30 minutes.
        assertEquals("7", screens.text(module, R.id.tv_hours));
        assertEquals("30", screens.text(module, R.id.tv_minute));

        banner.findViewById(R.id.tv_go).performClick();
        // With no sleepiness answers stored yet, the banner offers questionnaire 7, and tv_go
        // starts it.
        assertEquals(7L, screens.assertOpened(module, QuestionListProgressActivity.class).getLongExtra("Questionnaire", -1));
        module.findViewById(R.id.iv_fun1).performClick();
        screens.choose(1);
        // The history entry is picked with choose(1) after iv_fun1; the sleep module passes type
        // 6, where the heart module passes 5.
        assertEquals(6, screens.assertOpened(module, GradeHistoryActivity.class).getIntExtra("type", 0));
    }

    // M16 (rule): an answered sleepiness test shows the result stored for it and its banner is no longer offered
    @Test
    public void anAnsweredSleepinessTestShowsItsStoredResultAndLeavesTheReportBanner() {
        Store.User user = standIn.signIn("13800030006");
        // Questions 31 to 34 inclusive give four answers in questionnaire 7, the one the banner of
        // the previous test starts.
        for (long question = 31; question <= 34; question++) screens.answer(user, 7, question, "有时", 2);
        // The title and subTitle of this stored result are what tv_assess_title1 and
        // tv_assess_title2 are expected to show.
        screens.result(user, 7, "title", "嗜睡自评：轻度嗜睡", "subTitle", "白天容易犯困");
        SleepActivity module = screens.open(SleepActivity.class, new Intent());

        StandInServer.await(() -> "嗜睡自评：轻度嗜睡".equals(screens.text(module, R.id.tv_assess_title1)));
        assertEquals("白天容易犯困", screens.text(module, R.id.tv_assess_title2));
        View banner = module.findViewById(R.id.include_tips);
        StandInServer.await(() -> banner.getVisibility() == View.VISIBLE);
        // With questionnaire 7 answered, the banner shows the report-upload text instead of
        // offering the questionnaire again.
        assertEquals("上传睡眠监测报告，获得更准确的评估", screens.text(banner, R.id.tv_title));
        // No night values are stored for this user, so the no-data image is expected.
        StandInServer.await(() -> module.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE);
    }

    // M17
    @Test
    public void theHeartGateRunsBothHeartQuestionnairesForANewUser() {
        standIn.signIn("13800030007");
        StartHeartActivity gate = screens.open(StartHeartActivity.class, new Intent());
        gate.findViewById(R.id.iv_go).performClick();

        // The gate finishes only after work that follows the click, so isFinishing is awaited
        // here, where the sport intro could assert it at once.
        StandInServer.await(gate::isFinishing);
        Intent questionnaire = screens.assertOpened(gate, QuestionListProgressActivity.class);
        assertEquals(16L, questionnaire.getLongExtra("Questionnaire", -1));
        // A new user gets questionnaire 16 first, with 17 passed as nextQuestionnairePid.
        assertEquals(17L, questionnaire.getLongExtra("nextQuestionnairePid", -1));
        assertTrue(questionnaire.getBooleanExtra("needGetUserInfo", false));
    }

    // M17 (rule): what is already answered is not asked again
    @Test
    public void theHeartGateAsksOnlyWhatIsNotAnsweredYet() {
        Store.User user = standIn.signIn("13800030008");
        screens.answer(user, 16, 61, "没有", 0);
        StartHeartActivity gate = screens.open(StartHeartActivity.class, new Intent());
        gate.findViewById(R.id.iv_go).performClick();
        StandInServer.await(gate::isFinishing);
        // With questionnaire 16 answered, only 17 is started.
        assertEquals(17L, screens.assertOpened(gate, QuestionListProgressActivity.class).getLongExtra("Questionnaire", -1));

        screens.answer(user, 17, 74, "较小", 1);
        // A new gate is opened after questionnaire 17 is answered too; with nothing left to ask,
        // it opens HeartActivity instead of a questionnaire.
        StartHeartActivity done = screens.open(StartHeartActivity.class, new Intent());
        done.findViewById(R.id.iv_go).performClick();
        StandInServer.await(done::isFinishing);
        screens.assertOpened(done, HeartActivity.class);
    }

    // M18
    @Test
    public void theHeartSummaryTagsTheConditionsTheUserReported() {
        Store.User user = standIn.signIn("13800030009");
        // One answer text is stored in questionnaire 1 and one in questionnaire 16; the summary
        // should make one tag for each, with the tag from questionnaire 1 at index 0.
        screens.answerAll(user, 1, 7, "高血压");
        screens.answerAll(user, 16, 64, "心房颤动");
        HeartSummaryActivity summary = screens.open(HeartSummaryActivity.class, new Intent());
        ViewGroup tags = summary.findViewById(R.id.fb);

        // Tags are added after loading, so the child count is polled until both are there.
        StandInServer.await(() -> tags.getChildCount() == 2);
        assertEquals("高血压", ((android.widget.TextView) tags.getChildAt(0)).getText().toString());
        summary.findViewById(R.id.tv_af).performClick();
        Intent questionnaire = screens.assertOpened(summary, QuestionListProgressActivity.class);
        // tv_af starts questionnaire 18 and names HeartActivity in newAc.
        assertEquals(18L, questionnaire.getLongExtra("Questionnaire", -1));
        assertEquals(HeartActivity.class.getName(), questionnaire.getStringExtra("newAc"));
    }

    // M19
    @Test
    public void theHeartModuleShowsTheStoredAfPredictionAndOffersWhatIsStillOpen() {
        Store.User user = standIn.signIn("13800030010");
        screens.answer(user, 16, 61, "没有", 0);
        screens.answer(user, 18, 81, "没有变化", 2);
        // Questionnaires 16 and 18 are answered, and a result with afProbability 12.0 is stored
        // for 18. Its title and subTitle are what the ring is expected to show.
        screens.result(user, 18, "afProbability", 12.0, "title", "房颤风险：中", "subTitle", "建议定期监测心律");
        HeartActivity module = screens.open(HeartActivity.class, new Intent());

        StandInServer.await(() -> "房颤风险：中".equals(screens.text(module, R.id.tv_assess_title1)));
        assertEquals("建议定期监测心律", screens.text(module, R.id.tv_assess_title2));
        StandInServer.await(() -> screens.text(module, R.id.tv_title).startsWith("已完成心律风险评估"));
        View banner = module.findViewById(R.id.include_tips);
        StandInServer.await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("记录血压，了解心律与血压的关系", screens.text(banner, R.id.tv_title));

        banner.findViewById(R.id.tv_go).performClick();
        // The banner's tv_go leads to StartBPActivity.
        screens.assertOpened(module, StartBPActivity.class);
        module.findViewById(R.id.ll_assess).performClick();
        // ll_assess starts questionnaire 18 again even though it is already answered.
        assertEquals(18L, screens.assertOpened(module, QuestionListProgressActivity.class).getLongExtra("Questionnaire", -1));
        module.findViewById(R.id.iv_fun1).performClick();
        screens.choose(1);
        assertEquals(5, screens.assertOpened(module, GradeHistoryActivity.class).getIntExtra("type", 0));
    }

    // M19 (rule): without an AF assessment the ring shows the invitation
    @Test
    public void withoutAnAfAssessmentTheHeartModuleInvitesToOne() {
        standIn.signIn("13800030011");
        HeartActivity module = screens.open(HeartActivity.class, new Intent());

        // With nothing stored, the title, the ring texts and the tv_go label all show the
        // invitation instead of a result.
        StandInServer.await(() -> screens.text(module, R.id.tv_title).startsWith("您还没有评估心律风险"));
        StandInServer.await(() -> "房颤预测".equals(screens.text(module, R.id.tv_assess_title1)));
        assertEquals("免费预测您一年内房颤发生率", screens.text(module, R.id.tv_assess_title2));
        assertEquals("上传心电报告", screens.text(module, R.id.tv_go));
    }
}
