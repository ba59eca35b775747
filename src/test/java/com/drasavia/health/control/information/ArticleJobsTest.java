/*
 * Drives the information screens under Robolectric against a StandInServer rule: each test signs a
 * user in, opens an activity from a built intent, waits with StandInServer.await until the
 * server's data shows on screen, then clicks views and checks both what is drawn and the records
 * kept in the server's store. Screens started by a click are not run on their own; next() reads
 * the intent Robolectric recorded, and a test that needs that screen opens it again from the
 * intent. Lists are measured and laid out by hand so that their rows exist as children before they
 * are read.
 */
package com.drasavia.health.control.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.h5.ShowH5Activity;
import com.drasavia.health.control.activity.information.CollectActivity;
import com.drasavia.health.control.activity.information.CommentDetailsActivity;
import com.drasavia.health.control.activity.information.EducationHistoryActivity;
import com.drasavia.health.control.activity.information.HealthEducateActivity;
import com.drasavia.health.control.activity.information.InfomationH5AndVideoActivity;
import com.drasavia.health.control.activity.login.LoginActivity;
import com.drasavia.health.control.utils.view.hc.SuperPlayerViewFindAt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import healthserver.Store;

/** Reading an article or a video (I7), its comments (I8) and a comment's thread (I9), favourites (I6), the old knowledge deck (I12) and its history (I13). */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {
    /**
     * JUnit builds a new test-class instance for each test method, so every test gets its own
     * StandInServer; signIn returns the user whose lists the assertions read.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * Serves as the context for setClass in open() and as the shadow that finds the latest pop-up
     * in sendInPopup.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the component on the given intent, which changes that intent, and runs the activity
     * through create, start and resume with setup(). Passed the intent that next() returns, it
     * opens the screen a click asked for.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    /** The article screen as the lists open it (InfomationH5AndVideoActivity.goIntent), once the article has arrived. */
    private InfomationH5AndVideoActivity article(long pid, String title) {
        // These are the extras the lists pass. The screen is returned only once getTitle_2 equals
        // the expected title, which is how the tests know the article response has been applied.
        InfomationH5AndVideoActivity screen = open(InfomationH5AndVideoActivity.class,
                new Intent().putExtra("canShare", true).putExtra("infomationPid", pid));
        StandInServer.await(() -> title.equals(screen.getTitle_2()));
        return screen;
    }

    /**
     * Without a measure and layout pass a RecyclerView here has no child rows. A fixed 1080 by
     * 4000 exact size leaves room for every row the tests read, and calling this again after data
     * changes brings in rows added since.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Types into the comment pop-up the screen opened and sends it. */
    private void sendInPopup(String text) {
        // Returns the last pop-up shown in the app, so this must follow the click that opens the
        // comment box; the assert fails the test if that pop-up is already closed.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.et_input)).setText(text);
        popup.getContentView().findViewById(R.id.tv_send).performClick();
    }

    /**
     * Gives the resource id the image's current drawable was created from, so star and heart
     * states can be compared with mipmap ids. It only works when the image was set from a
     * resource.
     */
    private static int drawnFrom(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Takes the next started intent off the activity's shadow, so each call uses it up and a
     * second call for the same click finds nothing. The class-name check proves the click opened
     * the expected screen.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    // I7: an article shows its title and loads its page; the star keeps it in the favourites, a second tap takes it out.
    @Test
    public void anArticleLoadsItsPageAndTheStarTogglesTheFavourite() throws InterruptedException {
        Store.User user = standIn.signIn("13800020001");
        InfomationH5AndVideoActivity screen = article(7001L, "家庭自测血压的正确方法");
        // The page link is the server's base URL followed by the article pid, here 7001.
        assertEquals(standIn.server.baseUrl() + "information/page/7001", screen.getLink());
        // Opening the article is enough for the server to record one read article for this user.
        assertEquals(1, user.list("readArticles").size());
        ImageView star = screen.findViewById(R.id.iv_collect);
        // Before any tap the star shows the not-favourite image.
        assertEquals(R.mipmap.ic_starts_un, drawnFrom(star));

        star.performClick();
        // The image changes only after the server answers, so the test waits for it instead of
        // checking at once.
        StandInServer.await(() -> drawnFrom(star) == R.mipmap.ic_stars_pressed);
        // The favourite record carries the article's pid under informationPid.
        assertEquals(7001L, ((Number) user.list("favourites").get(0).get("informationPid")).longValue());
        Thread.sleep(600); // taps within 500 ms of the last one are ignored
        star.performClick();
        StandInServer.await(() -> drawnFrom(star) == R.mipmap.ic_starts_un);
        assertTrue(user.list("favourites").isEmpty());
    }

    // I7: a video plays its link in the player (a stand-in that decodes nothing) instead of a web page.
    @Test
    public void aVideoPlaysItsLinkInThePlayer() {
        standIn.signIn("13800020002");
        // Article 7005 is served as a video, so the screen shows the player block and hides the
        // web view.
        InfomationH5AndVideoActivity screen = article(7005L, "八段锦跟练视频");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_video).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.webview).getVisibility());
        assertEquals("八段锦跟练视频", ((TextView) screen.findViewById(R.id.tv_title2)).getText().toString());
        SuperPlayerViewFindAt player = screen.findViewById(R.id.super_player);
        // The player model's url is the base URL plus the video path for pid 7005.
        assertEquals(standIn.server.baseUrl() + "information/video/7005.mp4", player.getPlayerModel().url);
    }

    // I7: reading needs no login, but the star asks for one; an unknown article closes with the server's message.
    @Test
    public void aSignedOutReaderIsSentToLoginAndAnUnknownArticleCloses() {
        // No signIn here, so the reader is signed out while the article still loads.
        InfomationH5AndVideoActivity screen = article(7003L, "睡前一小时，这些习惯有助入睡");
        screen.findViewById(R.id.iv_collect).performClick();
        next(screen, LoginActivity.class);
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
        // The login intent was already used up by next(), so null here means the back tap started
        // nothing and only closed the screen.
        assertNull("Back needs no login", shadowOf(screen).getNextStartedActivity());

        // Pid 9999 is not known to the server, so the screen finishes by itself and the server's
        // message is shown as a toast.
        InfomationH5AndVideoActivity missing = open(InfomationH5AndVideoActivity.class, new Intent().putExtra("infomationPid", 9999L));
        StandInServer.await(missing::isFinishing);
        assertEquals("资讯不存在", ShadowToast.getTextOfLatestToast());
    }

    // I8: the comments of an article; a new comment and a reply are posted through the comment pop-up, a like is kept.
    @Test
    public void commentsArePostedRepliedToAndLiked() throws InterruptedException {
        Store.User user = standIn.signIn("13800020003");
        // Setting the name in the user's info makes the new comment row show it, as checked
        // further down.
        user.info.put("userName", "李华");
        InfomationH5AndVideoActivity screen = article(7001L, "家庭自测血压的正确方法");
        RecyclerView comments = screen.findViewById(R.id.rv_comment);
        // Article 7001 starts with one comment, so the wait ends once the adapter holds that
        // single row.
        StandInServer.await(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);

        screen.findViewById(R.id.tv_input).performClick();
        sendInPopup("已经按这个方法测了三天");
        StandInServer.await(() -> comments.getAdapter().getItemCount() == 2);
        // Index 1 because the comment that was already there sits at index 0 of the shared list.
        Map<String, Object> mine = standIn.server.store.shared("informationComments").get(1);
        assertEquals("已经按这个方法测了三天", mine.get("comment"));
        assertEquals(user.pid, ((Number) mine.get("commentUserPid")).longValue());
        // Laid out again so that the newly added second row exists as a child.
        assertEquals("李华", ((TextView) laidOut(comments).getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        laidOut(comments).getChildAt(0).findViewById(R.id.ll_reply_comment).performClick();
        // Waits past the same 500 ms tap guard as in the first test before the next send.
        Thread.sleep(600);
        sendInPopup("谢谢提醒");
        List<Map<String, Object>> replies = standIn.server.store.shared("informationReplies");
        StandInServer.await(() -> replies.size() == 1);
        // The reply points at 8001, the pid of the comment that was there first, whose reply link
        // was tapped.
        assertEquals(8001L, ((Number) replies.get(0).get("informationCommentPid")).longValue());
        // The first row's reply section becomes visible once the reply has reached it.
        StandInServer.await(() -> laidOut(comments).getChildAt(0).findViewById(R.id.ll_reply).getVisibility() == View.VISIBLE);

        laidOut(comments).getChildAt(0).findViewById(R.id.iv_like).performClick();
        List<Map<String, Object>> likes = standIn.server.store.shared("thumbsUps");
        StandInServer.await(() -> likes.size() == 1);
        // A like is stored with thumbsUpStatus 1, and the row's count label goes from empty to
        // "1".
        assertEquals(1, ((Number) likes.get(0).get("thumbsUpStatus")).intValue());
        assertEquals("1", ((TextView) laidOut(comments).getChildAt(0).findViewById(R.id.tv_like_number)).getText().toString());
    }

    // I9: a comment opens its thread with all replies; the thread's own like and reply are kept.
    @Test
    public void aCommentThreadShowsAllRepliesAndTakesALikeAndAReply() throws InterruptedException {
        Store.User user = standIn.signIn("13800020004");
        InfomationH5AndVideoActivity screen = article(7001L, "家庭自测血压的正确方法");
        RecyclerView comments = screen.findViewById(R.id.rv_comment);
        StandInServer.await(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);
        // Tapping the comment text opens its thread, which is then run from the recorded intent.
        laidOut(comments).getChildAt(0).findViewById(R.id.tv_comment_info).performClick();
        CommentDetailsActivity thread = open(CommentDetailsActivity.class, next(screen, CommentDetailsActivity.class));
        // The header shows the first comment's identity label and the like label it has before
        // anyone likes it.
        assertEquals("官方回复", ((TextView) thread.findViewById(R.id.tv_identity)).getText().toString());
        assertEquals("首赞", ((TextView) thread.findViewById(R.id.tv_like_number)).getText().toString());

        thread.findViewById(R.id.iv_like).performClick();
        List<Map<String, Object>> likes = standIn.server.store.shared("thumbsUps");
        StandInServer.await(() -> likes.size() == 1);
        // The like is stored against the signed-in user's pid.
        assertEquals(user.pid, ((Number) likes.get(0).get("userPid")).longValue());
        assertEquals("1", ((TextView) thread.findViewById(R.id.tv_like_number)).getText().toString());
        for (String count : new String[]{"0", "1"}) { // unlike, like again: the label follows each tap
            Thread.sleep(600);
            thread.findViewById(R.id.iv_like).performClick();
            // No wait here: the label is checked right after each tap, so it changes without
            // waiting for the server.
            assertEquals(count, ((TextView) thread.findViewById(R.id.tv_like_number)).getText().toString());
        }

        thread.findViewById(R.id.tv_input).performClick();
        sendInPopup("请问早晚各测一次可以吗");
        RecyclerView replies = thread.findViewById(R.id.rv_reply);
        // The thread starts with no replies, so one row means the reply just sent.
        StandInServer.await(() -> replies.getAdapter().getItemCount() == 1);
        assertEquals("请问早晚各测一次可以吗", ((TextView) laidOut(replies).getChildAt(0).findViewById(R.id.tv_comment_info)).getText().toString());
    }

    // I6: the favourites list shows the starred articles and opens them; without any it says so.
    @Test
    public void theFavouritesListShowsStarredArticles() {
        standIn.signIn("13800020005");
        CollectActivity empty = open(CollectActivity.class, new Intent());
        // The loading text view appears once the empty result is in, and it then carries the
        // no-collection message.
        StandInServer.await(() -> empty.findViewById(R.id.loading_tv) != null);
        assertEquals(empty.getString(R.string.no_collection_yet), ((TextView) empty.findViewById(R.id.loading_tv)).getText().toString());

        InfomationH5AndVideoActivity screen = article(7002L, "读懂血脂化验单上的几项指标");
        screen.findViewById(R.id.iv_collect).performClick();
        StandInServer.await(() -> drawnFrom(screen.findViewById(R.id.iv_collect)) == R.mipmap.ic_stars_pressed);
        // A new favourites screen is opened so that it loads after the star has been saved.
        CollectActivity favourites = open(CollectActivity.class, new Intent());
        RecyclerView list = favourites.findViewById(R.id.rv);
        StandInServer.await(() -> list.getAdapter().getItemCount() == 1);
        View row = laidOut(list).getChildAt(0);
        assertEquals("读懂血脂化验单上的几项指标", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.findViewById(R.id.cl).performClick();
        // The row opens the article by pid; 0 is only the default used when the extra is absent.
        assertEquals(7002L, next(favourites, InfomationH5AndVideoActivity.class).getLongExtra("infomationPid", 0));
    }

    // I12 (orphan) and I13: the old deck shows the articles, the heart keeps the card on top, and the history lists what was shown.
    @Test
    public void theOldDeckKeepsAFavouriteAndItsHistoryListsTheShownArticles() {
        Store.User user = standIn.signIn("13800020006");
        HealthEducateActivity deck = open(HealthEducateActivity.class, new Intent());
        ImageView heart = deck.findViewById(R.id.iv_love_status);
        ViewGroup cards = deck.findViewById(R.id.sfv);
        // Four cards and a visible heart mean the deck's data has arrived and been bound.
        StandInServer.await(() -> heart.getVisibility() == View.VISIBLE && cards.getChildCount() == 4);
        View top = cards.getChildAt(3); // drawn last, so on top
        assertEquals("家庭自测血压的正确方法", ((TextView) top.findViewById(R.id.tv_title)).getText().toString());
        // The top card is drawn at full scale.
        assertEquals(1f, top.getScaleX(), 0f);
        assertEquals(R.mipmap.ic_information_un_love, drawnFrom(heart));
        heart.performClick();
        StandInServer.await(() -> drawnFrom(heart) == R.mipmap.ic_information_love);
        // The heart saves the top card's article, 7001, as a favourite.
        assertEquals(7001L, ((Number) user.list("favourites").get(0).get("informationPid")).longValue());

        // This button opens the history screen, which is then run from the recorded intent.
        deck.findViewById(R.id.iv_fun1).performClick();
        EducationHistoryActivity history = open(EducationHistoryActivity.class, next(deck, EducationHistoryActivity.class));
        RecyclerView list = history.findViewById(R.id.rv);
        // The history lists eleven shown articles, with 7001 first.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 11);
        View row = laidOut(list).getChildAt(0);
        assertEquals("家庭自测血压的正确方法", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.findViewById(R.id.cl).performClick();
        // A history row opens a web screen with the article page link instead of the article
        // screen.
        assertEquals(standIn.server.baseUrl() + "information/page/7001", next(history, ShowH5Activity.class).getStringExtra("link"));
    }

    // I13: a history request that fails shows the server's message, and a tap on it asks again.
    @Test
    public void aFailedHistoryShowsTheMessageAndATapAsksAgain() {
        standIn.signIn("13800020007");
        // Counts calls to the history endpoint: the first throws a Failure with code 500 and a
        // message, and later calls return an empty record list.
        java.util.concurrent.atomic.AtomicInteger calls = new java.util.concurrent.atomic.AtomicInteger();
        standIn.server.on("mafa/getMessageHistoryByUserPid", call -> {
            if (calls.incrementAndGet() == 1) throw new healthserver.HealthServer.Failure("500", "服务繁忙");
            return Map.of("records", List.of());
        });
        EducationHistoryActivity history = open(EducationHistoryActivity.class, new Intent());
        ViewGroup lfl = history.findViewById(R.id.lfl);
        // The failure's message is shown in the loading text of the lfl layout.
        StandInServer.await(() -> lfl.findViewById(R.id.loading_tv) != null
                && "服务繁忙".contentEquals(((TextView) lfl.findViewById(R.id.loading_tv)).getText()));
        // Taps the layout's first child, the message view, to send the request again.
        lfl.getChildAt(0).performClick();
        // The second call succeeds with no records, so the text changes to the no-data string.
        StandInServer.await(() -> calls.get() == 2 && lfl.findViewById(R.id.loading_tv) != null
                && history.getString(R.string.no_data).contentEquals(((TextView) lfl.findViewById(R.id.loading_tv)).getText()));
    }
}
