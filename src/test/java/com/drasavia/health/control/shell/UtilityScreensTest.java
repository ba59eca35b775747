/*
 * Drives popups, utility screens and shell services under Robolectric by building an activity,
 * view or push receiver from a prepared Intent, clicking its views, and asserting on the next
 * started Intent, the finishing state, toasts, notifications or the records the StandInServer rule
 * keeps for a signed-in user. Small helpers open activities through setup(), read TextView text,
 * take the next started Intent, build ordered maps and write PNG files into the cache directory.
 * Steps that finish later are polled with StandInServer.await, and idling the main looper lets
 * posted work, such as popup windows, attach before Windows.find searches for it. One test
 * registers this instance on the default EventBus and collects events in a field.
 */
package com.drasavia.health.control.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.hubert.guide.NewbieGuide;
import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.MainHealthWayActivity;
import com.drasavia.health.control.activity.TestActivity;
import com.drasavia.health.control.activity.h5.ShowH5Activity;
import com.drasavia.health.control.activity.message.ChatActivity;
import com.drasavia.health.control.activity.popups.AdActivity;
import com.drasavia.health.control.activity.popups.ReportLookPopActivity;
import com.drasavia.health.control.activity.thirdPartyService.AgreeToUseLingDeActivity;
import com.drasavia.health.control.activity.thirdPartyService.ThirdPartyServiceProtocolActivity;
import com.drasavia.health.control.activity.utils.CalendarActivity;
import com.drasavia.health.control.activity.utils.DispatcherHttpActivity;
import com.drasavia.health.control.activity.utils.SharePictureActivity;
import com.drasavia.health.control.activity.utils.ShowImgActivity;
import com.drasavia.health.control.activity.utils.SortActivity;
import com.drasavia.health.control.base.ContainerActivity;
import com.drasavia.health.control.data.AdVipBean;
import com.drasavia.health.control.data.MeddleReportPara;
import com.drasavia.health.control.data.MonthReportPara;
import com.drasavia.health.control.data.ShowReportCheckedBean;
import com.drasavia.health.control.data.SortBean;
import com.drasavia.health.control.fragment.firstentry.FirstEntry0Fragment;
import com.drasavia.health.control.fragment.programme.HealthProgrammeFragment;
import com.drasavia.health.control.receiver.JPushReceiver;
import com.drasavia.health.control.utils.eventbus.ETag76Find;
import com.drasavia.health.control.utils.help.GuideViewHelp;
import com.drasavia.health.control.utils.view.popwindow.MafaLingdePop;
import com.drasavia.health.control.utils.view.xjw.RiskTrendView;
import com.king.zxing.util.CodeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.CustomMessage;
import healthserver.Store;
import unnamed.SpUtil;

/** Popups, utility screens and shell services: S35-S37, S39-S51. */
@RunWith(RobolectricTestRunner.class)
public class UtilityScreensTest {
    /**
     * A fresh rule instance per test; signIn returns a Store.User whose named lists (reportRead,
     * thirdPartyAuth, informationCategoryOrder, afWarnings) are read or seeded as lists of maps by
     * the tests below.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * The Robolectric application serves as the Context for intents, the cache directory, system
     * services and string resources.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass replaces any component already in the Intent, so an Intent taken from next()
        // can be reopened against the given type; setup() drives create, start, resume and visible
        // before returning, so views are ready to click.
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    private static String text(View root, int id) {
        // Casts without a check: a missing id gives a NullPointerException and a non-TextView
        // gives a ClassCastException, and either one fails the test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity from) {
        // getNextStartedActivity consumes the recorded Intent, so a second call returns the
        // following start or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        return next;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Arguments alternate key and value: map("a", 1, "b", 2) gives {a=1, b=2} in insertion
        // order; an odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private File picture(String name, Bitmap bitmap) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // Writes a lossless PNG under the given name, replacing an existing file;
        // try-with-resources closes the stream before the path is handed to a screen.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void vipAdOpensItsPageAndCloses() { // S35
        AdVipBean ad = new AdVipBean(1, "2024-05-01 10:00:00", 1L, 0, 1, 0, "https://www.app.example/h5/vip", "", 7L, "", 1,
                "会员限时活动", "2024-05-01 10:00:00", 1L, 0);
        // The popup reads its bean from the "adVipBean" extra; its link and title are what the
        // opened page must carry.
        AdActivity screen = open(AdActivity.class, new Intent().putExtra("adVipBean", ad));
        // A single tap on the ad image must both start the web page and finish the popup.
        screen.findViewById(R.id.iv_ad).performClick();
        Intent page = next(screen);
        assertEquals(ShowH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.app.example/h5/vip", page.getStringExtra("link"));
        assertEquals("会员限时活动", page.getStringExtra("title"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMonthlyReportIsMarkedReadAndOpened() { // S36
        Store.User user = standIn.signIn("13800005001");
        ShowReportCheckedBean report = new ShowReportCheckedBean("", 0, "https://www.app.example/h5/monthReport",
                new MeddleReportPara("", user.pid, 0), new MonthReportPara("2024-04", 0, user.pid), "您的4月健康月报已生成", 1);
        ReportLookPopActivity screen = open(ReportLookPopActivity.class, new Intent().putExtra("data", report));
        assertEquals("您的4月健康月报已生成", text(screen.getWindow().getDecorView(), R.id.tv_title));

        screen.findViewById(R.id.ll_look_report).performClick();
        Intent page = next(screen);
        // The expected link is the bean's base link followed by type, userPid and date query
        // parameters taken from the MonthReportPara, so a user with pid 7 would get
        // "?type=0&userPid=7&date=" plus the month.
        assertEquals("https://www.app.example/h5/monthReport?type=0&userPid=" + user.pid + "&date=2024-04", page.getStringExtra("link"));
        // Finishing is awaited rather than asserted at once, because it happens after work that
        // does not complete inside the click.
        StandInServer.await(screen::isFinishing);
        // The stored type is read through Number.longValue, so the check does not depend on which
        // boxed type the record holds.
        assertEquals(1L, ((Number) user.list("reportRead").get(0).get("type")).longValue());
    }

    @Test
    public void partnerShopPopupOpensTheShopAndCanBeSilenced() { // S37
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity is enough as a host; the same activity is passed for both of the first
        // two constructor arguments.
        MafaLingdePop pop = new MafaLingdePop(screen, screen, screen.getWindow().getDecorView());
        pop.showPop();
        // showPop posts its window, so the main looper has to run before Windows.find can see it.
        shadowOf(Looper.getMainLooper()).idle();
        Windows.find(R.id.iv_go).performClick();
        Intent shop = next(screen);
        assertEquals(ShowH5Activity.class.getName(), shop.getComponent().getClassName());
        assertEquals(com.drasavia.health.control.utils.ConstLinkKt.getMAFA_LINGDE_BUY(), shop.getStringExtra("link"));
        // Null means no attached window still holds iv_go, so opening the shop also dismissed the
        // popup.
        assertNull(Windows.find(R.id.iv_go));

        pop.showPop();
        shadowOf(Looper.getMainLooper()).idle();
        // After "no more reminders" is tapped, a later showPop must show nothing, which the final
        // null check confirms.
        Windows.find(R.id.tv_no_more_reminders).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pop.showPop();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Windows.find(R.id.iv_go));
    }

    @Test
    public void agreeingToThePartnerServiceIsStoredAndItsProtocolCanBeRead() { // S39, S40
        Store.User user = standIn.signIn("13800005002");
        AgreeToUseLingDeActivity screen = open(AgreeToUseLingDeActivity.class, new Intent());
        screen.findViewById(R.id.protocol).performClick();
        // The Intent recorded by the protocol tap is reopened as its own activity so that its back
        // button can be tested.
        ThirdPartyServiceProtocolActivity protocol = open(ThirdPartyServiceProtocolActivity.class, next(screen));
        protocol.findViewById(R.id.iv_back).performClick();
        assertTrue(protocol.isFinishing());

        screen.findViewById(R.id.agree).performClick();
        // The agreement is recorded asynchronously, so the test waits for the first thirdPartyAuth
        // entry before reading its name and source.
        StandInServer.await(() -> !user.list("thirdPartyAuth").isEmpty());
        assertEquals("linde medical", user.list("thirdPartyAuth").get(0).get("name"));
        assertEquals("KONG", user.list("thirdPartyAuth").get(0).get("source"));
        // the reply carries a code and the mini program is asked for; WeChat is not installed here
        shadowOf(Looper.getMainLooper()).idle();
        // Null confirms that no activity was started after the reply.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Declining only closes the screen.
        screen.findViewById(R.id.disagree).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Filled by onFind while this instance is registered; it is a field so that the subscriber
     * method can reach it.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onFind(ETag76Find event) {
        events.add(event.getTag1());
    }

    @Test
    public void reorderedCategoriesAreSavedForTheUser() throws Exception { // S41
        Store.User user = standIn.signIn("13800005003");
        ArrayList<SortBean> categories = new ArrayList<>(Arrays.asList(new SortBean("推荐", 11, 0), new SortBean("血压", 12, 0),
                new SortBean("睡眠", 13, 0), new SortBean("饮食", 14, 0)));
        SortActivity screen = open(SortActivity.class, new Intent().putExtra("type", 1).putParcelableArrayListExtra("datas", categories));
        RecyclerView grid = screen.findViewById(R.id.rv);
        // An exact width of 1080 with unbounded height, followed by layout, makes the RecyclerView
        // bind its rows, so findViewHolderForAdapterPosition returns holders for positions 0 and
        // 2.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        assertEquals(4, grid.getAdapter().getItemCount());

        // the user drags the first category onto the third (the drag helper's own move step)
        ItemTouchHelper helper = (ItemTouchHelper) grid.getItemDecorationAt(0);
        // mCallback is private in ItemTouchHelper; reflection reaches the callback the screen
        // installed, and calling onMove directly replaces a simulated touch drag. The helper is
        // assumed to be the grid's first item decoration.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onMove(grid,
                grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(2));
        // Registration spans only the confirm step, and the finally block unregisters so that
        // later tests neither receive events nor leave this instance in the EventBus registry.
        EventBus.getDefault().register(this);
        try {
            screen.findViewById(R.id.tv_ok).performClick();
            StandInServer.await(() -> !user.list("informationCategoryOrder").isEmpty());
            // Moving position 0 to position 2 is a move, not a swap: 11,12,13,14 becomes
            // 12,13,11,14, whereas a swap would give 13,12,11,14.
            assertEquals(Arrays.asList(12L, 13L, 11L, 14L), user.list("informationCategoryOrder").get(0).get("pidList"));
            StandInServer.await(() -> {
                // Each poll advances the main looper clock by 100 ms, so a delayed finish is
                // eventually reached.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return screen.isFinishing();
            });
            // Exactly one event, with tag 7601, must have been posted for the saved order.
            assertEquals(Collections.singletonList(7601), events);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void anUnchangedOrderClosesWithoutSaving() throws InterruptedException { // S41
        Store.User user = standIn.signIn("13800005004");
        ArrayList<SortBean> categories = new ArrayList<>(Arrays.asList(new SortBean("推荐", 11, 0), new SortBean("血压", 12, 0)));
        SortActivity screen = open(SortActivity.class, new Intent().putExtra("type", 1).putParcelableArrayListExtra("datas", categories));
        // With the order untouched, confirming finishes the screen at once.
        screen.findViewById(R.id.tv_ok).performClick();
        assertTrue(screen.isFinishing());
        // The pause gives any asynchronous save time to arrive before the test checks that nothing
        // was recorded.
        Thread.sleep(200);
        assertTrue(user.list("informationCategoryOrder").isEmpty());
    }

    @Test
    public void imageViewerCountsThePicturesAndReadsAQrCodeInOne() throws Exception { // S42, S43
        Bitmap plain = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A solid 200x200 picture with no code in it, used for the first and third pages.
        plain.eraseColor(0xFF88AACC);
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(picture("p1.png", plain).getPath(),
                picture("p2.png", CodeUtils.createQRCode("https://www.example.org/report/42", 300)).getPath(), picture("p3.png", plain).getPath()));
        // "song" is the starting index; the counter shows it 1-based.
        ShowImgActivity screen = open(ShowImgActivity.class, new Intent().putExtra("song", 0).putStringArrayListExtra("imgList", pictures));
        View root = screen.getWindow().getDecorView();
        // tv_song shows the current position plus one, and tv_mother shows the list size, which is
        // 3 here.
        assertEquals("1", text(root, R.id.tv_song));
        assertEquals("3", text(root, R.id.tv_mother));

        ViewPager pager = screen.findViewById(R.id.vp);
        pager.setCurrentItem(1);
        // Paging to index 1 updates the counter to "2" without waiting.
        assertEquals("2", text(root, R.id.tv_song));
        // once the picture has loaded, a long press offers to save it and, as it holds a QR code, to open it
        StandInServer.await(() -> pageView(pager, 1).performLongClick());
        StandInServer.await(() -> Windows.find(R.id.tv_go) != null);
        Windows.find(R.id.tv_go).performClick();
        Intent page = next(screen);
        assertEquals(ShowH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.org/report/42", page.getStringExtra("link"));
        // The second long press reopens the popup, and idling attaches it before tv_down is
        // searched for.
        pageView(pager, 1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Windows.find(R.id.tv_down).performClick();
        // Only the beginning of the toast text is compared.
        StandInServer.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));

        // With an empty list and no "song" extra, the viewer finishes and toasts
        // abnormal_parameter.
        ShowImgActivity empty = open(ShowImgActivity.class, new Intent().putStringArrayListExtra("imgList", new ArrayList<>()));
        assertTrue(empty.isFinishing());
        assertEquals(app.getString(R.string.abnormal_parameter), ShadowToast.getTextOfLatestToast());
    }

    /** The page view the pager holds for a position (each page is one picture view). */
    private static View pageView(ViewPager pager, int position) {
        // Pages sit side by side, so the page for position p has its left edge at p times the
        // pager width; with a width of 1080, position 1 starts at 1080. Decor children are
        // skipped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            ViewPager.LayoutParams params = (ViewPager.LayoutParams) child.getLayoutParams();
            if (!params.isDecor && child.getLeft() == position * pager.getWidth()) return child;
        }
        // Falls back when no child matches, for example before layout when the width is 0; the
        // index is clamped to the last child, and with no children getChildAt(-1) returns null.
        return pager.getChildAt(Math.min(position, pager.getChildCount() - 1));
    }

    @Test
    public void recommendingTheAppCopiesItsLink() { // S44
        standIn.signIn("13800005005");
        MainHealthWayActivity main = open(MainHealthWayActivity.class, new Intent());
        // The Mine tab holds the recommend button, which opens the share popup.
        main.findViewById(R.id.tv_tab_mine).performClick();
        main.findViewById(R.id.iv_recommend_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Windows.find(R.id.tv_share_wechat));
        Windows.find(R.id.tv_share_copy).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the app-store link into the primary clip as its first item.
        assertEquals("https://appstore.huawei.com/app/C101544149", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The share popup closes once the link is copied.
        assertNull(Windows.find(R.id.tv_share_copy));
    }

    @Test
    public void sharePictureGetsAnUploadTokenAndClosesWithoutOne() throws Exception { // S45
        standIn.signIn("13800005006");
        SharePictureActivity screen = open(SharePictureActivity.class, new Intent().putExtra("filePath", ""));
        // mAliOssTokenBean is private, so it is polled by reflection until the screen's token
        // request has filled it.
        Field token = SharePictureActivity.class.getDeclaredField("mAliOssTokenBean");
        token.setAccessible(true);
        StandInServer.await(() -> {
            try {
                return token.get(screen) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Once it holds a token, the screen stays open until close is tapped.
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.tv_close).performClick();
        assertTrue(screen.isFinishing());

        // The stored token is replaced before the second screen opens, and that screen must finish
        // by itself.
        SpUtil.INSTANCE.saveToken(app, "");
        SharePictureActivity loggedOut = open(SharePictureActivity.class, new Intent().putExtra("filePath", ""));
        StandInServer.await(loggedOut::isFinishing);
    }

    @Test
    public void deepLinksOpenTheirPageAndClose() { // S46
        DispatcherHttpActivity h5 = open(DispatcherHttpActivity.class,
                new Intent().setData(Uri.parse("https://www.app.example/app/h5.go?link=https://www.app.example/h5/activity?id=3")));
        assertEquals("https://www.app.example/h5/activity?id=3", next(h5).getStringExtra("link"));
        assertTrue(h5.isFinishing());

        // Any other URL is forwarded whole as the link.
        DispatcherHttpActivity other = open(DispatcherHttpActivity.class, new Intent().setData(Uri.parse("https://www.app.example/news/12")));
        assertEquals("https://www.app.example/news/12", next(other).getStringExtra("link"));

        // With no data at all, the dispatcher finishes without starting anything.
        DispatcherHttpActivity none = open(DispatcherHttpActivity.class, new Intent());
        assertTrue(none.isFinishing());
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void theCalendarShellOpensForAResult() { // S47
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // goIntent starts the calendar for a result, and the first argument shows up as request
        // code 31.
        CalendarActivity.Companion.goIntent(caller, 31, 2);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(31, request.requestCode);
        // The recorded request is reopened as a CalendarActivity, and that activity staying open
        // shows it accepted the Intent.
        CalendarActivity calendar = open(CalendarActivity.class, request.intent);
        assertFalse(calendar.isFinishing());
    }

    @Test
    public void theNewbieGuideShowsAtMostTwice() { // S48
        // ContainerActivity takes the fragment class name in "frag" and adds the fragment under
        // that same name as its tag.
        FragmentActivity host = open(ContainerActivity.class, new Intent().putExtra("frag", FirstEntry0Fragment.class.getName()));
        Fragment fragment = host.getSupportFragmentManager().findFragmentByTag(FirstEntry0Fragment.class.getName());
        // The first two calls each show a guide with btnClose, and closing it removes the view;
        // the shown count for label "ghide1" ends at 2.
        GuideViewHelp.INSTANCE.addGuiView(fragment, host);
        host.findViewById(R.id.btnClose).performClick();
        assertNull(host.findViewById(R.id.btnClose));
        GuideViewHelp.INSTANCE.addGuiView(fragment, host);
        host.findViewById(R.id.btnClose).performClick();
        GuideViewHelp.INSTANCE.addGuiView(fragment, host);
        // The third call adds no guide view.
        assertNull(host.findViewById(R.id.btnClose));
        assertEquals(2, NewbieGuide.getShownCount(host, "ghide1"));
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensItsScreen() { // S49
        CustomMessage message = new CustomMessage();
        // pushId 88 becomes the notification id, and pushType 2 makes a tap open ChatActivity.
        message.message = "{\"pushId\":88,\"pushLevel\":1,\"pushType\":2,\"pushTitle\":\"医生回复了您\",\"pushContent\":\"请按时服药\","
                + "\"pushTime\":\"2024-05-06 09:00:00\",\"linkH5\":\"\",\"informationPid\":0}";
        new JPushReceiver().onMessage(app, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are looked up by id, which equals the message's pushId.
        Notification shown = shadowOf(manager).getNotification(88);
        assertNotNull(shown);
        assertEquals("医生回复了您", shown.extras.getString(Notification.EXTRA_TITLE));
        // The PendingIntent's saved Intent is the one a tap would start.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());

        CustomMessage article = new CustomMessage();
        // pushType 5 with a linkH5 makes a tap open ShowH5Activity with that link.
        article.message = "{\"pushId\":89,\"pushLevel\":3,\"pushType\":5,\"pushTitle\":\"健康资讯\",\"pushContent\":\"春季养生\","
                + "\"linkH5\":\"https://www.app.example/h5/article/5\",\"informationPid\":0}";
        new JPushReceiver().onMessage(app, article);
        CustomMessage later = new CustomMessage(); // a later push of the same kind keeps the first one's target
        // Only the id and the article path change, so the two notifications differ in nothing
        // else.
        later.message = article.message.replace("\"pushId\":89", "\"pushId\":90").replace("article/5", "article/6");
        new JPushReceiver().onMessage(app, later);
        // Both targets are read: notification 89 still carries article/5 while 90 carries
        // article/6.
        Intent read = shadowOf(shadowOf(manager).getNotification(89).contentIntent).getSavedIntent();
        assertEquals(ShowH5Activity.class.getName(), read.getComponent().getClassName());
        assertEquals("https://www.app.example/h5/article/5", read.getStringExtra("link"));
        assertEquals("https://www.app.example/h5/article/6", shadowOf(shadowOf(manager).getNotification(90).contentIntent).getSavedIntent().getStringExtra("link"));
    }

    @Test
    public void theFragmentHostShowsTheNamedFragmentWithItsArguments() { // S50
        // "sex" is 0, and the later read defaults to -1, so a missing argument fails instead of
        // matching.
        Bundle args = new Bundle();
        args.putInt("sex", 0);
        ContainerActivity.Companion.goIntent(app, HealthProgrammeFragment.class, args);
        // Started from the application context, the Intent is recorded on the application's
        // shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ContainerActivity host = open(ContainerActivity.class, intent);
        Fragment shown = host.getSupportFragmentManager().findFragmentByTag(HealthProgrammeFragment.class.getName());
        assertTrue(shown instanceof HealthProgrammeFragment);
        assertEquals(0, shown.getArguments().getInt("sex", -1));
        // With the single fragment shown, back finishes the host.
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }

    @Test
    public void theTestPageDrawsTheAfRiskTrend() throws Exception { // S51
        Store.User user = standIn.signIn("13800005007");
        // One record measured now with afRisk 0.57 is seeded before the screen loads.
        user.list("afWarnings").add(map("measureTime", Store.now(), "afRisk", 0.57, "level", 1)); // a warning of this week
        TestActivity screen = open(TestActivity.class, new Intent());
        RiskTrendView trend = screen.findViewById(R.id.xjw_rtv);
        // mData is private; the test polls it by reflection until the view has received its bean.
        Field data = RiskTrendView.class.getDeclaredField("mData");
        data.setAccessible(true);
        StandInServer.await(() -> {
            try {
                return data.get(trend) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The risk is compared with a tolerance of 0.0001.
        assertEquals(0.57, ((com.drasavia.health.control.data.AiAfWarnBean) data.get(trend)).getAfRisk(), 0.0001);
        List<String> drawn = new ArrayList<>();
        // Laying out at 600x400 gives the view a size for drawing.
        trend.layout(0, 0, 600, 400);
        // This Canvas subclass records every string passed to drawText instead of rendering it,
        // while other drawing still goes to the bitmap.
        trend.draw(new android.graphics.Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.add(text);
            }
        });
        // The risk of 0.57 must appear as 57% in the drawn label.
        assertTrue(drawn.contains("房颤风险 57%"));
    }
}
