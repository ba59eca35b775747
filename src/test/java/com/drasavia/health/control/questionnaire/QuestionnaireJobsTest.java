package com.drasavia.health.control.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.aiaf.AiAFQuestionOneActivity;
import com.drasavia.health.control.activity.cvd.CVDFirstActivity;
import com.drasavia.health.control.activity.cvd.CVDResultActivity;
import com.drasavia.health.control.activity.healthway.LowRiskResultActivity;
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity;
import com.drasavia.health.control.activity.questionnaire.SupplementQActivity;
import com.drasavia.health.control.activity.symptom.heart.HeartSummaryActivity;
import com.drasavia.health.control.activity.symptom.sleep.SleepActivity;
import com.drasavia.health.control.activity.symptom.sport.SportActivity;
import com.drasavia.health.control.utils.view.ruler.RuleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import healthserver.Store;

/** The questionnaire jobs (G18-G20) through the app's screens and presenters, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireJobsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    /** The wizard as a caller starts it (the extras of QuestionListProgressActivity.goIntent), first question shown. */
    private QuestionListProgressActivity wizard(Intent intent) {
        QuestionListProgressActivity screen = open(QuestionListProgressActivity.class, intent);
        StandInServer.await(() -> !question(screen).isEmpty() || screen.isFinishing());
        return screen;
    }

    private QuestionListProgressActivity wizard(long questionnaire, String newAc) {
        return wizard(new Intent().putExtra("Questionnaire", questionnaire).putExtra("newAc", newAc)
                .putExtra("nextQuestionnairePid", -1L).putExtra("aiAfWarnPid", -1L).putExtra("needGetUserInfo", false));
    }

    private static String question(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_question)).getText().toString();
    }

    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the option (or button) with this text in the wizard's answer area. */
    private static void tap(Activity screen, String text) {
        TextView view = find(screen.findViewById(R.id.fl_options), text);
        assertNotNull("no \"" + text + "\" on " + question(screen), view);
        view.performClick();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void ruler(Activity screen, float value) {
        ((RuleView) screen.findViewById(R.id.ruleView)).setCurrentValue(value);
        tap(screen, R.id.tv_ok);
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void assertOpened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** The user's latest saved answer to a question: its answer contents. */
    @SuppressWarnings("unchecked")
    private static List<String> saved(Store.User user, long questionPid) {
        List<String> contents = null;
        for (Map<String, Object> record : user.list("answers")) {
            if (((Number) record.get("questionPid")).longValue() == questionPid) contents = (List<String>) record.get("answerContents");
        }
        return contents;
    }

    private static Map<String, Object> latest(Store.User user, long questionPid) {
        Map<String, Object> found = null;
        for (Map<String, Object> record : user.list("answers")) {
            if (((Number) record.get("questionPid")).longValue() == questionPid) found = record;
        }
        return found;
    }

    /** A question the user skipped in questionnaire qn, as the wizard saves it (the question's default, needSupplement 1). */
    private static void skipped(Store.User user, long qn, long questionPid) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("pid", 900000L + questionPid);
        record.put("userPid", user.pid);
        record.put("questionnairePid", qn);
        record.put("questionPid", questionPid);
        record.put("aiAfWarnPid", 0L);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("answerContent", "不清楚");
        entry.put("questionPid", questionPid);
        entry.put("answerValue", -1);
        entry.put("createTime", "2024-05-01 10:00");
        record.put("answerContentJson", new ArrayList<>(Arrays.asList(entry)));
        record.put("answerContents", new ArrayList<>(Arrays.asList("不清楚")));
        record.put("answerValues", new ArrayList<>(Arrays.asList(-1)));
        record.put("optionPid", "");
        record.put("needSupplement", 1);
        record.put("type", 0);
        record.put("createTime", "2024-05-01 10:00:00");
        user.list("answers").add(record);
    }

    // ---- G18: the questionnaire wizard ----

    /** G18: CVD start screen -> every question type of questionnaire 1, a skip, the result panel, then the CVD result. */
    @Test
    public void cvdQuestionnaireRunsFromTheStartScreenToTheResult() throws InterruptedException {
        Store.User user = standIn.signIn("13800005001");
        CVDFirstActivity start = open(CVDFirstActivity.class, new Intent());
        tap(start, R.id.tv_go);
        Intent intent = shadowOf(start).getNextStartedActivity();
        QuestionListProgressActivity screen = wizard(intent);
        assertEquals("心血管风险评估", ((TextView) screen.findViewById(R.id.tv_back)).getText().toString());

        assertEquals("您的出生日期是？", question(screen));
        assertFalse(shown(screen, R.id.tv_back_question)); // no way back from the first question
        tap(screen, R.id.tv_ok);                            // date picker, opened on 1970-01-01
        tap(screen, "男");
        tap(screen, "目前吸烟");                            // shows the hidden follow-up question
        assertEquals("您平均每天吸烟多少支？", question(screen));
        ruler(screen, 20);
        assertEquals("您最近一次测量的收缩压（高压）是多少？", question(screen));
        tap(screen, R.id.tv_leapfrog);                      // skip: saved as "不清楚", to be supplied later
        assertTrue(shown(screen, R.id.tv_question_explanation));
        ruler(screen, 5.2f);
        tap(screen, "高血压");
        tap(screen, "糖尿病");
        tap(screen, R.id.tv_ok);
        tap(screen, R.id.tv_ok);                            // free text left empty
        assertEquals(screen.getString(R.string.ple_fill_in_data), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_input_text)).setText("偶尔头晕");
        Thread.sleep(600); // taps within 500 ms of the last one are ignored
        tap(screen, R.id.tv_ok);

        StandInServer.await(() -> shown(screen, R.id.ll_result));
        assertEquals("评估已完成", ((TextView) screen.findViewById(R.id.tv_result1)).getText().toString());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ll_quote_child)).getChildCount());
        tap(screen, R.id.tv_result_close);
        assertOpened(screen, CVDResultActivity.class);
        assertEquals(screen.getString(R.string.submitted_data), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        assertEquals(Arrays.asList("1970-01-01"), saved(user, 1));
        assertEquals(Arrays.asList("男"), saved(user, 2));
        assertEquals(Arrays.asList("20.0"), saved(user, 4));
        assertEquals(Arrays.asList("不清楚"), saved(user, 5));
        assertEquals(1, latest(user, 5).get("needSupplement"));
        assertEquals(Arrays.asList("5.2"), saved(user, 6));
        assertEquals(Arrays.asList("高血压", "糖尿病"), saved(user, 7));
        assertEquals(Arrays.asList("偶尔头晕"), saved(user, 8));
        assertEquals(8, user.list("answers").size());
    }

    /** G18: back returns to the previous question and undoes what its answer showed. */
    @Test
    public void backUndoesTheQuestionAChoiceShowed() {
        Store.User user = standIn.signIn("13800005002");
        QuestionListProgressActivity screen = wizard(1, CVDResultActivity.class.getName());
        tap(screen, R.id.tv_ok);
        tap(screen, "女");
        tap(screen, "目前吸烟");
        assertEquals("您平均每天吸烟多少支？", question(screen));

        tap(screen, R.id.tv_back_question);
        assertEquals("您目前是否吸烟？", question(screen));
        tap(screen, "从不吸烟");
        assertEquals("您最近一次测量的收缩压（高压）是多少？", question(screen));
        tap(screen, R.id.tv_back_question);
        tap(screen, "已戒烟");                            // the hidden question stays hidden
        assertEquals("您最近一次测量的收缩压（高压）是多少？", question(screen));
        ruler(screen, 135);
        ruler(screen, 4.8f);
        tap(screen, "以上都没有");
        tap(screen, R.id.tv_ok);
        tap(screen, R.id.tv_leapfrog);

        StandInServer.await(() -> shown(screen, R.id.ll_result));
        assertNull(saved(user, 4));
        assertEquals(Arrays.asList("已戒烟"), saved(user, 3));
        assertEquals(Arrays.asList("135.0"), saved(user, 5));
        assertEquals(0, latest(user, 5).get("needSupplement"));
        assertEquals(Arrays.asList("无"), saved(user, 8));
    }

    /** G18: a ruler answer inside a question's relation range shows the related question. */
    @Test
    public void aRulerValueInARelationRangeShowsTheRelatedQuestion() {
        standIn.signIn("13800005003");
        QuestionListProgressActivity screen = wizard(6, SleepActivity.class.getName());
        tap(screen, "23点到24点");
        ruler(screen, 8);
        assertEquals("家人是否说过您睡觉时打鼾或憋气？", question(screen));
        tap(screen, R.id.tv_back_question);
        ruler(screen, 5);
        assertEquals("睡眠不足时，白天是否感到明显困倦？", question(screen));
    }

    /** G18: a multiple choice needs a choice, and its exclusive option clears the others (seven options flow). */
    @Test
    public void anExclusiveOptionClearsTheOtherChoices() throws InterruptedException {
        Store.User user = standIn.signIn("13800005004");
        QuestionListProgressActivity screen = wizard(23, SportActivity.class.getName());
        tap(screen, "每周1到2次");
        tap(screen, R.id.tv_ok);
        assertEquals(screen.getString(R.string.ple_select_option), ShadowToast.getTextOfLatestToast());
        tap(screen, "快走");
        tap(screen, "慢跑");
        tap(screen, "都不做");
        tap(screen, "游泳");                              // clears "都不做" again
        Thread.sleep(600);
        tap(screen, R.id.tv_ok);
        ruler(screen, 40);
        tap(screen, "没有");

        StandInServer.await(() -> shown(screen, R.id.ll_result));
        assertEquals(Arrays.asList("游泳"), saved(user, 102));
        tap(screen, R.id.tv_result_close);
        assertOpened(screen, SportActivity.class);
    }

    /** G18: the result panel is the one content lists for the chosen option; without newAc nothing else opens. */
    @Test
    public void theResultPanelFollowsTheSavedOption() {
        standIn.signIn("13800005005");
        QuestionListProgressActivity screen = wizard(10, "");
        tap(screen, "不太开心");
        tap(screen, "一般");
        ruler(screen, 2);
        tap(screen, R.id.tv_leapfrog);

        StandInServer.await(() -> shown(screen, R.id.ll_result));
        assertEquals("需要关注", ((TextView) screen.findViewById(R.id.tv_result1)).getText().toString());
        assertFalse(shown(screen, R.id.ll_quote_child));
        tap(screen, R.id.tv_result_close);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    /** G18: questionnaire 19 never shows a result panel and goes straight to the low-risk result. */
    @Test
    public void lowRiskLifeGoesStraightToItsResult() {
        Store.User user = standIn.signIn("13800005006");
        QuestionListProgressActivity screen = wizard(19, LowRiskResultActivity.class.getName());
        tap(screen, "从不吸烟");
        tap(screen, "500克以上");
        ruler(screen, 150);
        ruler(screen, 62.5f);
        ruler(screen, 7);

        StandInServer.await(screen::isFinishing);
        assertFalse(shown(screen, R.id.ll_result));
        assertOpened(screen, LowRiskResultActivity.class);
        assertEquals(Arrays.asList("62.5"), saved(user, 94));
    }

    /** G18: the heart gate's questionnaire 16 hands on to questionnaire 17, which ends at the heart summary. */
    @Test
    public void heartSymptomsChainIntoTheLifestyleQuestionnaire() {
        standIn.signIn("13800005007");
        QuestionListProgressActivity screen = wizard(new Intent().putExtra("Questionnaire", 16L).putExtra("newAc", "")
                .putExtra("nextQuestionnairePid", 17L).putExtra("aiAfWarnPid", -1L).putExtra("needGetUserInfo", true));
        tap(screen, "偶尔");
        tap(screen, "没有");
        ruler(screen, 80);
        tap(screen, "都没有");
        tap(screen, R.id.tv_ok);

        StandInServer.await(() -> shown(screen, R.id.ll_result));
        tap(screen, R.id.tv_result_close);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuestionListProgressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(17L, next.getLongExtra("Questionnaire", -1));
        assertEquals(HeartSummaryActivity.class.getName(), next.getStringExtra("newAc"));
    }

    /** G18: the AF follow-up from a health-way card keeps its warning id; a question then comes back with its last answer. */
    @Test
    public void afFollowUpAnswersKeepTheirWarningAndComeBackWithTheQuestion() {
        Store.User user = standIn.signIn("13800005013");
        QuestionListProgressActivity screen = wizard(new Intent().putExtra("Questionnaire", 26L).putExtra("newAc", "")
                .putExtra("nextQuestionnairePid", 0L).putExtra("aiAfWarnPid", 77L).putExtra("needGetUserInfo", false));
        tap(screen, "有");                                 // shows the three medicine questions
        tap(screen, "华法林");
        tap(screen, R.id.tv_ok);
        ((EditText) screen.findViewById(R.id.et_input_text)).setText("每次1片");
        tap(screen, R.id.tv_ok);
        tap(screen, R.id.tv_ok);
        tap(screen, "休息");
        tap(screen, R.id.tv_ok);
        tap(screen, "心慌");
        tap(screen, "休息");
        tap(screen, R.id.tv_ok);
        StandInServer.await(() -> shown(screen, R.id.ll_result));
        assertEquals(7, user.list("answers").size());
        for (Map<String, Object> record : user.list("answers")) {
            assertEquals(77L, ((Number) record.get("aiAfWarnPid")).longValue());
        }

        Activity one = open(AiAFQuestionOneActivity.class,
                new Intent().putExtra("aiAfWarnPid", 77L).putExtra("questionPid", 140L));
        StandInServer.await(() -> find(one.findViewById(R.id.fl), "请补充药物名称和剂量") != null);
        TextView time = one.findViewById(R.id.fl).findViewById(R.id.tv_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals(latest(user, 140).get("createTime"), time.getText().toString());
    }

    /** G18: a questionnaire the server does not know shows its message in the loading area. */
    @Test
    public void anUnknownQuestionnaireShowsTheServersMessage() {
        standIn.signIn("13800005008");
        QuestionListProgressActivity screen = open(QuestionListProgressActivity.class,
                new Intent().putExtra("Questionnaire", 99L).putExtra("newAc", ""));
        StandInServer.await(() -> screen.findViewById(R.id.loading_tv) != null);
        assertEquals("问卷不存在", ((TextView) screen.findViewById(R.id.loading_tv)).getText().toString());
        assertEquals("", question(screen));
    }

    // ---- G19: supply missing answers ----

    private static RecyclerView rows(Activity screen) {
        RecyclerView rv = screen.findViewById(R.id.rv);
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static View row(Activity screen, int position) {
        return rows(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    /** G19: from the CVD result: each skipped number is entered (typed or on the ruler), saved, and removed; the screen closes when none is left. */
    @Test
    public void skippedCvdNumbersAreSuppliedOneByOne() throws InterruptedException {
        Store.User user = standIn.signIn("13800005009");
        skipped(user, 1, 5);
        skipped(user, 1, 6);
        skipped(user, 16, 63); // another questionnaire's: not asked here
        SupplementQActivity screen = open(SupplementQActivity.class, new Intent().putExtra("type", 1).putExtra("questionnairePid", 1L));
        StandInServer.await(() -> rows(screen).getAdapter().getItemCount() == 2);
        assertEquals("您最近一次测量的收缩压（高压）是多少？", ((TextView) row(screen, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("mmHg", ((TextView) row(screen, 0).findViewById(R.id.tv_unit)).getText().toString());

        row(screen, 0).findViewById(R.id.tv_value).performClick();  // type the value in the number pop
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_input)).setText("138");
        pop.getContentView().findViewById(R.id.tv_send).performClick();
        row(screen, 0).findViewById(R.id.tv_ok).performClick();
        StandInServer.await(() -> rows(screen).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("138.0"), saved(user, 5));
        assertEquals(0, latest(user, 5).get("needSupplement"));

        Thread.sleep(600); // the remaining row may reuse the holder just tapped
        ((RuleView) row(screen, 0).findViewById(R.id.rule_view)).setCurrentValue(4.6f);
        row(screen, 0).findViewById(R.id.tv_ok).performClick();
        StandInServer.await(screen::isFinishing);
        assertEquals(Arrays.asList("4.6"), saved(user, 6));
        assertEquals(Arrays.asList("不清楚"), saved(user, 63));
    }

    /** G19: from the home banner (no ids): every pending question of every questionnaire. */
    @Test
    public void theHomeBannerListsEveryPendingQuestion() {
        Store.User user = standIn.signIn("13800005010");
        skipped(user, 1, 5);
        skipped(user, 16, 63);
        skipped(user, 2, 14);
        user.list("answers").add(new LinkedHashMap<>(latest(user, 14)));
        latest(user, 14).put("needSupplement", 0); // supplied since
        SupplementQActivity screen = open(SupplementQActivity.class, new Intent());
        StandInServer.await(() -> rows(screen).getAdapter().getItemCount() == 2);
        assertEquals("您安静时的心率大约是多少？", ((TextView) row(screen, 1).findViewById(R.id.tv_title)).getText().toString());
    }

    /** G19: given question ids, exactly those questions (second path of the same request). */
    @Test
    public void givenIdsListThoseQuestions() {
        standIn.signIn("13800005011");
        SupplementQActivity screen = open(SupplementQActivity.class, new Intent().putExtra("questionArray", new long[]{94, 43}));
        StandInServer.await(() -> rows(screen).getAdapter().getItemCount() == 2);
        assertEquals("您现在的体重是多少？", ((TextView) row(screen, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("天", ((TextView) row(screen, 1).findViewById(R.id.tv_unit)).getText().toString());
    }

    // ---- G20: answer one question ----

    private static PopupWindow shownPop(PopupWindow before) {
        StandInServer.await(() -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && pop != before && pop.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** G20: the sport page's quick questions (questionnaire 24): a choice and a number, each saved from the popup. */
    @Test
    public void sportQuickQuestionsAreAnsweredInThePopup() {
        Store.User user = standIn.signIn("13800005012");
        ActivityController<SportActivity> page = Robolectric.buildActivity(SportActivity.class, new Intent(app, SportActivity.class)).setup();
        try {
            answerQuickQuestions(user, page.get());
        } finally {
            page.destroy(); // its fragments leave the event bus
        }
    }

    private static void answerQuickQuestions(Store.User user, SportActivity sport) {
        shadowOf(Looper.getMainLooper()).idle();

        sport.findViewById(R.id.ll_1).performClick();
        PopupWindow pop = shownPop(null);
        View content = pop.getContentView();
        assertEquals("运动中您是否出现过胸痛或胸闷？", ((TextView) content.findViewById(R.id.tv_question)).getText().toString());
        find(content, "没有").performClick();
        StandInServer.await(() -> !pop.isShowing());
        assertEquals(Arrays.asList("没有"), saved(user, 131));
        assertEquals(24L, ((Number) latest(user, 131).get("questionnairePid")).longValue());

        sport.findViewById(R.id.ll_3).performClick();
        StandInServer.await(() -> pop.isShowing());
        assertEquals("次/分", ((TextView) content.findViewById(R.id.tv_unit)).getText().toString());
        ((RuleView) content.findViewById(R.id.rule_view)).setCurrentValue(66);
        content.findViewById(R.id.tv_ok).performClick();
        StandInServer.await(() -> !pop.isShowing());
        assertEquals(Arrays.asList("66.0"), saved(user, 111));
    }
}
