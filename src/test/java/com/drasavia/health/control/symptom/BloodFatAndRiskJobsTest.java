package com.drasavia.health.control.symptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.healthway.HealthWayActivity;
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity;
import com.drasavia.health.control.activity.symptom.GradeHistoryActivity;
import com.drasavia.health.control.activity.symptom.RiskProfileActivity;
import com.drasavia.health.control.activity.symptom.bf.BloodFatActivity;
import com.drasavia.health.control.activity.symptom.bf.StartBFActivity;
import com.drasavia.health.control.activity.symptom.bp.StartBPActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import healthserver.Store;

/** M8-M12: the blood-fat gate and module, the risk profile, a factor's popup and the grade history. */
@RunWith(RobolectricTestRunner.class)
public class BloodFatAndRiskJobsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * The server is handed over as a supplier, so standIn.server is read each time the helper uses
     * it rather than once when this field is initialised.
     */
    @Rule
    public ModuleScreens screens = new ModuleScreens(() -> standIn.server);

    /**
     * Set only by riskProfileOfBloodPressure and read back when the last saved answer is checked;
     * tests that sign in for themselves use a local variable of the same name instead.
     */
    private Store.User user;

    /**
     * Blood-pressure factors as the questionnaires were answered: smoking (question 3) and diabetes (question 7, with
     * hypertension) are risks, exercise (question 101) is not, snoring and salt are unanswered.
     */
    private RiskProfileActivity riskProfileOfBloodPressure() {
        // The same phone number serves every risk-profile test, so each of those tests rebuilds
        // the same answers from a fresh sign-in.
        user = standIn.signIn("13800020001");
        screens.answer(user, 1, 3, "目前吸烟", 2);
        screens.answerAll(user, 1, 7, "高血压", "糖尿病");
        screens.answer(user, 23, 101, "每周3次及以上", 3);
        // Type 3 is the value the blood-pressure module itself puts on the risk-profile intent.
        RiskProfileActivity profile = screens.open(RiskProfileActivity.class, new Intent().putExtra("type", 3));
        // The danger count reaching 2 (smoking and diabetes) shows that the answers have loaded;
        // without this wait the callers would read an empty list.
        StandInServer.await(() -> "2".equals(screens.text(profile, R.id.tv_statistics_2)));
        return profile;
    }

    /**
     * Builds a local timestamp a given number of days before now, so grade dates stay inside or
     * outside a time filter whatever day the test runs.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(day.getTime());
    }

    // M8
    @Test
    public void theBloodFatGateRunsTheBloodFatQuestionnaireThenTheModule() {
        standIn.signIn("13800020002");
        StartBFActivity gate = screens.open(StartBFActivity.class, new Intent());
        gate.findViewById(R.id.tv_go).performClick();

        // The gate hands over to questionnaire 2 and names the module as the next screen;
        // needGetUserInfo must be true.
        Intent questionnaire = screens.assertOpened(gate, QuestionListProgressActivity.class);
        assertEquals(2L, questionnaire.getLongExtra("Questionnaire", -1));
        assertEquals(BloodFatActivity.class.getName(), questionnaire.getStringExtra("newAc"));
        assertTrue(questionnaire.getBooleanExtra("needGetUserInfo", false));
        assertTrue(gate.isFinishing());
    }

    // M8 (rule): the gate's second button and its flag both lead straight to the module
    @Test
    public void theBloodFatGateOpensTheModuleDirectlyOrIsSkippedByItsFlag() {
        standIn.signIn("13800020003");
        StartBFActivity gate = screens.open(StartBFActivity.class, new Intent());
        gate.findViewById(R.id.tv_go2).performClick();
        screens.assertOpened(gate, BloodFatActivity.class);

        // With the blood-fat flag set the gate forwards straight to the module without any click
        // and finishes itself.
        screens.setFlags(info -> info.setBloodFatFlag(true));
        StartBFActivity skipped = screens.open(StartBFActivity.class, new Intent());
        screens.assertOpened(skipped, BloodFatActivity.class);
        assertTrue(skipped.isFinishing());
    }

    // M9
    @Test
    public void theBloodFatModuleShowsTheLatestLipidsTargetAndStoredGrade() {
        Store.User user = standIn.signIn("13800020004");
        // Two total-cholesterol readings (question2): 6.1 in February and 5.6 in March. The later
        // one, 5.6, is the value expected on screen, while question3 and question4 supply HDL 1.1
        // and LDL 3.8.
        standIn.form(user, 10, "2024-02-01 09:00", "question2", "6.1");
        standIn.form(user, 10, "2024-03-01 09:00", "question2", "5.6");
        standIn.form(user, 10, "2024-03-01 09:05", "question3", "1.1");
        standIn.form(user, 10, "2024-03-01 09:10", "question4", "3.8");
        screens.target(user, 1, "2.6");
        // Module 1 is the blood-fat type, the same number the module puts on the risk-profile and
        // grade-history intents below.
        screens.grade(user, 1, 2, "高危", 0, "2024-03-01 10:00").put("remark", "您的血脂风险为高危，请控制低密度脂蛋白胆固醇。");
        BloodFatActivity module = screens.open(BloodFatActivity.class, new Intent());

        StandInServer.await(() -> "5.6 mmol/l".equals(screens.text(module, R.id.tv_value_tc)));
        assertEquals("3.8 mmol/l", screens.text(module, R.id.tv_value_ldl));
        assertEquals("1.1 mmol/l", screens.text(module, R.id.tv_value_hdl));
        assertEquals("2.6 mmol/l", screens.text(module, R.id.tv_target));
        assertEquals("您的血脂风险为高危，请控制低密度脂蛋白胆固醇。", screens.text(module, R.id.tv_risk_report_value));

        module.findViewById(R.id.tv_reassess).performClick();
        Intent again = screens.assertOpened(module, QuestionListProgressActivity.class);
        assertEquals(2L, again.getLongExtra("Questionnaire", -1));
        module.findViewById(R.id.rl_danger).performClick();
        assertEquals(1, screens.assertOpened(module, RiskProfileActivity.class).getIntExtra("type", 0));
        module.findViewById(R.id.iv_fun1).performClick();
        // Index 1 of the chooser that iv_fun1 opens leads to the grade history of module 1.
        screens.choose(1);
        assertEquals(1, screens.assertOpened(module, GradeHistoryActivity.class).getIntExtra("type", 0));
    }

    // M9 (rule): lipids recorded but no grade stored yet: values show, the risk report reads 无
    @Test
    public void theBloodFatModuleWithoutAStoredGradeShowsNoRiskReport() {
        Store.User user = standIn.signIn("13800020005");
        standIn.form(user, 10, "2024-03-01 09:00", "question2", "4.2");
        BloodFatActivity module = screens.open(BloodFatActivity.class, new Intent());

        StandInServer.await(() -> "4.2 mmol/l".equals(screens.text(module, R.id.tv_value_tc)));
        // LDL was never recorded, yet it shows as 0.0 mmol/l rather than an empty field.
        assertEquals("0.0 mmol/l", screens.text(module, R.id.tv_value_ldl));
        assertEquals("无", screens.text(module, R.id.tv_risk_report_value));
        assertEquals(View.GONE, module.findViewById(R.id.rl_target).getVisibility());
    }

    // M10
    @Test
    public void theRiskProfileCountsFactorsByStatusAndOpensTheDangerTab() {
        RiskProfileActivity profile = riskProfileOfBloodPressure();
        RecyclerView list = profile.findViewById(R.id.rv);

        // Statistics 1, 2 and 3 hold the unknown, danger and no-risk counts: two unanswered
        // factors, two risks and one factor that is not a risk (exercise).
        assertEquals("2", screens.text(profile, R.id.tv_statistics_1));
        assertEquals("1", screens.text(profile, R.id.tv_statistics_3));
        assertEquals(2, list.getAdapter().getItemCount());
        // The factor chips are split between a left and a right column, so only their sum is fixed
        // at the two danger factors.
        assertEquals(2, ((ViewGroup) profile.findViewById(R.id.ll_symptom_left)).getChildCount()
                + ((ViewGroup) profile.findViewById(R.id.ll_symptom_right)).getChildCount());
        assertEquals("当前风险因素较多，建议健康生活", screens.text(profile, R.id.tv_tips));

        // Switching to the unknown tab again gives two rows, here snoring and salt.
        profile.findViewById(R.id.ll_choose_1).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        profile.findViewById(R.id.tv_tips_go).performClick();
        // The tip button opens the health-way screen with bgTimeId -1.
        assertEquals(-1, screens.assertOpened(profile, HealthWayActivity.class).getIntExtra("bgTimeId", 0));
    }

    // M11
    @Test
    public void aFactorsPopupShowsTheDiseasesTheUserReportedAndRetakesItsQuestionnaire() {
        RiskProfileActivity profile = riskProfileOfBloodPressure();
        RecyclerView list = profile.findViewById(R.id.rv);
        // Row 1 of the default danger tab is diabetes, the factor whose popup lists diseases.
        screens.row(list, 1).performClick(); // danger tab: 吸烟, 糖尿病 (jumpType 3)

        View popup = screens.popup();
        assertEquals("糖尿病", screens.text(popup, R.id.tv_title));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.ll_stream).getVisibility());
        // The two diseases answered together for question 7 appear in separate flow views,
        // diabetes in streamV1 and hypertension in streamV2.
        assertEquals("糖尿病", ((TextView) ((ViewGroup) popup.findViewById(R.id.streamV1)).getChildAt(0)).getText().toString());
        assertEquals("高血压", ((TextView) ((ViewGroup) popup.findViewById(R.id.streamV2)).getChildAt(0)).getText().toString());
        assertEquals("点击重新测试", screens.text(popup, R.id.tv_change));
        popup.findViewById(R.id.tv_change).performClick();
        // For this factor the popup's button retakes questionnaire 1, the one that holds question
        // 7.
        assertEquals(1L, screens.assertOpened(profile, QuestionListProgressActivity.class).getLongExtra("Questionnaire", -1));
    }

    // M11 (rule): "fix a record" asks the factor's own question again; the new answer changes the factor's status
    @Test
    public void fixingARecordAnswersTheQuestionAgainAndTheFactorFollows() {
        RiskProfileActivity profile = riskProfileOfBloodPressure();
        screens.row(profile.findViewById(R.id.rv), 0).performClick(); // danger tab: 吸烟, jumpType 1
        View factor = screens.popup();
        assertEquals("吸烟", screens.text(factor, R.id.tv_title));
        assertEquals(profile.getString(R.string.incorrect_records_click_edit), screens.text(factor, R.id.tv_change));

        factor.findViewById(R.id.tv_change).performClick();
        // The factor popup is replaced by a question popup, so the test waits until the newest
        // shown window differs from the factor's.
        StandInServer.await(() -> screens.popup() != factor);
        View question = screens.popup();
        assertEquals("您目前是否吸烟？", screens.text(question, R.id.tv_question));
        ModuleScreens.withText(question, "已戒烟").performClick();

        // Quitting smoking moves the factor from danger to no risk: the danger count goes from 2
        // to 1 and the no-risk count from 1 to 2.
        StandInServer.await(() -> "1".equals(screens.text(profile, R.id.tv_statistics_2)));
        assertEquals("2", screens.text(profile, R.id.tv_statistics_3));
        // The newest stored answer must be for question 3 alone, with the single new choice.
        Map<String, Object> saved = user.list("answers").get(user.list("answers").size() - 1);
        assertEquals(3L, ((Number) saved.get("questionPid")).longValue());
        assertEquals(Collections.singletonList("已戒烟"), saved.get("answerContents"));
    }

    // M11 (rule): a measurement factor's button leads to its module
    @Test
    public void aMeasurementFactorsPopupLeadsToItsModule() {
        RiskProfileActivity profile = riskProfileOfBloodPressure();
        profile.findViewById(R.id.ll_choose_1).performClick();
        // Row 1 of the unknown tab is salt, whose popup points to blood-pressure management.
        screens.row(profile.findViewById(R.id.rv), 1).performClick(); // unknown tab: 打鼾, 口味偏咸 (jumpType 2 to module 3)

        View popup = screens.popup();
        assertEquals("口味偏咸", screens.text(popup, R.id.tv_title));
        assertEquals("去" + profile.getString(R.string.blood_pressure) + "管理", screens.text(popup, R.id.tv_change));
        popup.findViewById(R.id.tv_change).performClick();
        screens.assertOpened(profile, StartBPActivity.class);
    }

    // M12
    @Test
    public void theGradeHistoryListsTheModulesGradesAndFiltersByTime() {
        Store.User user = standIn.signIn("13800020006");
        // Of the three grades, two belong to module 1 and one to module 6, so the history of type
        // 1 lists two rows. The fourth argument, 2 or 0, decides whether a row reads 报告分级 or 系统分级.
        screens.grade(user, 1, 1, "中危", 0, daysAgo(800));
        screens.grade(user, 1, 2, "高危", 2, daysAgo(10));
        screens.grade(user, 6, 1, "轻度", 0, daysAgo(5));
        GradeHistoryActivity history = screens.open(GradeHistoryActivity.class, new Intent().putExtra("type", 1));
        RecyclerView list = history.findViewById(R.id.rv);

        // The 800-day-old grade is in the unfiltered list, so no time filter applies when the
        // history opens.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("血脂历史分级", screens.text(history, R.id.tv_back));
        assertEquals("高危", screens.rowText(list, 0, R.id.tv_title));
        assertEquals("报告分级", screens.rowText(list, 0, R.id.tv_type));
        assertEquals("系统分级", screens.rowText(list, 1, R.id.tv_type));

        history.findViewById(R.id.tv_time).performClick();
        // Only the 10-day-old module-1 grade falls inside three months, leaving one row.
        screens.choose(3); // 过去三个月
        StandInServer.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("过去三个月", screens.text(history, R.id.tv_time));
        assertEquals("高危", screens.rowText(list, 0, R.id.tv_title));
    }
}
