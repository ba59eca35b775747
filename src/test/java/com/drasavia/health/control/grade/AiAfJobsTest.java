package com.drasavia.health.control.grade;

import static com.drasavia.health.control.grade.GradingJobsTest.assertOpened;
import static com.drasavia.health.control.grade.GradingJobsTest.at;
import static com.drasavia.health.control.grade.GradingJobsTest.day;
import static com.drasavia.health.control.grade.GradingJobsTest.laidOut;
import static com.drasavia.health.control.grade.GradingJobsTest.rec;
import static com.drasavia.health.control.grade.GradingJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.aiaf.AFHowToDoActivity;
import com.drasavia.health.control.activity.aiaf.AiAF3Activity;
import com.drasavia.health.control.activity.aiaf.AiAFDetails3Activity;
import com.drasavia.health.control.activity.aiaf.AiAFListActivity;
import com.drasavia.health.control.activity.aiaf.AiAFQuestionOneActivity;
import com.drasavia.health.control.activity.aiaf.AiAFQuestionnaireActivity;
import com.drasavia.health.control.activity.aiaf.AiAFResultActivity;
import com.drasavia.health.control.activity.message.ChatActivity;
import com.drasavia.health.control.activity.symptom.heart.HeartActivity;
import com.drasavia.health.control.data.WarningCopyWritingVo;
import com.drasavia.health.control.utils.view.popwindow.AiTakeMedicinePop;
import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import healthserver.Store;

/**
 * The AI atrial-fibrillation jobs (G10-G17) against the server stand-in. Warnings, heart-rhythm days and the
 * like are records seeded for the user, as a watch and the risk service would leave them.
 */
@RunWith(RobolectricTestRunner.class)
public class AiAfJobsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * Any component already on the intent is replaced by the given type before the activity is
     * built and brought to resumed.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    /**
     * Builds a warning record with the given level, flags and risk. Its warning window both starts
     * and ends at the measure time unless a test replaces those two fields, as the detail test
     * does. flag is 1 in every record built here.
     */
    private static Map<String, Object> warning(String measureTime, int level, int afFlag, int writeFlag, double afRisk) {
        return rec("measureTime", measureTime, "level", level, "afFlag", afFlag, "writeFlag", writeFlag, "afRisk", afRisk,
                "flag", 1, "warningStartTime", measureTime, "warningEndTime", measureTime);
    }

    /** Lets the replies of the screen's requests arrive (nothing on screen tells they did). */
    private static void settle() {
        // The counter is held in a one-element array so the lambda can change it. await returns on
        // the 21st check, after 21 looper idles and 20 sleeps of 25 ms (half a second), and this
        // wait can never time out.
        int[] rounds = {0};
        StandInServer.await(() -> ++rounds[0] > 20);
    }

    /**
     * Advances the main looper's clock by the given time, so work posted with delays up to then
     * runs.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test // G10
    public void aiAfHomeShowsTheLatestWarningTheWeeksRhythmAndTheHistory() {
        Store.User user = standIn.signIn("13800008001");
        user.list("afWarnings").add(warning(at(-2, 0), 1, 0, 1, 0.2));
        user.list("afWarnings").add(warning(at(0, -120), 3, 1, 0, 0.8));
        // Only the first two warnings fall inside the seven days, which is why the history list
        // below must hold exactly 2 rows.
        user.list("afWarnings").add(warning(at(-20, 0), 2, 1, 1, 0.5)); // older than the home's seven days
        // The earliest rhythm day's title is expected in the first statistics item, and its
        // suspected count of 1 in the first pie legend.
        user.list("heartRhythm").add(rec("dateTime", day(-3), "title", "3天前", "suspectedAtrialFibrillationNumber", 1, "noAbnormalitiesNumber", 40));
        user.list("heartRhythm").add(rec("dateTime", day(-1), "title", "昨天", "suspectedAtrialFibrillationNumber", 4, "noAbnormalitiesNumber", 30));

        AiAF3Activity screen = open(AiAF3Activity.class, new Intent());

        // Every view here is filled from replies, so the header text is awaited before anything
        // else is checked.
        StandInServer.await(() -> "房颤发作高风险".equals(text(screen, R.id.tv_title)));
        assertEquals("如有不适请及时就医或拨打急救电话", text(screen, R.id.tv_tips));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cons_take_medicine).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cons_nodata).getVisibility());
        StandInServer.await(() -> screen.findViewById(R.id.ll_history).getVisibility() == View.VISIBLE);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter().getItemCount());
        StandInServer.await(() -> "3天前".equals(text(screen, R.id.tv_statistic_item1)));
        assertEquals("疑似房颤：1 次", text(screen, R.id.tv_pie_legend1));

        // assertOpened takes each launch off the queue, so the second check sees only the help
        // row's launch.
        screen.findViewById(R.id.tv_af_more).performClick();
        assertOpened(screen, AiAFListActivity.class);
        screen.findViewById(R.id.rl_help_3).performClick();
        assertOpened(screen, AFHowToDoActivity.class);
    }

    @Test // G10, before any warning
    public void aiAfHomeWithoutWarningsShowsTheNoDataState() {
        standIn.signIn("13800008002");

        AiAF3Activity screen = open(AiAF3Activity.class, new Intent());

        // Nothing on screen signals that an empty reply arrived, so settle() waits a fixed time
        // before the no-data views are checked.
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cons_nodata).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cons_af).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_history).getVisibility());
    }

    @Test // G11
    public void warningHistoryPagesThroughTheLastNinetyDays() {
        Store.User user = standIn.signIn("13800008003");
        // Twenty-three warnings spaced three days apart from one day back reach back 67 days,
        // inside ninety. The one 100 days back must never be listed. The first page shows 20, and
        // loading more brings the total to 23.
        for (int i = 0; i < 23; i++) user.list("afWarnings").add(warning(at(-1 - i * 3, 0), 1, 0, 1, 0.57));
        user.list("afWarnings").add(warning(at(-100, 0), 3, 1, 1, 0.9));

        AiAFListActivity screen = open(AiAFListActivity.class, new Intent());

        RecyclerView list = screen.findViewById(R.id.rv);
        StandInServer.await(() -> list.getAdapter().getItemCount() == 20);
        // The first row's text must end with the percentage the record's afRisk of 0.57 stands
        // for, 57%.
        assertTrue(((TextView) laidOut(screen, R.id.rv).getChildAt(0).findViewById(R.id.tv_info)).getText().toString().endsWith("有57%房颤发生概率"));
        ((SmartRefreshLayout) screen.findViewById(R.id.srfl)).autoLoadMore();
        idleFor(2000);
        StandInServer.await(() -> list.getAdapter().getItemCount() == 23);
    }

    @Test // G12
    public void aWarningsDetailShowsTheRiskOverItsWindowAndOpensItsAnswers() {
        Store.User user = standIn.signIn("13800008004");
        // The latest warning gets its own window. The record marked as inside that window joins it
        // on the detail chart, hence two entries, while the one three days back stays off the
        // chart.
        Map<String, Object> latest = warning(at(0, -60), 2, 1, 0, 0.6);
        latest.put("warningStartTime", at(0, -360));
        latest.put("warningEndTime", at(0, -30));
        user.list("afWarnings").add(warning(at(0, -240), 1, 0, 1, 0.3)); // inside the latest one's window
        user.list("afWarnings").add(warning(at(-3, 0), 1, 0, 1, 0.1));
        // Added last, this warning is expected as the history's first row. Its pid, read back from
        // the same map, must match the one the detail intent carries.
        user.list("afWarnings").add(latest);
        AiAF3Activity home = open(AiAF3Activity.class, new Intent());
        StandInServer.await(() -> home.findViewById(R.id.ll_history).getVisibility() == View.VISIBLE);
        // The first history row must open the detail for this warning. That intent is then used
        // as-is to build the detail screen.
        laidOut(home, R.id.rv).getChildAt(0).performClick();
        Intent detail = assertOpened(home, AiAFDetails3Activity.class);
        assertEquals(((Number) latest.get("pid")).longValue(), detail.getLongExtra("aiAfWarnPid", 0));

        AiAFDetails3Activity screen = Robolectric.buildActivity(AiAFDetails3Activity.class, detail).setup().get();

        assertEquals(latest.get("measureTime"), text(screen, R.id.tv_date));
        LineChart chart = screen.findViewById(R.id.line_chart);
        StandInServer.await(() -> chart.getData() != null && chart.getData().getEntryCount() == 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cons_take_medicine).getVisibility());
        // The question row is expected to open the single-question editor for question 140. The
        // yes button is expected to open the questionnaire with takeMedicine set.
        screen.findViewById(R.id.ll_q_2).performClick();
        Intent one = assertOpened(screen, AiAFQuestionOneActivity.class);
        assertEquals(140L, one.getLongExtra("questionPid", 0));
        screen.findViewById(R.id.tv_yes).performClick();
        assertTrue(assertOpened(screen, AiAFQuestionnaireActivity.class).getBooleanExtra("takeMedicine", false));
    }

    // ---- the AF follow-up questionnaire: these tests give the two questionnaire paths short questions of
    // their own (not the content file's) and look at what the screens send ----

    private final List<Map<String, Object>> sent = new ArrayList<>();

    /**
     * Registers handlers for the two questionnaire calls. Questions are built by question() from
     * the requested pid. Each save request's parameters are appended to sent in order, so tests
     * index them by step, and the save reply is a record with empty fields.
     */
    private void questionnaireAnswers() {
        standIn.server.on("questionnaire/getQuestionVoByUserPid", call -> question(call.number("questionPid", 0)));
        standIn.server.on("answer/saveAnswers2", call -> {
            sent.add(call.params);
            return rec("content", "", "createTime", "", "createUserPid", 0, "picture", "", "pid", 1, "questionnaireSourceList",
                    new ArrayList<>(), "title", "");
        });
    }

    private static Map<String, Object> question(long pid) {
        // Only pids 135, 136 and 141 get options. Any other pid, such as 140 or 139, gets an empty
        // option list.
        List<String> options = pid == 135 ? Arrays.asList("心慌", "胸闷", "无")
                : pid == 136 ? Arrays.asList("轻微", "明显", "没有任何症状")
                : pid == 141 ? Arrays.asList("饮酒", "熬夜", "情绪激动") : new ArrayList<>();
        List<Map<String, Object>> optionList = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            // Options are valued 1 upward by position and get pid times ten plus position as their
            // own pid. For example, question 136's options get 1360, 1361 and 1362.
            optionList.add(rec("createTime", "", "createUserPid", 0, "optionTitle", options.get(i), "optionValue", i + 1,
                    "picturePath", "", "pid", pid * 10 + i, "questionPid", pid, "relationType", "", "relationsQuestionPid", ""));
        }
        // Every pid other than 140, 135 and 136 gets the last title, including 141 and 139. That
        // is why the time question in the edit test waits on that title.
        String title = pid == 140 ? "服用药物剂量" : pid == 135 ? "有无以下症状" : pid == 136 ? "症状评估" : "是否有以下行为";
        return rec("pid", pid, "questionTitle", title, "questionType", 1, "questionnairePid", 26, "questionOptions", optionList,
                "createTime", "", "createUserPid", 0, "defaultValue", "", "needSupplement", 0, "picturePath", "",
                "questionExplanationPid", 0, "questionSubTitle", "", "rangeUnitPid", 0, "textQuestionType", "", "visibility", 0);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> firstAnswer(Map<String, Object> params) {
        // The request must carry a non-empty answerList. A missing key or an empty list throws and
        // fails the test.
        return ((List<Map<String, Object>>) params.get("answerList")).get(0);
    }

    @SuppressWarnings("unchecked")
    private static String answerText(Map<String, Object> params) {
        // The first answer's first content entry is turned into text whatever its type, so the
        // time answer can be parsed back as a number.
        return String.valueOf(((List<Map<String, Object>>) firstAnswer(params).get("answerContentJson")).get(0).get("answerContent"));
    }

    private static void tapOption(Activity screen, int index, int clickableId) {
        // The option list inside the fragment container is measured and laid out by hand, 1080
        // wide and at most 2000 tall, so its rows exist as children. A clickableId of 0 taps the
        // whole row, and any other id taps that view inside it.
        RecyclerView options = screen.findViewById(R.id.fl).findViewById(R.id.rv);
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1080, options.getMeasuredHeight());
        View row = options.getChildAt(index);
        (clickableId == 0 ? row : row.findViewById(clickableId)).performClick();
    }

    @Test // G13
    public void afFollowUpSavesTheMedicineAnswerThenStepsThroughTheSymptomQuestions() throws InterruptedException {
        standIn.signIn("13800008005");
        questionnaireAnswers();

        AiAFQuestionnaireActivity screen = open(AiAFQuestionnaireActivity.class,
                new Intent().putExtra("aiAfWarnPid", 555L).putExtra("takeMedicine", false));

        // Without medicine, opening the screen saves an answer for question 142 before the first
        // symptom question shows. Numbers in sent arrive as doubles, hence 142.0, 555.0 and 26.0.
        StandInServer.await(() -> "有无以下症状".equals(titleShown(screen)));
        assertEquals(142.0, firstAnswer(sent.get(0)).get("questionPid"));
        assertEquals("没有", answerText(sent.get(0)));
        assertEquals(555.0, sent.get(0).get("aiAfWarnPid"));
        assertEquals(26.0, sent.get(0).get("questionnairePid"));

        // On the first question a row tap selects and tv_ok sends. The next question hides tv_ok,
        // so there a tap on a row's choose button sends the answer by itself.
        tapOption(screen, 0, 0);
        screen.findViewById(R.id.tv_ok).performClick();
        StandInServer.await(() -> "症状评估".equals(titleShown(screen)));
        assertEquals("心慌", answerText(sent.get(1)));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_ok).getVisibility());

        tapOption(screen, 0, R.id.tv_choose);
        StandInServer.await(() -> "是否有以下行为".equals(titleShown(screen)));
        assertEquals("轻微", answerText(sent.get(2)));

        // The fourth answer ends the questionnaire, and the screen closes and opens the result
        // screen.
        tapOption(screen, 1, 0);
        Thread.sleep(600); // a second tap on the same button within 500 ms is ignored
        screen.findViewById(R.id.tv_ok).performClick();
        // Waiting for both the fourth saved request and finishing keeps sent from being read
        // before the last save arrives.
        StandInServer.await(() -> sent.size() == 4 && screen.isFinishing());
        assertEquals("熬夜", answerText(sent.get(3)));
        assertOpened(screen, AiAFResultActivity.class);
    }

    @Test // G13: "no symptoms at all" ends the questionnaire before the trigger question
    public void noSymptomsAtAllEndsTheFollowUpEarly() {
        standIn.signIn("13800008006");
        questionnaireAnswers();
        AiAFQuestionnaireActivity screen = open(AiAFQuestionnaireActivity.class,
                new Intent().putExtra("aiAfWarnPid", 556L).putExtra("takeMedicine", false));
        StandInServer.await(() -> "有无以下症状".equals(titleShown(screen)));
        // The third option is picked on both questions. On the second question it ends the
        // questionnaire, so only three saves happen, counting the automatic first one, and the
        // behaviour question never shows.
        tapOption(screen, 2, 0);
        screen.findViewById(R.id.tv_ok).performClick();
        StandInServer.await(() -> "症状评估".equals(titleShown(screen)));

        tapOption(screen, 2, R.id.tv_choose);

        StandInServer.await(screen::isFinishing);
        assertEquals(3, sent.size());
        assertOpened(screen, AiAFResultActivity.class);
    }

    private static String titleShown(Activity screen) {
        // Returns null while the container shows no question yet, which every await here treats as
        // not yet matching.
        View title = screen.findViewById(R.id.fl).findViewById(R.id.tv_title);
        return title == null ? null : ((TextView) title).getText().toString();
    }

    @Test // G14
    public void oneAfAnswerIsEditedAndSubmitted() throws InterruptedException {
        standIn.signIn("13800008007");
        questionnaireAnswers();

        AiAFQuestionOneActivity screen = open(AiAFQuestionOneActivity.class,
                new Intent().putExtra("aiAfWarnPid", 557L).putExtra("questionPid", 140L));

        StandInServer.await(() -> "服用药物剂量".equals(titleShown(screen)));
        ((EditText) screen.findViewById(R.id.fl).findViewById(R.id.et)).setText("每日两次，每次一片");
        screen.findViewById(R.id.tv_ok).performClick();
        StandInServer.await(screen::isFinishing);
        assertEquals("每日两次，每次一片", answerText(sent.get(0)));
        assertEquals(557.0, firstAnswer(sent.get(0)).get("aiAfWarnPid"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // the time the medicine was taken: the picker starts at the latest time it allows, now
        AiAFQuestionOneActivity time = open(AiAFQuestionOneActivity.class,
                new Intent().putExtra("aiAfWarnPid", 557L).putExtra("questionPid", 139L));
        // Question 139 gets the last title from question(). Confirming without touching the picker
        // sends the picker's starting value.
        StandInServer.await(() -> "是否有以下行为".equals(titleShown(time)));
        Thread.sleep(600); // a second tap within 500 ms is ignored
        time.findViewById(R.id.tv_ok).performClick();
        StandInServer.await(() -> sent.size() == 2);
        // The answer is parsed as epoch milliseconds and must lie within 120000 ms, two minutes,
        // of the real clock. StandInServer set the device clock to the real clock before the test.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(answerText(sent.get(1)))) < 120_000);
    }

    @Test // G15
    public void afResultShowsTheTextForTheLatestWarningAndConsultsTheDoctor() {
        Store.User user = standIn.signIn("13800008008");
        user.list("afWarnings").add(warning(at(0, -60), 2, 1, 1, 0.6));

        AiAFResultActivity screen = open(AiAFResultActivity.class, new Intent());

        // The user has one warning, so the text shown must be the one chosen for it.
        StandInServer.await(() -> "感谢您的填写。本次预警为中风险，建议近期到医院做心电图检查。".equals(text(screen, R.id.tv_info)));
        screen.findViewById(R.id.rl_1).performClick();
        StandInServer.await(screen::isFinishing);
        assertEquals(1, user.list("afFeedRecords").size());
        assertEquals(2L, user.list("afFeedRecords").get(0).get("type"));
        assertOpened(screen, ChatActivity.class);
    }

    @Test // G16
    public void whatToDoListsTheAnswersAndKeepsTheUsersLike() {
        Store.User user = standIn.signIn("13800008009");
        AFHowToDoActivity screen = open(AFHowToDoActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.rv);
        // The test seeds none of these five entries.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 5);
        View first = laidOut(screen, R.id.rv).getChildAt(0);
        assertEquals("房颤发作时应该怎么做？", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());

        first.findViewById(R.id.iv_like).performClick();

        assertEquals("13", ((TextView) first.findViewById(R.id.tv_like_number)).getText().toString());
        StandInServer.await(() -> user.list("afInterventions").size() == 1);
        assertEquals(9001L, user.list("afInterventions").get(0).get("afQaPid"));
        AFHowToDoActivity again = open(AFHowToDoActivity.class, new Intent());
        StandInServer.await(() -> ((RecyclerView) again.findViewById(R.id.rv)).getAdapter().getItemCount() == 5);
        View firstAgain = laidOut(again, R.id.rv).getChildAt(0);
        assertEquals("13", ((TextView) firstAgain.findViewById(R.id.tv_like_number)).getText().toString());
        // The first screen is still live, so its go button can be tapped after the second screen
        // was opened.
        screen.findViewById(R.id.tv_go).performClick();
        assertOpened(screen, HeartActivity.class);
    }

    @Test // G17 (orphan popup)
    public void takeMedicinePopupShowsTheWarningTextAndReportsTheAnswer() {
        // A bare Activity hosts the popup, passed as its first two arguments with its decor view
        // as the third.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AiTakeMedicinePop pop = new AiTakeMedicinePop(screen, screen, screen.getWindow().getDecorView());
        List<Integer> answers = new ArrayList<>();
        pop.setListenter(answers::add);

        // The semicolon in the second text must become a line break in the popup's title.
        pop.showPop(new WarningCopyWritingVo("我知道了", "检测到疑似房颤;请问您是否已服药？", "", "房颤预警"));

        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        assertEquals("检测到疑似房颤\n请问您是否已服药？",
                ((TextView) window.getContentView().findViewById(R.id.tv_title)).getText().toString());
        // The yes button must report 1 to the listener and close the popup.
        window.getContentView().findViewById(R.id.tv_yes).performClick();
        assertEquals(Arrays.asList(1), answers);
        assertFalse(window.isShowing());
    }
}
