package com.drasavia.health.control.symptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.mydata.entry.EntryDataOneActivity;
import com.drasavia.health.control.activity.mydata.entry.EntryDataTwoActivity;
import com.drasavia.health.control.activity.mydata.symptom.DataBloodPressureActivity;
import com.drasavia.health.control.activity.symptom.RiskProfileActivity;
import com.drasavia.health.control.activity.symptom.bf.BFHistoryActivity;
import com.drasavia.health.control.activity.symptom.bmi.BMIActivity;
import com.drasavia.health.control.activity.symptom.bmi.BMIHistoryActivity;
import com.drasavia.health.control.activity.symptom.bmi.StartBMIActivity;
import com.drasavia.health.control.activity.symptom.bp.BPHistoryActivity;
import com.drasavia.health.control.activity.symptom.bp.BloodPressureActivity;
import com.drasavia.health.control.activity.symptom.bp.StartBPActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import healthserver.Store;

/** M1-M7: the blood-pressure and weight gates, modules and histories against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureAndWeightJobsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * Passed as a supplier so standIn.server is read whenever the helper needs it, not at field
     * initialisation.
     */
    @Rule
    public ModuleScreens screens = new ModuleScreens(() -> standIn.server);

    // M1
    @Test
    public void theBpGateOffersToRecordAPressureOrOpenTheModule() {
        standIn.signIn("13800010001");
        StartBPActivity gate = screens.open(StartBPActivity.class, new Intent());
        gate.findViewById(R.id.tv_go).performClick();

        // Recording a pressure opens the second entry screen with pageType 0 and entryType 0, and
        // the gate finishes behind it.
        Intent entry = screens.assertOpened(gate, EntryDataTwoActivity.class);
        assertEquals(0, entry.getIntExtra("pageType", -1));
        assertEquals(0, entry.getIntExtra("entryType", -1));
        assertTrue(gate.isFinishing());
    }

    // M1 (rule): once a pressure was recorded the gate is skipped
    @Test
    public void theBpGateIsSkippedOnceBloodPressureWasRecorded() {
        standIn.signIn("13800010002");
        // Once the blood-pressure flag is set, the gate forwards to the module on opening without
        // any click.
        screens.setFlags(info -> info.setBloodPressureFlag(true));
        StartBPActivity gate = screens.open(StartBPActivity.class, new Intent());

        screens.assertOpened(gate, BloodPressureActivity.class);
        assertTrue(gate.isFinishing());
    }

    // M2
    @Test
    public void theBpModuleShowsTheLatestReadingItsStoredGradeAndTheRiskFactors() {
        Store.User user = standIn.signIn("13800010003");
        standIn.form(user, 6, "2024-03-02 08:00", "question1", 118, "question2", 76); // the same minute: the later one is the latest
        Map<String, Object> latest = standIn.form(user, 6, "2024-03-02 08:00", "question1", 152, "question2", 96);
        // The grade is tied to the 152/96 form, the one the module shows as latest, so its report
        // text appears.
        screens.gradeOf(user, 3, latest, 2, "高血压1级", "您的血压达到高血压1级，请坚持生活方式干预。");
        screens.answer(user, 1, 3, "目前吸烟", 2); // smoking: a risk factor of blood pressure
        BloodPressureActivity module = screens.open(BloodPressureActivity.class, new Intent());

        StandInServer.await(() -> "152mmHg".equals(screens.text(module, R.id.tv_value_body_high_pressure)));
        assertEquals("96mmHg", screens.text(module, R.id.tv_value_low_pressure));
        assertEquals("2024-03-02 08:00", screens.text(module, R.id.tv_time));
        assertEquals("您的血压达到高血压1级，请坚持生活方式干预。", screens.text(module, R.id.tv_risk_report_value));
        // The single smoking answer counts as one risk factor; the count loads separately from the
        // reading, hence its own wait.
        StandInServer.await(() -> "有1个危险因素".equals(screens.text(module, R.id.tv_danger1)));
        StandInServer.await(() -> module.findViewById(R.id.ll_health_plan).getVisibility() == View.VISIBLE);
        assertEquals("控制血压，从减少食盐开始", screens.text(module, R.id.tv_tips1));

        module.findViewById(R.id.tv_history).performClick();
        screens.assertOpened(module, DataBloodPressureActivity.class);
        module.findViewById(R.id.rl_danger).performClick();
        assertEquals(3, screens.assertOpened(module, RiskProfileActivity.class).getIntExtra("type", 0));
        module.findViewById(R.id.iv_fun1).performClick();
        // Index 0 of the chooser behind iv_fun1 leads to the blood-pressure history.
        screens.choose(0);
        screens.assertOpened(module, BPHistoryActivity.class);
    }

    // M2 (rule): a reading the server has not graded shows no risk report; a target shows only once set
    @Test
    public void anUngradedReadingShowsNoRiskReportAndTheTargetRowOnlyOnceSet() {
        Store.User user = standIn.signIn("13800010004");
        Map<String, Object> older = standIn.form(user, 6, "2024-03-01 08:00", "question1", 150, "question2", 95);
        // Only the older 150/95 reading is graded. The newer 128/82 reading is the one the module
        // shows, so its risk report reads 无 even though a grade exists.
        screens.gradeOf(user, 3, older, 2, "高血压1级", "您的血压达到高血压1级。");
        standIn.form(user, 6, "2024-03-02 08:00", "question1", 128, "question2", 82);
        BloodPressureActivity withoutTarget = screens.open(BloodPressureActivity.class, new Intent());
        StandInServer.await(() -> "128mmHg".equals(screens.text(withoutTarget, R.id.tv_value_body_high_pressure)));
        assertEquals("无", screens.text(withoutTarget, R.id.tv_risk_report_value));
        assertEquals(View.GONE, withoutTarget.findViewById(R.id.rl_target).getVisibility());

        // The target is stored after the first screen has loaded, so a second module screen is
        // opened to pick it up.
        screens.target(user, 8, "130/80");
        BloodPressureActivity withTarget = screens.open(BloodPressureActivity.class, new Intent());
        StandInServer.await(() -> "130/80".equals(screens.text(withTarget, R.id.tv_target)));
        assertEquals(View.VISIBLE, withTarget.findViewById(R.id.rl_target).getVisibility());
    }

    // M3
    @Test
    public void theBpHistoryPagesThroughEveryReadingWithItsStoredGrade() {
        Store.User user = standIn.signIn("13800010005");
        for (int day = 1; day <= 25; day++) {
            // Twenty-five daily readings: only day 25 is high (165) and graded.
            Map<String, Object> form = standIn.form(user, 6, String.format("2024-01-%02d 08:00", day), "question1", day == 25 ? 165 : 115, "question2", 75);
            if (day == 25) screens.gradeOf(user, 3, form, 3, "高血压2级", "");
        }
        BPHistoryActivity history = screens.open(BPHistoryActivity.class, new Intent());
        RecyclerView list = history.findViewById(R.id.rv);
        // Row 0 is day 25 with its grade and row 1 is day 24, so the first page holds 20 of the 25
        // readings, newest first.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("高血压2级", screens.rowText(list, 0, R.id.tv_grade));
        assertEquals("", screens.rowText(list, 1, R.id.tv_grade)); // not graded

        // Pulling to load more fetches the remaining 5 readings.
        screens.loadMore(history.findViewById(R.id.srfl));
        StandInServer.await(() -> list.getAdapter().getItemCount() == 25);
    }

    // M4: the orphan "blood-fat history" lists the blood-pressure grades (known slip, kept)
    @Test
    public void theBloodFatHistoryListsTheBpGradesItIsWiredTo() {
        Store.User user = standIn.signIn("13800010006");
        // The grade is stored for blood-pressure type 3 on a type-6 form, and this history screen
        // lists it.
        screens.gradeOf(user, 3, standIn.form(user, 6, "2024-03-02 08:00", "question1", 142, "question2", 85), 2, "高血压1级", "");
        BFHistoryActivity history = screens.open(BFHistoryActivity.class, new Intent());
        RecyclerView list = history.findViewById(R.id.rv);

        StandInServer.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("高血压1级", screens.rowText(list, 0, R.id.tv_grade));
    }

    // M5
    @Test
    public void theWeightGateOpensTheWeightModuleOrIsSkippedByItsFlag() {
        standIn.signIn("13800010007");
        StartBMIActivity gate = screens.open(StartBMIActivity.class, new Intent());
        gate.findViewById(R.id.tv_go).performClick();
        screens.assertOpened(gate, BMIActivity.class);

        // Once the weight flag is set, the gate forwards to the weight module without a click and
        // finishes.
        screens.setFlags(info -> info.setBmiFlag(true));
        StartBMIActivity skipped = screens.open(StartBMIActivity.class, new Intent());
        screens.assertOpened(skipped, BMIActivity.class);
        assertTrue(skipped.isFinishing());
    }

    // M6
    @Test
    public void theWeightModuleShowsTheLatestWeightBmiStoredGradeAndASuggestedTarget() {
        Store.User user = standIn.signIn("13800010008");
        standIn.form(user, 7, "2024-03-01 07:00", "question1", "170");
        standIn.form(user, 7, "2024-03-02 07:00", "question2", "80.0");
        // The graded 72.0 kg reading on 03-09 is newer than the 80.0 kg one, so its weight and
        // grade are the ones shown.
        screens.gradeOf(user, 4, standIn.form(user, 7, "2024-03-09 07:00", "question2", "72.0"), 1, "体重正常", "您的体重在正常范围内。");
        BMIActivity module = screens.open(BMIActivity.class, new Intent());

        StandInServer.await(() -> "72.0kg".equals(screens.text(module, R.id.tv_value_body_weight)));
        assertEquals("170.0cm", screens.text(module, R.id.tv_value_height));
        // 72.0 / 1.70² = 24.91, shown as 24.9.
        assertEquals("24.9", screens.text(module, R.id.tv_value_bmi));
        assertEquals("体重正常", screens.text(module, R.id.tv_body_weight_grade));
        assertEquals("您的体重在正常范围内。", screens.text(module, R.id.tv_risk_report_value));
        // the upper end of the normal weight range for 170 cm, as the weight entry screen shows it
        assertEquals("建议您体重控制到72.0kg左右最健康", screens.text(module, R.id.tv_weight_set_target_text));

        module.findViewById(R.id.tv_record_body_weight).performClick();
        Intent entry = screens.assertOpened(module, EntryDataOneActivity.class);
        assertEquals(0, entry.getIntExtra("pageType", -1));
        assertEquals(0, entry.getIntExtra("entryType", -1));
        module.findViewById(R.id.iv_fun1).performClick();
        // Index 2 of the chooser behind iv_fun1 leads to the weight history.
        screens.choose(2);
        screens.assertOpened(module, BMIHistoryActivity.class);
    }

    // M6 (rule): a weight target the user set replaces the suggestion; an ungraded weight shows no grade
    @Test
    public void aWeightTargetHidesTheSuggestionAndAnUngradedWeightShowsNoGrade() {
        Store.User user = standIn.signIn("13800010009");
        // Height taken from the user's info here; 70.0 / 1.60² = 27.34 gives the BMI 27.3.
        user.info.put("height", 160.0);
        standIn.form(user, 7, "2024-03-09 07:00", "question2", "70.0");
        screens.target(user, 5, "60");
        BMIActivity module = screens.open(BMIActivity.class, new Intent());

        // The target "60" is shown as stored, without a decimal.
        StandInServer.await(() -> "60kg".equals(screens.text(module, R.id.tv_value_body_weight_target)));
        assertEquals("27.3", screens.text(module, R.id.tv_value_bmi));
        // Unlike the blood-pressure module, an ungraded weight leaves grade and report empty
        // instead of 无.
        assertEquals("", screens.text(module, R.id.tv_body_weight_grade));
        assertEquals("", screens.text(module, R.id.tv_risk_report_value));
        assertEquals(View.GONE, module.findViewById(R.id.ll_target_weight).getVisibility());
    }

    // M7
    @Test
    public void theBmiHistoryListsEveryWeightWithItsStoredGrade() {
        Store.User user = standIn.signIn("13800010010");
        user.info.put("height", 175.0);
        screens.gradeOf(user, 4, standIn.form(user, 7, "2024-03-01 07:00", "question2", "95.0"), 3, "肥胖", "");
        standIn.form(user, 7, "2024-03-08 07:00", "question2", "90.0");
        BMIHistoryActivity history = screens.open(BMIHistoryActivity.class, new Intent());
        RecyclerView list = history.findViewById(R.id.rv);

        // The 90.0 kg reading is newer, so it is row 0 and ungraded, while the graded 95.0 kg
        // reading is row 1.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("体重90.0kg", screens.rowText(list, 0, R.id.tv_weight));
        assertEquals("", screens.rowText(list, 0, R.id.tv_grade)); // not graded
        assertEquals("肥胖", screens.rowText(list, 1, R.id.tv_grade));
    }
}
