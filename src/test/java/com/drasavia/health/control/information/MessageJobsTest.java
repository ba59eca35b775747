/*
 * Robolectric tests for the message centre, the platform and doctor chat pages, the older doctor
 * chat screen and the robot question screen, run against the StandInServer rule. Each test first
 * seeds the server's Store directly, using shared lists such as informationComments and per-user
 * lists such as platformMessages, doctorMessages and robotAnswers. It then works the UI and reads
 * the same lists back to see what was sent. Helpers open activities with setup(), turn a ViewPager
 * and idle 50 ms, pick the resumed fragment of a type, lay out lists at a fixed size, find a
 * TextView by exact text, and take the next started intent. withDoctor writes the bound doctor
 * both to the server user and to the user info saved through SpUtil. Where a second tap must be
 * accepted, the tests sleep 600 ms between taps.
 */
package com.drasavia.health.control.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.information.CollectActivity;
import com.drasavia.health.control.activity.information.InfomationH5AndVideoActivity;
import com.drasavia.health.control.activity.message.ChatActivity;
import com.drasavia.health.control.activity.message.ChatDocActivity;
import com.drasavia.health.control.activity.message.MessageCenterActivity;
import com.drasavia.health.control.activity.message.RobotChatListActivity;
import com.drasavia.health.control.adapter.msg.ChatRvAdapter;
import com.drasavia.health.control.adapter.msg.OfficiaChatRvAdapter;
import com.drasavia.health.control.adapter.msg.RobotRvAdapter;
import com.drasavia.health.control.data.DoctorVo;
import com.drasavia.health.control.data.UserInfoBean;
import com.drasavia.health.control.fragment.message.ChatDoclFm;
import com.drasavia.health.control.fragment.message.ChatOfficialFm;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import healthserver.Store;
import unnamed.SpUtil;

/** The message centre (I1), the chats with the platform (I2) and the bound doctor (I3, I4) and the robot (I5). Voice messages need a microphone: only text is sent here. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * As a field rule it is built again for every test method, so the store begins empty of this
     * test's users.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * setClass overwrites the intent's component, so callers pass only extras. setup() then runs
     * the activity up to the resumed, visible state.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    private static void showPage(Activity screen, int index) {
        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame: the pager lays out its new page
    }

    /**
     * Returns the first fragment of the given type that is resumed. Non-resumed pages of the pager
     * are passed over, and an AssertionError is thrown when none matches.
     */
    private static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Laid out 6000 px tall, taller than the article lists, so that every chat row in these
        // tests gets attached as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /**
     * Searches depth-first, visiting a view before its children. It returns the first TextView
     * whose whole text equals the given text, and null when there is none, so a caller's
     * performClick on the result would then throw a NullPointerException.
     */
    private static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Intent next(Activity from, Class<?> screen) {
        // Consumes one queued start, checks its target class, and returns the intent so the caller
        // can read its extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A user whose profile (on the server and on the device, as the main screen stores it) names a bound doctor. */
    private Store.User withDoctor(String phone) {
        Store.User user = standIn.signIn(phone);
        Map<String, Object> doctor = new LinkedHashMap<>();
        // Doctor pid 3001 is the value the doctor tests later expect in the stored message's
        // doctorPid.
        doctor.put("pid", 3001L);
        doctor.put("name", "王医生");
        user.info.put("doctorVo", doctor);
        // The same doctor is also decoded from JSON into the locally saved user info, so the
        // device copy and the server profile name the same doctor.
        UserInfoBean info = SpUtil.INSTANCE.getUserInfo(app);
        info.setDoctorVo(new Gson().fromJson("{\"pid\":3001,\"name\":\"王医生\"}", DoctorVo.class));
        SpUtil.INSTANCE.saveUserInfo(app, info);
        return user;
    }

    private static Map<String, Object> doctorSays(Store.User user, String text) {
        Map<String, Object> message = new LinkedHashMap<>();
        // The pid is 400 plus the list size at the time, so the first message is 400 and the
        // second 401. The ids stay unique as long as entries are only appended.
        message.put("pid", 400L + user.list("doctorMessages").size());
        message.put("content", text);
        message.put("createTime", "2024-05-06 09:00:00");
        message.put("doctorPid", 3001L);
        message.put("link", "");
        message.put("messageSubType", 1);
        message.put("messageTarget", 2);
        message.put("patientPid", user.pid);
        message.put("userName", "王医生");
        // Messages start unread, and the unread badge counts them. The doctor tab is expected to
        // set this same map's "read" to true.
        message.put("read", false);
        // The map is stored and also returned, so tests can watch it for changes the server makes.
        user.list("doctorMessages").add(message);
        return message;
    }

    private static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Takes its arguments as key and value pairs. An odd count throws an
        // ArrayIndexOutOfBoundsException on the last key, and a key that is not a String throws a
        // ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    // I1: the message centre's three tabs: official replies, ordinary replies and likes; a row opens the article.
    @Test
    public void theMessageCentreListsOfficialRepliesRepliesAndLikes() {
        Store.User me = standIn.signIn("13800030001");
        // The second user is created straight in the store without signing in. Only its id and
        // userName are needed, as the author of the reply and the like.
        Store.User other = standIn.server.store.newUser("13900030002");
        other.info.put("userName", "张三");
        Store store = standIn.server.store;
        // A comment by the signed-in user on article 7001. Every message below points back to it,
        // so every row shows that article's title.
        store.shared("informationComments").add(record("pid", 500L, "informationPid", 7001L, "comment", "我每天早上测一次",
                "commentUserPid", me.pid, "role", 0, "createTime", "2024-05-07 08:00:00"));
        store.shared("informationReplies").add(record("pid", 501L, "informationCommentPid", 500L, "replyCommentPid", 500L,
                "commentReply", "我也是", "replyUserPid", other.pid, "replyTargetUserPid", me.pid, "replyType", 1, "role", 0, "createTime", "2024-05-07 09:00:00"));
        // This reply has no user id and role 2, and it carries its own name. The test expects it
        // on the official tab (tab 0), under that name.
        store.shared("informationReplies").add(record("pid", 502L, "informationCommentPid", 500L, "replyCommentPid", 500L,
                "commentReply", "感谢分享", "replyUserPid", 0L, "name", "控控医生", "replyTargetUserPid", me.pid, "replyType", 1, "role", 2, "createTime", "2024-05-07 10:00:00"));
        // A like on comment 500 by the other user, expected on tab 2 with the liked comment's
        // text.
        store.shared("thumbsUps").add(record("pid", 503L, "associatedPid", 500L, "thumbsUpType", 1, "userPid", other.pid,
                "thumbsUpStatus", 1, "createTime", "2024-05-07 11:00:00"));

        MessageCenterActivity centre = open(MessageCenterActivity.class, new Intent());
        // The arrays are indexed by tab: the official reply, the ordinary reply, then the like.
        // names runs parallel to expected.
        String[] expected = {"回复我：感谢分享", "回复我：我也是", "点赞我：我每天早上测一次"};
        String[] names = {"控控医生", "张三", "张三"};
        for (int tab = 0; tab < 3; tab++) {
            showPage(centre, tab);
            RecyclerView list = shown(centre, com.drasavia.health.control.fragment.message.MsgCenterFm.class).requireView().findViewById(R.id.rv);
            StandInServer.await(() -> list.getAdapter().getItemCount() == 1);
            View row = laidOut(list).getChildAt(0);
            assertEquals(expected[tab], ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
            assertEquals(names[tab], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            assertEquals("家庭自测血压的正确方法", ((TextView) row.findViewById(R.id.tv_info_title)).getText().toString());
        }
        // After the loop, tab 2 is still shown. Its single row opens the article of the liked
        // comment, with pid 7001.
        laidOut(shown(centre, com.drasavia.health.control.fragment.message.MsgCenterFm.class).requireView().findViewById(R.id.rv)).getChildAt(0).performClick();
        assertEquals(7001L, next(centre, InfomationH5AndVideoActivity.class).getLongExtra("infomationPid", 0));
    }

    // I2: a text to the platform is sent and kept, and the platform's fixed acknowledgement shows the next time.
    @Test
    public void aTextToThePlatformIsSentAndAcknowledged() {
        Store.User user = standIn.signIn("13800030003");
        ChatActivity chat = open(ChatActivity.class, new Intent());
        StandInServer.await(() -> ((ViewPager) chat.findViewById(R.id.vp)).getAdapter() != null);
        ChatOfficialFm platform = shown(chat, ChatOfficialFm.class);
        ((EditText) platform.requireView().findViewById(R.id.et)).setText("请问怎么绑定手环？");
        platform.requireView().findViewById(R.id.iv_send).performClick();
        OfficiaChatRvAdapter sent = (OfficiaChatRvAdapter) ((RecyclerView) platform.requireView().findViewById(R.id.rv)).getAdapter();
        // Status 0 is the state the tests wait for after a successful send. Later tests wait for
        // status 2 after a failed one.
        StandInServer.await(() -> sent.getMDataList().size() == 1 && sent.getMDataList().get(0).getMsgStatus() == 0);
        assertEquals("", ((EditText) platform.requireView().findViewById(R.id.et)).getText().toString());
        // The server keeps both the sent text (index 0) and the platform's fixed acknowledgement
        // (index 1) in the user's platformMessages.
        List<Map<String, Object>> stored = user.list("platformMessages");
        assertEquals("请问怎么绑定手环？", stored.get(0).get("content"));
        assertEquals("您好，您的消息已收到，平台工作人员会尽快回复您。", stored.get(1).get("content"));

        // A second screen reloads the history from the server, so the acknowledgement shows as the
        // second row under the platform's name.
        ChatActivity again = open(ChatActivity.class, new Intent());
        StandInServer.await(() -> ((ViewPager) again.findViewById(R.id.vp)).getAdapter() != null);
        RecyclerView list = shown(again, ChatOfficialFm.class).requireView().findViewById(R.id.rv);
        StandInServer.await(() -> list.getAdapter().getItemCount() == 2);
        View reply = laidOut(list).getChildAt(1);
        assertEquals("您好，您的消息已收到，平台工作人员会尽快回复您。", ((TextView) reply.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("控控医生", ((TextView) reply.findViewById(R.id.tv_name)).getText().toString());
    }

    // I2: history comes 20 at a time, older pages on each pull, then "no more".
    @Test
    public void olderPlatformMessagesComeOnEachPull() {
        Store.User user = standIn.signIn("13800030004");
        for (int i = 1; i <= 25; i++) {
            // Messages 1 to 25 get createTime minutes 11 to 35, so their time order matches their
            // pid order.
            user.list("platformMessages").add(record("pid", (long) i, "content", "消息" + i, "createTime", "2024-05-01 08:" + (10 + i) + ":00",
                    "commentSubType", 1, "commentTarget", 1, "commentType", 2, "link", "", "name", "", "patientPid", user.pid, "read", true));
        }
        ChatActivity chat = open(ChatActivity.class, new Intent());
        StandInServer.await(() -> ((ViewPager) chat.findViewById(R.id.vp)).getAdapter() != null);
        ChatOfficialFm platform = shown(chat, ChatOfficialFm.class);
        OfficiaChatRvAdapter list = (OfficiaChatRvAdapter) ((RecyclerView) platform.requireView().findViewById(R.id.rv)).getAdapter();
        StandInServer.await(() -> list.getItemCount() == 20);
        // The first load holds the newest 20 (messages 6 to 25), oldest first. Message 6 is at
        // index 0 and message 25 at index 19.
        assertEquals("消息6", list.getMDataList().get(0).getMsg().getContent());
        assertEquals("消息25", list.getMDataList().get(19).getMsg().getContent());

        SmartRefreshLayout refresh = platform.requireView().findViewById(R.id.srfl);
        pull(refresh);
        StandInServer.await(() -> list.getItemCount() == 25);
        // The pull puts the five older messages in front, so message 1 moves to index 0 and the
        // count becomes 25.
        assertEquals("消息1", list.getMDataList().get(0).getMsg().getContent());
        pull(refresh);
        // A pull with nothing older shows this toast instead of adding rows.
        StandInServer.await(() -> "没有更多消息了".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void pull(SmartRefreshLayout refresh) {
        // Calls the layout's stored refresh listener (private field mRefreshListener) directly,
        // standing in for a pull gesture.
        com.scwang.smart.refresh.layout.listener.OnRefreshListener listener = ReflectionHelpers.getField(refresh, "mRefreshListener");
        listener.onRefresh(refresh);
    }

    // I3: the doctor tab shows the doctor's messages, marks them read (the unread badge counted them) and sends a text to the bound doctor.
    @Test
    public void theDoctorTabShowsTheDoctorsMessagesAndSendsAText() {
        Store.User user = withDoctor("13800030005");
        Map<String, Object> fromDoctor = doctorSays(user, "血压记录我看过了，继续保持记录。");
        ChatActivity chat = open(ChatActivity.class, new Intent());
        // The badge counts unread doctor messages. Here only the one seeded message is unread, so
        // it reads "1".
        TextView badge = chat.findViewById(R.id.view_qbv);
        StandInServer.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        StandInServer.await(() -> ((ViewPager) chat.findViewById(R.id.vp)).getAdapter() != null);
        showPage(chat, 1);
        ChatDoclFm doctor = shown(chat, ChatDoclFm.class);
        ChatRvAdapter list = (ChatRvAdapter) ((RecyclerView) doctor.requireView().findViewById(R.id.rv)).getAdapter();
        StandInServer.await(() -> list.getItemCount() == 1);
        assertEquals("王医生", list.getMDataList().get(0).getMsg().getUserName());
        // Showing the doctor tab marks the message read on the server. The test waits on the very
        // map that doctorSays stored.
        StandInServer.await(() -> Boolean.TRUE.equals(fromDoctor.get("read")));

        ((EditText) doctor.requireView().findViewById(R.id.et)).setText("好的，谢谢医生");
        doctor.requireView().findViewById(R.id.iv_send).performClick();
        StandInServer.await(() -> user.list("doctorMessages").size() == 2);
        Map<String, Object> mine = user.list("doctorMessages").get(1);
        assertEquals("好的，谢谢医生", mine.get("content"));
        // Read through Number, so the check holds whatever numeric type the stored doctorPid has.
        assertEquals(3001L, ((Number) mine.get("doctorPid")).longValue());
        // The locally added row for the sent text turns to status 0 once the send succeeds.
        StandInServer.await(() -> list.getMDataList().get(1).getMsgStatus() == 0);
    }

    // I3: without a bound doctor the tab says so and asks the server nothing.
    @Test
    public void theDoctorTabWithoutABoundDoctorSaysSo() {
        standIn.signIn("13800030006");
        ChatActivity chat = open(ChatActivity.class, new Intent());
        StandInServer.await(() -> ((ViewPager) chat.findViewById(R.id.vp)).getAdapter() != null);
        showPage(chat, 1);
        View page = shown(chat, ChatDoclFm.class).requireView();
        TextView empty = page.findViewById(R.id.loading_tv);
        // Without a doctor in the profile, the tab shows this empty-state text in place of a list.
        assertEquals("未绑定医生", empty.getText().toString());
    }

    // I4 (orphan): the old doctor chat titles itself with the doctor, shows the history and sends a text;
    // a doctor the server no longer has bound turns the send into a failed message.
    @Test
    public void theOldDoctorChatSendsATextAndAFailedSendIsMarked() throws InterruptedException {
        Store.User user = withDoctor("13800030007");
        doctorSays(user, "记得按时测量。");
        ChatDocActivity chat = open(ChatDocActivity.class, new Intent());
        // The screen titles itself with the bound doctor's name in tv_back.
        assertEquals("王医生", ((TextView) chat.findViewById(R.id.tv_back)).getText().toString());
        ChatRvAdapter list = (ChatRvAdapter) ((RecyclerView) chat.findViewById(R.id.rv)).getAdapter();
        StandInServer.await(() -> list.getItemCount() == 1);
        ((EditText) chat.findViewById(R.id.et)).setText("收到");
        chat.findViewById(R.id.iv_send).performClick();
        StandInServer.await(() -> user.list("doctorMessages").size() == 2 && list.getMDataList().get(1).getMsgStatus() == 0);

        // An empty doctorVo on the server makes the next send fail. The server list stays at two,
        // and the new local row ends in status 2.
        user.info.put("doctorVo", new LinkedHashMap<>());
        ((EditText) chat.findViewById(R.id.et)).setText("还在吗");
        Thread.sleep(600); // taps within 500 ms of the last one are ignored
        chat.findViewById(R.id.iv_send).performClick();
        StandInServer.await(() -> list.getMDataList().get(2).getMsgStatus() == 2);
        assertEquals(2, user.list("doctorMessages").size());

        // Resending the failed message sends its own text, whatever the input box holds now.
        Map<String, Object> doctor = new LinkedHashMap<>();
        doctor.put("pid", 3001L);
        user.info.put("doctorVo", doctor);
        ((EditText) chat.findViewById(R.id.et)).setText("");
        Thread.sleep(600);
        // The failed message is the third row (index 2). Tapping its error icon resends it, and
        // the server list grows to three.
        laidOut(chat.findViewById(R.id.rv)).getChildAt(2).findViewById(R.id.iv_error).performClick();
        StandInServer.await(() -> user.list("doctorMessages").size() == 3);
        assertEquals("还在吗", user.list("doctorMessages").get(2).get("content"));
    }

    /** The robot screen as the home page and the grading screens open it (page 1), once its first page arrived. */
    private RobotChatListActivity robot() {
        // Opened with the int extra "page" set to 1. The helper then waits for the single greeting
        // row.
        RobotChatListActivity robot = open(RobotChatListActivity.class, new Intent().putExtra("page", 1));
        StandInServer.await(() -> ((RecyclerView) robot.findViewById(R.id.rv)).getAdapter().getItemCount() == 1);
        return robot;
    }

    // I5: the robot's first page offers buttons; one leads to a single-choice question, whose answer is kept and echoed.
    @Test
    public void theRobotAsksAQuestionAndKeepsTheAnswer() {
        Store.User user = standIn.signIn("13800030008");
        RobotChatListActivity robot = robot();
        RecyclerView list = robot.findViewById(R.id.rv);
        View first = laidOut(list).getChildAt(0);
        assertEquals("您好，我是小康，请选择您想了解的内容：", ((TextView) first.findViewById(R.id.tv_msg)).getText().toString());
        // The greeting row carries four option buttons inside ll_options.
        assertEquals(4, ((ViewGroup) first.findViewById(R.id.ll_options)).getChildCount());

        withText(first, "记录我的睡眠时长").performClick();
        // Tapping an option adds two rows, its echo and the question, so the question is at index
        // 2.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 3);
        RobotRvAdapter rows = (RobotRvAdapter) list.getAdapter();
        assertEquals("您最近平均每晚睡几个小时？", rows.getData().get(2).getSendMsg().getText());
        // The answer choices are placed in the fl container, not in the list.
        withText(robot.findViewById(R.id.fl), "6到8小时").performClick();
        StandInServer.await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("已记录您的回答：6到8小时", rows.getData().get(4).getSendContent().getMsgContent().getTextMsg().getTitle());
        // The answer row is at index 3, and after a successful post its status is 1. The
        // confirmation follows at index 4.
        assertEquals(1, rows.getData().get(3).getPostStatus());
        Map<String, Object> answer = user.list("robotAnswers").get(0);
        // The server stores the answer with question pid 90011 and the chosen option's text as a
        // one-item list.
        assertEquals(90011L, ((Number) answer.get("questionPid")).longValue());
        assertEquals(List.of("6到8小时"), answer.get("answers"));
    }

    // I5: an answer that failed to send is resent as it was, even when another option is tapped first.
    @Test
    public void aFailedAnswerIsResentAsItWas() throws InterruptedException {
        standIn.signIn("13800030010");
        RobotChatListActivity robot = robot();
        RecyclerView list = robot.findViewById(R.id.rv);
        withText(laidOut(list).getChildAt(0), "记录我的睡眠时长").performClick();
        StandInServer.await(() -> list.getAdapter().getItemCount() == 3);
        List<Object> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        standIn.server.on("robot/robotAnswer", call -> {
            // From here on, every robotAnswer call records the optionPid of its first answer and
            // then fails with a Failure.
            sent.add(((Map<?, ?>) ((List<?>) call.params.get("answerList")).get(0)).get("optionPid"));
            throw new healthserver.HealthServer.Failure("500", "服务繁忙");
        });
        RobotRvAdapter rows = (RobotRvAdapter) list.getAdapter();
        withText(robot.findViewById(R.id.fl), "6到8小时").performClick();
        // After the failure, the answer row at index 3 has status 2.
        StandInServer.await(() -> rows.getData().get(3).getPostStatus() == 2);
        Thread.sleep(600); // taps within 500 ms of the last one are ignored
        withText(robot.findViewById(R.id.fl), "少于6小时").performClick();
        StandInServer.await(() -> sent.size() == 2);
        // Both calls carry the same option id, the one tapped first. The second tap resent the
        // failed answer rather than sending the new choice.
        assertEquals(List.of("s2", "s2"), sent);
    }

    // I5: a number question is answered on the ruler; a button with a jump id opens that screen and closes the robot.
    @Test
    public void theRobotTakesARulerAnswerAndAJumpOpensAnotherScreen() {
        standIn.signIn("13800030009");
        RobotChatListActivity robot = robot();
        RecyclerView list = robot.findViewById(R.id.rv);
        withText(laidOut(list).getChildAt(0), "记录我的身高").performClick();
        StandInServer.await(() -> list.getAdapter().getItemCount() == 3);
        View ruler = robot.findViewById(R.id.fl);
        assertEquals("cm", ((TextView) ruler.findViewById(R.id.tv_unit)).getText().toString());
        // Confirms the ruler's value without moving it, so the answer is the ruler's starting
        // value.
        ruler.findViewById(R.id.tv_ok).performClick();
        StandInServer.await(() -> list.getAdapter().getItemCount() == 5);
        RobotRvAdapter rows = (RobotRvAdapter) list.getAdapter();
        // The echo row shows the value followed by a space, while the confirmation at index 4 has
        // no space.
        assertEquals("170.0 ", rows.getData().get(3).getSendMsg().getText());
        assertEquals("已记录您的回答：170.0", rows.getData().get(4).getSendContent().getMsgContent().getTextMsg().getTitle());

        // This option carries a jump id. Tapping it starts CollectActivity and finishes the robot
        // screen.
        withText(laidOut(list).getChildAt(0), "查看我的收藏").performClick();
        next(robot, CollectActivity.class);
        assertTrue(robot.isFinishing());
    }
}
