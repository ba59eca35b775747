package com.drasavia.health.control.symptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.MainHealthWayActivity;
import com.drasavia.health.control.activity.cvd.CVDFirstActivity;
import com.drasavia.health.control.activity.cvd.CVDResultActivity;
import com.drasavia.health.control.activity.drug.MedicationActivity;
import com.drasavia.health.control.activity.drug.SeeADoctorActivity;
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity;
import com.drasavia.health.control.adapter.MedicineChoosedRvAdapter;
import com.drasavia.health.control.base.ContainerActivity;
import com.drasavia.health.control.data.HomeDataBean;
import com.drasavia.health.control.fragment.oldmain.HealthTreeFragment;
import com.drasavia.health.control.fragment.oldmain.HumanBodyFragment;
import com.drasavia.health.control.utils.eventbus.ETagUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import healthserver.Store;

/** M33-M38: the CVD intro and result, the drug plan and prescription, the old main pages. */
@RunWith(RobolectricTestRunner.class)
public class CvdDrugAndOldMainJobsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * The supplier defers reading standIn.server until the helper uses it.
     */
    @Rule
    public ModuleScreens screens = new ModuleScreens(() -> standIn.server);

    /** A CVD result the server stored for the user. */
    private static void cvdResult(Store.User user) {
        // A linked map keeps the fields in insertion order; the two meddle types in meddleTypeList
        // are what make two intervention rows appear.
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("pid", 9001L);
        result.put("userPid", user.pid);
        result.put("heartAge", 52);
        result.put("noDiseaseYears", 20.5);
        result.put("tenYearNoDeath", 8.3);
        result.put("interventionChange", 1.5);
        result.put("meddleTypeList", Arrays.asList(1, 3));
        result.put("createTime", "2024-03-02 10:00:00");
        user.list("cvdResults").add(result);
    }

    private static Fragment hosted(FragmentActivity host) {
        // Running the main looper lets the container's pending fragment transaction complete;
        // before that, findFragmentById could find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    // M33
    @Test
    public void theCvdIntroRunsTheCvdQuestionnaireOrShowsTheResult() {
        standIn.signIn("13800050001");
        CVDFirstActivity intro = screens.open(CVDFirstActivity.class, new Intent());
        intro.findViewById(R.id.tv_go).performClick();
        Intent questionnaire = screens.assertOpened(intro, QuestionListProgressActivity.class);
        // The intro hands over to questionnaire 1 and names the result screen as the next one.
        assertEquals(1L, questionnaire.getLongExtra("Questionnaire", -1));
        assertEquals(CVDResultActivity.class.getName(), questionnaire.getStringExtra("newAc"));

        CVDFirstActivity later = screens.open(CVDFirstActivity.class, new Intent());
        // A second intro is opened because the first one has already left; its cancel button goes
        // straight to the result and finishes.
        later.findViewById(R.id.tv_cancel).performClick();
        screens.assertOpened(later, CVDResultActivity.class);
        assertTrue(later.isFinishing());
    }

    // M34
    @Test
    public void theCvdResultShowsTheStoredResultAndItsInterventions() {
        Store.User user = standIn.signIn("13800050002");
        cvdResult(user);
        CVDResultActivity result = screens.open(CVDResultActivity.class, new Intent());
        ViewGroup factors = result.findViewById(R.id.ll_factor);

        // Waits for both intervention rows and the retest text, which show that the stored result
        // has loaded.
        StandInServer.await(() -> factors.getChildCount() == 2);
        StandInServer.await(() -> "点击重新测试".equals(screens.text(result, R.id.tv_test_agin)));
        // Advancing the looper clock three seconds lets delayed updates of the figures run before
        // they are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("52", screens.text(result, R.id.tv_heart_age));
        assertEquals("20.5", screens.text(result, R.id.tv_no_cvd));
        assertEquals("8.3", screens.text(result, R.id.tv_ten_years_risk));
        assertEquals(result.getString(R.string.quit_smoking), screens.text(factors.getChildAt(0), R.id.tv_option));

        ((Switch) factors.getChildAt(0).findViewById(R.id.switch_bt)).setChecked(true);
        // After the first intervention is switched on, the clock is advanced one second and the
        // heart age must still read 52.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandInServer.await(() -> "52".equals(screens.text(result, R.id.tv_heart_age)));
        result.findViewById(R.id.tv_test_agin).performClick();
        assertEquals(1L, screens.assertOpened(result, QuestionListProgressActivity.class).getLongExtra("Questionnaire", -1));
    }

    // M34 (rule): before any result the screen invites to the test and offers no interventions
    @Test
    public void withoutAStoredResultTheCvdScreenInvitesToTheTest() {
        standIn.signIn("13800050003");
        CVDResultActivity result = screens.open(CVDResultActivity.class, new Intent());

        StandInServer.await(() -> "点击测试您的心脑血管风险".equals(screens.text(result, R.id.tv_test_agin)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With no stored result the heart age reads 0 and no intervention rows are added.
        assertEquals("0", screens.text(result, R.id.tv_heart_age));
        assertEquals(0, ((ViewGroup) result.findViewById(R.id.ll_factor)).getChildCount());
    }

    // M35
    @Test
    public void theMedicationPlanListsWhatTheDoctorPrescribed() {
        Store.User patient = standIn.signIn("13800050004");
        Map<String, Object> prescription = new LinkedHashMap<>();
        prescription.put("pid", 9002L);
        prescription.put("advice", "饭后服用");
        prescription.put("drugsNameList", Arrays.asList("阿司匹林肠溶片", "阿托伐他汀钙片"));
        prescription.put("doctorPid", 5001L);
        prescription.put("createTime", "2024-03-02 10:00:00");
        patient.list("prescriptions").add(prescription);
        MedicationActivity plan = screens.open(MedicationActivity.class, new Intent());
        RecyclerView list = plan.findViewById(R.id.rv);

        // One row per name in drugsNameList; the advice and doctor fields do not add rows.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("阿司匹林肠溶片", screens.rowText(list, 0, R.id.tv_drug_name));
        assertEquals("用药", screens.text(plan, R.id.tv_back));
    }

    private SeeADoctorActivity prescribe(Store.User patient) {
        // Grants the camera, storage and phone-state permissions on the application before the
        // doctor's form opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        return screens.open(SeeADoctorActivity.class, new Intent().putExtra("patientPid", patient.pid));
    }

    // M36
    @Test
    public void aDoctorPrescribesDrugsAndAdviceToAPatient() {
        standIn.signIn("13800050005");
        // The patient is only created in the store, never signed in; the signed-in user is the one
        // who writes the prescription.
        Store.User patient = standIn.server.store.newUser("13800050006");
        SeeADoctorActivity form = prescribe(patient);
        ((EditText) form.findViewById(R.id.et_drug)).setText("阿司匹林肠溶片");
        form.findViewById(R.id.iv_drug_ok).performClick();
        // Each tap on the confirm icon adds the typed drug as one row.
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.rv_choosed_drug)).getAdapter().getItemCount());
        ((EditText) form.findViewById(R.id.et_content)).setText("低盐饮食，规律服药");
        form.findViewById(R.id.bt_up).performClick();

        // Sending ends with the form finishing and the toast 开药成功, after which exactly one
        // prescription with the drug and the advice is on the patient's list.
        StandInServer.await(form::isFinishing);
        assertEquals("开药成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> stored = patient.list("prescriptions");
        assertEquals(1, stored.size());
        assertEquals(Arrays.asList("阿司匹林肠溶片"), stored.get(0).get("drugsNameList"));
        assertEquals("低盐饮食，规律服药", stored.get(0).get("advice"));
    }

    // M36: two drugs removed right one after the other are the two that were tapped
    @Test
    public void removingTwoDrugsInARowRemovesTheTappedOnes() {
        standIn.signIn("13800050031");
        SeeADoctorActivity form = prescribe(standIn.server.store.newUser("13800050032"));
        for (String drug : new String[] {"阿司匹林肠溶片", "氨氯地平片", "二甲双胍片"}) {
            ((EditText) form.findViewById(R.id.et_drug)).setText(drug);
            form.findViewById(R.id.iv_drug_ok).performClick();
        }
        RecyclerView list = form.findViewById(R.id.rv_choosed_drug);
        // Measuring and laying out a tall enough list creates view holders for all three rows, so
        // positions 0 and 2 can be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View newest = list.findViewHolderForAdapterPosition(0).itemView, oldest = list.findViewHolderForAdapterPosition(2).itemView;
        newest.findViewById(R.id.iv_remove).performClick();
        oldest.findViewById(R.id.iv_remove).performClick(); // before the list is laid out again
        // With three drugs added, removing the rows at positions 0 and 2 must leave only the
        // middle drug, 氨氯地平片.
        assertEquals(Arrays.asList("氨氯地平片"), ((MedicineChoosedRvAdapter) list.getAdapter()).getData());
    }

    // M36 (rule): an empty prescription is refused before anything is sent
    @Test
    public void anEmptyPrescriptionIsRefused() {
        standIn.signIn("13800050007");
        Store.User patient = standIn.server.store.newUser("13800050008");
        SeeADoctorActivity form = prescribe(patient);
        // Sending with no drug and no advice opens an alert dialog instead of a request.
        form.findViewById(R.id.bt_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message);
        assertEquals("请输入药品或者健康建议，若有处方单建议拍照上传。", message.getText().toString());
        // The patient's prescription list stays empty.
        assertTrue(patient.list("prescriptions").isEmpty());
    }

    // M37
    @Test
    public void theHealthTreePutsTheWorstGradedDiseaseFirstAndOpensItsGrade() {
        Store.User user = standIn.signIn("13800050009");
        // A module-3 grade with a target percentage of 40 becomes the tree's first card, with its
        // progress bar visible.
        screens.grade(user, 3, 2, "高血压1级", 0, "2024-03-02 10:00:00").put("targetPercentage", "40");
        ContainerActivity host = screens.open(ContainerActivity.class, new Intent().putExtra("frag", HealthTreeFragment.class.getName()));
        View tree = hosted(host).requireView();
        // The user-info event is posted after the fragment's view exists; the tree is then awaited
        // until its first card shows the grade.
        EventBus.getDefault().post(new ETagUserInfo(7203));

        View first = tree.findViewById(R.id.ll_include_1);
        StandInServer.await(() -> "高血压1级".equals(screens.text(first, R.id.tv_title)));
        assertEquals(View.VISIBLE, first.findViewById(R.id.pb).getVisibility());
        first.performClick();
        // The expected screen is the grade package's BloodPressureActivity, not the blood-pressure
        // module screen that has the same simple name.
        screens.assertOpened(host, com.drasavia.health.control.activity.grade.BloodPressureActivity.class);
    }

    // M38
    @Test
    public void theHumanBodyPageCountsUpTheCvdSummaryAndOpensTheResult() {
        standIn.signIn("13800050010");
        ContainerActivity host = screens.open(ContainerActivity.class, new Intent().putExtra("frag", HumanBodyFragment.class.getName()));
        HumanBodyFragment body = (HumanBodyFragment) hosted(host);
        // Three organ entries of types 1, 2 and 3 carry 52, 20.5 and 8.3, which the page shows as
        // heart age, disease-free years and ten-year risk.
        HomeDataBean data = new com.google.gson.Gson().fromJson("{\"organInfoVoList\":["
                + "{\"organType\":1,\"parameter\":\"52\",\"organPath\":\"\",\"state\":1},"
                + "{\"organType\":2,\"parameter\":\"20.5\",\"organPath\":\"\",\"state\":1},"
                + "{\"organType\":3,\"parameter\":\"8.3\",\"organPath\":\"\",\"state\":1}]}", HomeDataBean.class);
        body.setData(data);
        // Advances the clock three seconds so that delayed updates of the three figures have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View page = body.requireView();
        assertEquals("52", screens.text(page, R.id.tv_heart_age));
        assertEquals("20.5", screens.text(page, R.id.tv_no_cvd));
        assertEquals("8.3", screens.text(page, R.id.tv_ten_years_risk));
        // The ten-year risk figure opens the CVD result, while the heart-age figure opens the main
        // health-way screen.
        page.findViewById(R.id.tv_ten_years_risk).performClick();
        screens.assertOpened(host, CVDResultActivity.class);
        page.findViewById(R.id.tv_heart_age).performClick();
        screens.assertOpened(host, MainHealthWayActivity.class);
    }
}
