/*
 * Drives the first-use and first-data screens through Robolectric against the StandInServer rule:
 * the code-login page, the agreement popup, the welcome page with its user count, the concern
 * grid, the camera tips, the face-score popup and the height, weight, sex and waist pages. Each
 * test opens a screen with open(), acts on its views, then checks the next started activity, the
 * values kept by SpUtil, or the records the server's store holds. Tests that wait on network work
 * poll through StandInServer.await, and some idle the main looper so posted work and popups run
 * first.
 */
package com.drasavia.health.control.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.MainHealthWayActivity;
import com.drasavia.health.control.activity.h5.ShowH5Activity;
import com.drasavia.health.control.activity.login.ChooseCareRiskActivity;
import com.drasavia.health.control.activity.login.FirstEntryDataActivity;
import com.drasavia.health.control.activity.login.FirstEntryViewModel;
import com.drasavia.health.control.activity.login.FirstUseActivity;
import com.drasavia.health.control.activity.login.LoginActivity;
import com.drasavia.health.control.activity.login.LoginCodeActivity;
import com.drasavia.health.control.activity.login.StartFaceTipsActivity;
import com.drasavia.health.control.base.ContainerActivity;
import com.drasavia.health.control.data.FaceDetectionBean;
import com.drasavia.health.control.data.QuestionAnswerBean;
import com.drasavia.health.control.fragment.firstentry.FirstEntry0Fragment;
import com.drasavia.health.control.fragment.firstentry.FirstEntry3Fragment;
import com.drasavia.health.control.utils.view.codeview.VerificationCodeView;
import com.drasavia.health.control.utils.view.popwindow.AgreementPop;
import com.drasavia.health.control.utils.view.popwindow.FaceValuePop;
import com.drasavia.health.control.utils.view.ruler.RuleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import healthserver.Store;
import unnamed.SpUtil;

/** The first-use and first-data jobs: S14-S21. */
@RunWith(RobolectricTestRunner.class)
public class FirstUseJobsTest {
    /**
     * A fresh rule instance is made for each test, so store contents such as user counts begin
     * anew in every test method.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the intent's component to the requested class, which changes the caller's intent, then
     * runs setup() so the activity is created, started and resumed before any view is touched.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    /**
     * Casts whatever view has the id to TextView, so it fails with an exception when the view is
     * missing or is not a text view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the queue, so two calls in a row
     * check two different launches, and a second check of the same launch fails.
     */
    private static String nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        return next.getComponent().getClassName();
    }

    /** A slow drag across a ruler (slow enough not to fling), dx pixels to the left. */
    private static void drag(RuleView ruler, float dx) {
        // Every event shares the same down time and a fixed y of 10; only x and the event time
        // change.
        long t = SystemClock.uptimeMillis();
        float x = ruler.getWidth() / 2f;
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // With dx 200 each of the ten moves shifts 20 px, one second apart, so the pointer moves
        // at about 20 px per second, and the up event two seconds after the last move ends the
        // drag at x minus dx.
        for (int i = 1; i <= 10; i++) {
            ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x - dx * i / 10, 10, 0));
        }
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 12000, MotionEvent.ACTION_UP, x - dx, 10, 0));
    }

    @Test
    public void theOldCodePageLogsInWithTheSmsCode() { // S14
        Store.User user = standIn.server.store.newUser("13800003001");
        LoginCodeActivity screen = open(LoginCodeActivity.class,
                new Intent().putExtra("functionStatus", 2).putExtra("phone", "13800003001"));
        // Opening the page with a phone number makes it request a code, and the test waits until
        // the store has issued one before typing it.
        StandInServer.await(() -> standIn.server.store.smsCode("13800003001") != null);
        StandInServer.await(() -> text(screen.getWindow().getDecorView(), R.id.tv_phone_tips).endsWith("13800003001"));

        ((VerificationCodeView) screen.findViewById(R.id.vcv)).getEditText().setText(standIn.server.store.smsCode("13800003001"));
        // Uses peek rather than get so the launch is still queued for nextScreen to read and
        // check.
        StandInServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainHealthWayActivity.class.getName(), nextScreen(screen));
        // A successful code login must leave the server's token and the user's pid in SpUtil.
        assertEquals(user.token, SpUtil.INSTANCE.getTolen(app));
        assertEquals(user.pid, SpUtil.INSTANCE.getUserInfo(app).getPid());
    }

    @Test
    public void theOldCodePageVerifiesACodeForItsCallerAndClosesOnABadPhone() { // S14
        standIn.server.store.newUser("13800003002");
        LoginCodeActivity verify = open(LoginCodeActivity.class,
                new Intent().putExtra("functionStatus", 1).putExtra("phone", "13800003002"));
        StandInServer.await(() -> standIn.server.store.smsCode("13800003002") != null);
        StandInServer.await(() -> text(verify.getWindow().getDecorView(), R.id.tv_phone_tips).endsWith("13800003002"));
        String code = standIn.server.store.smsCode("13800003002");
        ((VerificationCodeView) verify.findViewById(R.id.vcv)).getEditText().setText(code);
        StandInServer.await(verify::isFinishing);
        // With functionStatus 1 the page does not log in; it finishes and returns result code
        // 20191 with the typed code under "phoneVerifyCode".
        assertEquals(20191, shadowOf(verify).getResultCode());
        assertEquals(code, shadowOf(verify).getResultIntent().getStringExtra("phoneVerifyCode"));

        // A malformed phone number makes the page finish during setup, before any code is
        // requested.
        LoginCodeActivity bad = open(LoginCodeActivity.class, new Intent().putExtra("functionStatus", 2).putExtra("phone", "12345"));
        assertTrue(bad.isFinishing());
    }

    @Test
    public void agreeingToTheAgreementStoresThatFirstUseIsOver() { // S15
        // A bare Activity hosts the popup, so only the popup's own views are involved.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SpUtil.INSTANCE.getIsFirstUse(app));
        AgreementPop pop = new AgreementPop(screen, screen.getWindow().getDecorView());
        pop.showPop();
        // The popup's content appears only after the main looper runs the posted show work.
        shadowOf(Looper.getMainLooper()).idle();
        TextView info = Windows.find(R.id.tv_info);
        assertTrue(info.getText().length() > 0);

        Windows.find(R.id.tv_agreement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SpUtil.INSTANCE.getIsFirstUse(app));
        // Once the agreement is accepted the popup is gone, and the lookup finds no such view.
        assertNull(Windows.find(R.id.tv_agreement));
        // "disagree" closes every screen and ends the process (System.exit), which a test JVM cannot run.
    }

    @Test
    public void firstUseCountsUpToTheUsersTheServerHasAndOffersTheWayIn() { // S16
        // Registers three users whose numbers end in 5, 6 and 7 through string joining, giving the
        // page a count of 3 to reach.
        for (int i = 0; i < 3; i++) standIn.server.store.newUser("1380000300" + (5 + i));
        FirstUseActivity screen = open(FirstUseActivity.class, new Intent());
        // Each poll advances the main looper 200 ms so the displayed count can step toward the
        // server's total.
        StandInServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return text(screen.getWindow().getDecorView(), R.id.tv_number_of_people).equals("3");
        });

        // Each click is checked straight away because nextScreen consumes the launch it reads.
        screen.findViewById(R.id.tv_go_now).performClick();
        assertEquals(ChooseCareRiskActivity.class.getName(), nextScreen(screen));
        screen.findViewById(R.id.tv_has_account).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(screen));
        screen.findViewById(R.id.tv_user_agreement).performClick();
        assertEquals(ShowH5Activity.class.getName(), nextScreen(screen));
    }

    @Test
    public void choosingConcernsPassesTheChosenOnesToTheFaceTips() throws InterruptedException { // S17
        ChooseCareRiskActivity screen = open(ChooseCareRiskActivity.class, new Intent());
        RecyclerView grid = screen.findViewById(R.id.rv_risk);
        // Measures at an exact width of 1080 px with unbounded height so every item is laid out
        // and findViewByPosition can return all nine.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        assertEquals(9, grid.getAdapter().getItemCount());

        grid.getLayoutManager().findViewByPosition(0).performClick(); // 心律 off
        grid.getLayoutManager().findViewByPosition(2).performClick(); // 血压 on
        screen.findViewById(R.id.tv_ok).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(StartFaceTipsActivity.class.getName(), next.getComponent().getClassName());
        // The passed list holds the items left chosen after the two taps, in the order shown.
        assertEquals(Arrays.asList(6, 3), next.getIntegerArrayListExtra("dataList"));

        Thread.sleep(150); // a second tap on one item within 100 ms is ignored
        grid.getLayoutManager().findViewByPosition(1).performClick(); // 睡眠 off
        // With the last chosen item turned off, the confirm button shows a prompt to pick at least
        // one instead of its normal text.
        grid.getLayoutManager().findViewByPosition(2).performClick(); // 血压 off: nothing chosen
        assertEquals("最少选择一个哦", text(screen.getWindow().getDecorView(), R.id.tv_ok));
    }

    @Test
    public void faceTipsAskForTheCameraAndSkipDoesNothing() { // S18
        StartFaceTipsActivity screen = open(StartFaceTipsActivity.class,
                new Intent().putIntegerArrayListExtra("dataList", new ArrayList<>(Arrays.asList(5, 6))));
        // The skip button neither asks for a permission nor closes the page.
        screen.findViewById(R.id.tv_leapfrog).performClick();
        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.tv_ok).performClick();
        // Confirming is what triggers the camera permission request.
        assertTrue(Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
    }

    @Test
    public void faceScorePopupShowsTheScoreAndReturnsTheEditedAgeAndSex() { // S19
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener records each callback in call order, so the final list shows both which
        // callbacks ran and their sequence.
        List<String> chosen = new ArrayList<>();
        FaceValuePop pop = new FaceValuePop(screen, screen, screen.getWindow().getDecorView(), new FaceValuePop.FaceValueListener() {
            @Override
            public void clickAgin() {
                chosen.add("again");
            }

            @Override
            public void clickType(int type) {
                chosen.add("type " + type);
            }

            @Override
            public void clickSet(String time, int sex) {
                chosen.add(time + " " + sex);
            }
        });
        // Only the second constructor argument differs between this call and the later one, and
        // the shown percentages follow from it.
        pop.showPop(new FaceDetectionBean(30, 50.0, 4, 2, 0, 0, 0, 0.0, 0, 0.0, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你真帅,颜值超过82.5%的人", ((TextView) Windows.find(R.id.tv_face_value)).getText().toString());
        assertEquals("当前情绪：高兴 \n表情：微笑", ((TextView) Windows.find(R.id.tv_health_tip)).getText().toString());

        // The list later shows "type 1" as its first entry and "again" never appears, so clickAgin
        // was not called.
        Windows.find(R.id.ll_sex).performClick();
        pop.setSex(0);
        pop.setAge("1990-06-01");
        assertEquals("女", ((TextView) Windows.find(R.id.tv_sex)).getText().toString());
        Windows.find(R.id.tv_complete).performClick();
        // Completing reports the date set by setAge and the sex 0 set by setSex.
        assertEquals(Arrays.asList("type 1", "1990-06-01 0"), chosen);

        // A score of 70 or more goes on above the 95% that a score just under 70 reaches.
        pop.showPop(new FaceDetectionBean(30, 80.0, 4, 2, 0, 0, 0, 0.0, 0, 0.0, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("哇～,太帅了,颜值超过96.66%的人", ((TextView) Windows.find(R.id.tv_face_value)).getText().toString());
    }

    @Test
    public void theFirstHealthDataIsSavedToTheProfile() throws InterruptedException { // S20
        // Signs in a user so the page's saves go to that user's profile and forms.
        Store.User user = standIn.signIn("13800003010");
        // typeFlag 2 runs the full flow, starting with the sex page and moving on to the body
        // page.
        FirstEntryDataActivity screen = open(FirstEntryDataActivity.class, new Intent().putExtra("typeFlag", 2));
        screen.findViewById(R.id.ll_woman).performClick();
        screen.findViewById(R.id.tv_go_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On the second page the back control is shown and the rulers start at 160 and 50.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_back_question).getVisibility());
        assertEquals("160", text(screen.getWindow().getDecorView(), R.id.tv_height_number));
        assertEquals("50", text(screen.getWindow().getDecorView(), R.id.tv_weight_number));
        // Lets 600 ms of real time pass between the two taps on the same button.
        Thread.sleep(600);
        screen.findViewById(R.id.tv_go_next).performClick();

        StandInServer.await(screen::isFinishing);
        // Choosing the woman option saves sex 0, and no birthday was picked, so 1970-01-01 is
        // stored along with height 160 and healthFirst 0.
        assertEquals(0, ((Number) user.info.get("sex")).intValue());
        assertEquals("1970-01-01", user.info.get("birthday"));
        assertEquals(160.0, (Double) user.info.get("height"), 0.01);
        assertEquals(0, ((Number) user.info.get("healthFirst")).intValue());
        // The first form stored under (1, 7) holds height as question1 and weight as question2,
        // both as decimal text.
        Map<String, Object> measurement = standIn.server.store.forms(user, 1, 7).get(0);
        assertEquals("160.0", measurement.get("question1"));
        assertEquals("50.0", measurement.get("question2"));
    }

    @Test
    public void editingTheDataShowsOnlyTheBodyPage() { // S20 (typeFlag 1)
        Store.User user = standIn.signIn("13800003011");
        FirstEntryDataActivity screen = open(FirstEntryDataActivity.class, new Intent().putExtra("typeFlag", 1));
        // typeFlag 1 leaves the pager with only the body page.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.vp)).getAdapter().getCount());
        // Dragging 200 px to the left raises the weight, and the saved form must match the number
        // shown.
        drag(screen.findViewById(R.id.rule_view_weight), 200);
        String weight = text(screen.getWindow().getDecorView(), R.id.tv_weight_number);
        screen.findViewById(R.id.tv_go_next).performClick();

        StandInServer.await(screen::isFinishing);
        // The saved weight is the displayed integer written as a double, so "64" is stored as
        // "64.0".
        assertEquals(weight + ".0", standIn.server.store.forms(user, 1, 7).get(0).get("question2"));
        assertTrue(Integer.parseInt(weight) > 60);
    }

    @Test
    public void theExtraSexAndWaistPagesKeepTheirChoice() { // S21
        // ContainerActivity shows the fragment whose class name is passed under "frag".
        FragmentActivity sex = open(ContainerActivity.class, new Intent().putExtra("frag", FirstEntry0Fragment.class.getName()));
        // The model comes from the activity's scope, so the fragment and the test share one
        // instance.
        FirstEntryViewModel model = ViewModelProviders.of(sex).get(FirstEntryViewModel.class);
        List<QuestionAnswerBean> answers = new ArrayList<>();
        // Every emitted answer is appended, so the last element is the newest choice.
        model.getSex().observeForever(answers::add);
        sex.findViewById(R.id.ll_woman).performClick();
        assertEquals(0, answers.get(answers.size() - 1).getAnswerValue());
        assertEquals(1L, answers.get(answers.size() - 1).getQuestionPid());

        FragmentActivity waist = open(ContainerActivity.class, new Intent().putExtra("frag", FirstEntry3Fragment.class.getName()));
        View page = waist.getWindow().getDecorView();
        // The waist page starts at 75, shown also as 75 / 33.33 = 2.25 in the second unit and 75 /
        // 2.54 ≈ 29.53 inches.
        assertEquals("75", text(page, R.id.tv_number));
        assertEquals("2.25 尺", text(page, R.id.tv_number2));
        assertEquals("29.53 英寸", text(page, R.id.tv_number3));
        RuleView ruler = waist.findViewById(R.id.rule_view);
        // A negative dx drags to the right, which lowers the reading below 75.
        drag(ruler, -200);
        // The main number is the ruler value cut to an int, so 72.6 shows as "72".
        assertEquals(String.valueOf((int) ruler.getCurrentValue()), text(page, R.id.tv_number));
        assertTrue(ruler.getCurrentValue() < 75);
        // The container adds the fragment with its class name as the tag.
        FirstEntry3Fragment fragment = (FirstEntry3Fragment) waist.getSupportFragmentManager().findFragmentByTag(FirstEntry3Fragment.class.getName());
        assertEquals(5L, fragment.getResult().getQuestionPid());
        // The answer content is the ruler value turned to text in full, not the truncated number
        // shown on screen.
        assertEquals(String.valueOf(ruler.getCurrentValue()), fragment.getResult().getAnswerContent());
    }
}
