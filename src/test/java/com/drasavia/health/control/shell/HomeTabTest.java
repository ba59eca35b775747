/*
 * Robolectric tests that drive the home tab of MainHealthWayActivity against the StandInServer
 * rule, which holds the signed-in user's records and the server's content. Each test first seeds
 * data through standIn (answers, forms, messages, CVD results) or overrides an endpoint, and only
 * then builds the screen with home(), because the screen requests its data while it is being set
 * up. Each test then polls with StandInServer.await until the asynchronous replies are drawn. It
 * checks the texts and, through the activity shadow, which screen a tap starts. The user() helper
 * marks the first health data as entered, so the buttons lead to their modules instead of the
 * entry screen.
 */
package com.drasavia.health.control.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.MainHealthWayActivity;
import com.drasavia.health.control.activity.aiaf.AiAF3Activity;
import com.drasavia.health.control.activity.cvd.CVDFirstActivity;
import com.drasavia.health.control.activity.cvd.CVDResultActivity;
import com.drasavia.health.control.activity.healthway.HealthWayActivity;
import com.drasavia.health.control.activity.login.FirstEntryDataActivity;
import com.drasavia.health.control.activity.login.LoginActivity;
import com.drasavia.health.control.activity.message.ChatActivity;
import com.drasavia.health.control.activity.message.RobotChatListActivity;
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity;
import com.drasavia.health.control.activity.questionnaire.SupplementQActivity;
import com.drasavia.health.control.activity.symptom.bp.StartBPActivity;
import com.drasavia.health.control.activity.thirdPartyService.AgreeToUseLingDeActivity;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import healthserver.Store;
import unnamed.SpUtil;

/** The Home tab and its cards (S3-S7), the medication button (S38) and the first-data diversion. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * JUnit applies this rule around every test; the tests reach the server's content, its store
     * and its endpoint handlers through this field.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * The application context, used to build intents and to read and write the SpUtil preferences.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /** A signed-in user whose first health data is already entered. */
    private Store.User user(String phone) {
        // The server-side user record; the tests add rows to its lists and keys to its info map.
        Store.User user = standIn.signIn(phone);
        // healthFirst 0 goes on the server record, which the profile fetch can return, and on the
        // local flag below; the first-data test signs in without this helper and sets the local
        // flag to 2, which diverts the buttons to FirstEntryDataActivity.
        user.info.put("healthFirst", 0);
        SpUtil.INSTANCE.setHealthFirst(app, 0);
        return user;
    }

    private MainHealthWayActivity home() {
        // setup() runs the whole create-to-resume sequence, so the home tab starts its requests
        // here; data seeded after this call shows only after a refresh, as the signed-in-later
        // test does with an EventBus post.
        return Robolectric.buildActivity(MainHealthWayActivity.class, new Intent(app, MainHealthWayActivity.class)).setup().get();
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if the id
        // is not in the screen.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The n-th text of a card the code builds without ids (card -> its column -> child n). */
    private static String cardText(View card, int child) {
        // Assumes the card's first child is a ViewGroup column; index 0 is the column's first
        // child, so on the guidance card the title is child 1 and on the plan card the greeting is
        // child 0.
        View column = ((ViewGroup) card).getChildAt(0);
        return ((TextView) ((ViewGroup) column).getChildAt(child)).getText().toString();
    }

    private static String nextScreen(Activity from) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls after
        // consecutive taps each see their own screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with a clear message instead of a NullPointerException on getComponent when a tap
        // started nothing.
        assertNotNull("nothing was opened", next);
        return next.getComponent().getClassName();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key, a repeated key keeps only its later value, and LinkedHashMap keeps the
        // insertion order.
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    @Test
    public void homeTabShowsTheLowRiskLifeRowsAndExplainsOne() throws InterruptedException { // S3
        Store.User user = user("13800001001");
        // the options last chosen in the low-risk-life questionnaire (19), as the questionnaire save stores them
        for (int[] answer : new int[][]{{92, 3}, {96, 1}, {91, 3}, {93, 1}, {94, 1}}) {
            // Each row is the question pid plus a one-element List<Integer> of the chosen option;
            // Arrays.asList boxes the single int, so it is a list of one number and not a list
            // holding an int array.
            user.list("answers").add(map("questionnairePid", 19L, "questionPid", (long) answer[0], "answerValues", Arrays.asList(answer[1])));
        }
        MainHealthWayActivity main = home();

        // Row 3 is awaited as the sign that the answers were loaded; the next four assertions do
        // not wait, so they rely on the same update having filled every row.
        StandInServer.await(() -> text(main, R.id.tv_life_title_3).equals("立即戒烟  "));
        assertEquals("饮食习惯不良  ", text(main, R.id.tv_life_title_1));
        assertEquals("饮食评分40", text(main, R.id.tv_life_info_1));
        assertEquals("不饮酒", text(main, R.id.tv_life_title_2));
        assertEquals("运动量已达标", text(main, R.id.tv_life_title_4));
        assertEquals("体重正常", text(main, R.id.tv_life_title_5));

        main.findViewById(R.id.ll_life_3).performClick();
        StandInServer.await(() -> Windows.find(R.id.tv_todo_value) != null);
        assertEquals("戒烟", ((TextView) Windows.find(R.id.tv_todo_value)).getText().toString());
        // The explanation text must equal the second entry (index 1) of the home section's
        // textContents list in the server content.
        assertEquals(standIn.server.content.list("home", "textContents").get(1).get("content"),
                ((TextView) Windows.find(R.id.tv_content)).getText().toString());

        main.findViewById(R.id.tv_life_assess).performClick();
        // This intent is taken at once so that the robot tap below is checked against a queue
        // holding only its own screen.
        Intent assess = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionListProgressActivity.class.getName(), assess.getComponent().getClassName());
        // A real 600 ms pause between the two taps, not a looper idle; the settings test makes the
        // same pause before tapping a row a second time.
        Thread.sleep(600);
        main.findViewById(R.id.fv_robot).performClick();
        assertEquals(RobotChatListActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void withoutAnswersTheRowsAskTheirQuestions() {
        user("13800001002");
        MainHealthWayActivity main = home();
        // With no stored answers, each row shows its question in place of a result; row 4 is
        // awaited and the others are read straight after.
        StandInServer.await(() -> text(main, R.id.tv_life_title_4).equals("有运动的习惯吗"));
        assertEquals("饮食习惯能得多少分", text(main, R.id.tv_life_info_1));
        assertEquals("BMI是否超标", text(main, R.id.tv_life_title_5));
    }

    @Test
    public void todaysPlanCardShowsTheRecommendationAndOpensTheHealthWay() { // S4
        user("13800001003");
        // a fixed recommendation (the stand-in's depends on the weekday and the hour), so the card's texts are known
        standIn.server.on("heartRhythm/healthRecommend", call -> map("greetings", "上午好", "todaySummary", "今天已走3000步",
                "healthPlan", "控压计划 第3天", "subheading", ""));
        MainHealthWayActivity main = home();
        View card = main.findViewById(R.id.view_today_plan);

        // isShown is true only when the card and all its ancestors are visible and attached, so
        // this waits for the recommendation reply to reveal the card.
        StandInServer.await(card::isShown);
        assertEquals("上午好", cardText(card, 0));
        assertEquals("今天已走3000步", cardText(card, 1));
        assertEquals("控压计划 第3天", cardText(card, 2));
        card.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HealthWayActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedOutTheHomeTabAsksForNothingPersonal() {
        // No signIn call, so the home tab loads as a logged-out visitor.
        MainHealthWayActivity main = home();
        View guidance = main.findViewById(R.id.view_questionnaire_guidance);
        StandInServer.await(guidance::isShown);
        // The plan card stays GONE, and the diet row shows its question in place of a score.
        assertEquals(View.GONE, main.findViewById(R.id.view_today_plan).getVisibility());
        assertEquals("饮食习惯能得多少分", text(main, R.id.tv_life_info_1));

        // the health-management cards show; a tap asks for login first
        RecyclerView cards = (RecyclerView) ((ViewGroup) main.findViewById(R.id.view_health_manage)).getChildAt(0);
        assertEquals(8, cards.getAdapter().getItemCount());
        ((ViewGroup) guidance).getChildAt(0).performClick();
        // The guidance card's first child, when tapped, sends a logged-out visitor to
        // LoginActivity first.
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
    }

    // S4, S7: signed in after the home tab was built, its refresh fills today's plan and the cards
    @Test
    public void signedInLaterTheRefreshShowsThePlanAndTheCardsData() {
        // The screen is built before anyone signs in, so its first load is the logged-out one.
        MainHealthWayActivity main = home();
        View guidance = main.findViewById(R.id.view_questionnaire_guidance);
        StandInServer.await(guidance::isShown);
        Store.User user = user("13800001010");
        // A type-6 form whose question1 and question2 answers are the systolic and diastolic
        // values that card 2 shows as "128/82".
        standIn.form(user, 6, "2024-05-06 08:30", "question1", "128", "question2", "82");
        // The event on the default EventBus is what makes the already-built home tab refetch here;
        // without it the screen keeps its logged-out data.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.drasavia.health.control.utils.eventbus.ETagQuestion(7400));

        View card = main.findViewById(R.id.view_today_plan);
        RecyclerView cards = (RecyclerView) ((ViewGroup) main.findViewById(R.id.view_health_manage)).getChildAt(0);
        StandInServer.await(() -> {
            // The RecyclerView creates rows only when it is measured and laid out, so each poll
            // measures it at an exact 1080 px width with unbounded height and lays it out;
            // findViewByPosition can then return row 2 once its data has arrived.
            cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            cards.layout(0, 0, 1080, cards.getMeasuredHeight());
            View row = cards.getLayoutManager().findViewByPosition(2);
            // The row can be null until the adapter has data; contentEquals compares the
            // CharSequence without converting it to a String.
            return card.isShown() && row != null && "128/82".contentEquals(((TextView) row.findViewById(R.id.tv_data_number)).getText());
        });
    }

    @Test
    public void guidanceCardShowsTheServersGuidanceAndOpensItsQuestionnaire() { // S5
        Store.User user = user("13800001004");
        MainHealthWayActivity main = home();
        View card = main.findViewById(R.id.view_questionnaire_guidance);

        StandInServer.await(card::isShown);
        // The first guidance entry is the one expected while questionnaire 19 has no answers.
        Map<String, Object> guidance = standIn.server.content.list("home", "guidance").get(0);
        // Children 1, 2 and 3 of the card's column hold the title, the content and the button
        // label, in that order.
        assertEquals(guidance.get("guideTitle"), cardText(card, 1));
        assertEquals(guidance.get("guideContent"), cardText(card, 2));
        assertEquals(guidance.get("guideButton"), cardText(card, 3));
        ((ViewGroup) card).getChildAt(0).performClick();
        // The guidance button leads to the questionnaire list rather than straight to a question.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionListProgressActivity.class.getName(), next.getComponent().getClassName());

        // once questionnaire 19 is answered, the next guidance comes
        user.list("answers").add(map("questionnairePid", 19L, "questionPid", 91L, "answerValues", Arrays.asList(1)));
        // A new home screen is built because the first one loaded its guidance before the answer
        // existed.
        View again = home().findViewById(R.id.view_questionnaire_guidance);
        String title = (String) standIn.server.content.list("home", "guidance").get(1).get("guideTitle");
        // The second guidance entry's title must replace the first once questionnaire 19 has an
        // answer.
        StandInServer.await(() -> again.isShown() && title.equals(cardText(again, 1)));
    }

    @Test
    public void mainFunctionButtonsOpenTheirScreens() { // S6
        Store.User user = user("13800001005");
        // Three unread platform messages, which the doctor button's badge must count as "3".
        for (int i = 0; i < 3; i++) user.list("platformMessages").add(map("commentTarget", 2, "read", false)); // unread, from the platform
        // a number skipped in the CVD questionnaire, to be supplied
        user.list("answers").add(map("questionnairePid", 1L, "questionPid", 5L, "needSupplement", 1, "answerValues", new ArrayList<>()));
        // A stored CVD result, which makes the cardiovascular button open CVDResultActivity; the
        // test below, which stores none, gets CVDFirstActivity.
        user.list("cvdResults").add(map("heartAge", 58, "noDiseaseYears", 20.5, "tenYearNoDeath", 0.9, "interventionChange", 0.0,
                "meddleTypeList", new ArrayList<>(), "createTime", Store.now(), "createUserPid", user.pid, "pid", 1, "userPid", user.pid, "version", 0));
        MainHealthWayActivity main = home();

        // Each badge and banner is awaited separately because each comes from its own reply.
        StandInServer.await(() -> main.findViewById(R.id.tv_doctor_tips).isShown());
        assertEquals("3", text(main, R.id.tv_doctor_tips));
        StandInServer.await(() -> main.findViewById(R.id.tv_af_warning).isShown());
        // The banner alternates between two target texts in the healthway section, so either one
        // is accepted.
        Map<?, ?> targets = (Map<?, ?>) standIn.server.content.section("healthway").get("preambleTargets"); // the rotating AF-target text
        assertTrue(Arrays.asList(targets.get("heartAFTarget"), targets.get("heartSleepTarget")).contains(text(main, R.id.tv_af_warning)));
        // The supplement bar shows because of the answer flagged with needSupplement and no
        // values.
        StandInServer.await(() -> main.findViewById(R.id.rl_supplement).isShown());

        main.findViewById(R.id.tv_cardiovascular).performClick();
        assertEquals(CVDResultActivity.class.getName(), nextScreen(main));
        main.findViewById(R.id.tv_ai_af).performClick();
        assertEquals(AiAF3Activity.class.getName(), nextScreen(main));
        main.findViewById(R.id.tv_doctor).performClick();
        assertEquals(ChatActivity.class.getName(), nextScreen(main));
        // Opening the chat hides the unread badge as INVISIBLE, not GONE, so its space stays in
        // the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_doctor_tips).getVisibility());
        main.findViewById(R.id.rl_supplement).performClick();
        assertEquals(SupplementQActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void withoutAStoredResultTheCvdButtonStartsTheAssessment() {
        // This user has no cvdResults rows.
        user("13800001009");
        MainHealthWayActivity main = home();
        // The guidance card is awaited as a sign that the home tab has loaded before the button is
        // tapped.
        StandInServer.await(() -> main.findViewById(R.id.view_questionnaire_guidance).isShown());
        main.findViewById(R.id.tv_cardiovascular).performClick();
        assertEquals(CVDFirstActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void untilTheFirstHealthDataIsEnteredTheButtonsOpenTheEntryScreen() { // S6 -> S20
        // This test signs in directly instead of calling user(), so the server record's
        // healthFirst is not set to 0 here.
        Store.User user = standIn.signIn("13800001006");
        // A local flag of 2 means the first health data is still missing.
        SpUtil.INSTANCE.setHealthFirst(app, 2);
        MainHealthWayActivity main = home();
        // Waits until the stored user info reports 2 before tapping, so the tap is checked against
        // a settled state.
        StandInServer.await(() -> SpUtil.INSTANCE.getUserInfo(app).getHealthFirst() == 2);

        main.findViewById(R.id.tv_ai_af).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FirstEntryDataActivity.class.getName(), next.getComponent().getClassName());
        // The entry screen gets typeFlag 2; -1 is only the default for a missing extra.
        assertEquals(2, next.getIntExtra("typeFlag", -1));
        // The server record reads 2 although this test set only the local flag, so the change has
        // reached the server.
        assertEquals(2, ((Number) user.info.get("healthFirst")).intValue());
    }

    @Test
    public void healthManagementCardsShowTheLatestDataAndOpenTheirModule() { // S7
        Store.User user = user("13800001007");
        // Two type-7 forms carry the weight in question2 on two different days; the older is 81.0
        // and the newer is 79.5.
        standIn.form(user, 7, "2024-05-05 08:00", "question2", "81.0");
        standIn.form(user, 7, "2024-05-06 08:00", "question2", "79.5");
        // One type-6 blood-pressure form, which card 2 shows as "128/82".
        standIn.form(user, 6, "2024-05-06 08:30", "question1", "128", "question2", "82");
        MainHealthWayActivity main = home();
        RecyclerView cards = (RecyclerView) ((ViewGroup) main.findViewById(R.id.view_health_manage)).getChildAt(0);

        StandInServer.await(() -> {
            cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            cards.layout(0, 0, 1080, cards.getMeasuredHeight());
            // Row 3 is the weight card, and it must show the latest weight, 79.5.
            View row = cards.getLayoutManager().findViewByPosition(3);
            return row != null && "79.5".contentEquals(((TextView) row.findViewById(R.id.tv_data_number)).getText());
        });
        View weight = cards.getLayoutManager().findViewByPosition(3);
        LineChart chart = weight.findViewById(R.id.line_chart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // The chart lists the older weight first: entry 0 is 81.0 and entry 1 is 79.5, each within
        // 0.01.
        assertEquals(81.0f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        assertEquals(79.5f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.01f);
        // Exactly two entries, one for each stored weight form.
        assertEquals(2, chart.getData().getEntryCount());
        View bloodPressure = cards.getLayoutManager().findViewByPosition(2);
        assertEquals("血压", ((TextView) bloodPressure.findViewById(R.id.tv_title)).getText().toString());
        // The blood-pressure card joins question1 and question2 as systolic/diastolic and shows
        // mmHg as its unit.
        assertEquals("128/82", ((TextView) bloodPressure.findViewById(R.id.tv_data_number)).getText().toString());
        assertEquals("mmHg", ((TextView) bloodPressure.findViewById(R.id.tv_data)).getText().toString());
        bloodPressure.performClick();
        assertEquals(StartBPActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void medicationButtonAsksForConsentFirst() { // S38
        user("13800001008");
        MainHealthWayActivity main = home();
        main.findViewById(R.id.tv_medication).performClick();
        // peekNextStartedActivity does not remove the intent, so nextScreen can still read and
        // check it afterwards.
        StandInServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The medication button opens the consent screen before anything else.
        assertEquals(AgreeToUseLingDeActivity.class.getName(), nextScreen(main));
    }
}
