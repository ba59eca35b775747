package com.drasavia.health.control.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.h5.ShowH5Activity;
import com.drasavia.health.control.activity.h5.ShowH5TucaoActivity;
import com.drasavia.health.control.activity.h5.ShowImgShareH5Activity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Web pages (I14), the feedback page (I15) and the screenshot share page (I16). The web view loads nothing here; the tests end at the URL and title the screen sets. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    private static Intent page(String title, String link, boolean canShare) {
        return new Intent().putExtra("title", title).putExtra("link", link).putExtra("shareLink", link)
                .putExtra("content", "").putExtra("canShare", canShare);
    }

    private static String loaded(Activity screen) {
        WebView web = screen.findViewById(R.id.webview);
        return shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
    }

    // I14: a web page shows the caller's title, loads its link and offers sharing when asked to.
    @Test
    public void aWebPageShowsItsTitleAndLoadsItsLink() {
        String link = standIn.server.baseUrl() + "h5/checkin";
        ShowH5Activity screen = open(ShowH5Activity.class, page("健康打卡活动说明", link, true));
        assertEquals("健康打卡活动说明", ((TextView) screen.findViewById(R.id.tv_back)).getText().toString());
        assertEquals(link, loaded(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_fun1).getVisibility());
    }

    // I14: without a link the page says the parameters are wrong and closes.
    @Test
    public void aWebPageWithoutALinkCloses() {
        ShowH5Activity screen = open(ShowH5Activity.class, page("说明", "", false));
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.abnormal_parameter), ShadowToast.getTextOfLatestToast());
    }

    // I15: the feedback page shows its title and goes to its link (posting the user's id, name and picture there).
    @Test
    public void theFeedbackPageShowsItsTitleAndLink() {
        standIn.signIn("13800040001");
        String link = standIn.server.baseUrl() + "h5/feedback";
        ShowH5TucaoActivity screen = open(ShowH5TucaoActivity.class, page("吐槽", link, true));
        assertEquals("吐槽", ((TextView) screen.findViewById(R.id.tv_back)).getText().toString());
        assertEquals(link, screen.getLink());
    }

    // I16: the screenshots are uploaded to the picture store before the share page is built; with no
    // picture store here (and no such files) the upload fails and the screen says so and closes.
    @Test
    public void theSharePageClosesWhenTheScreenshotsCannotBeUploaded() {
        standIn.signIn("13800040002");
        standIn.server.on("mafa/getSTSToken", call -> Map.of("accessKeyId", "stand-in", "accessKeySecret", "stand-in",
                "expiration", "", "securityToken", "stand-in"));
        ShowImgShareH5Activity screen = open(ShowImgShareH5Activity.class,
                new Intent().putExtra("filePath", "/nonexistent/a.jpg|/nonexistent/b.jpg").putExtra("type", 1));
        StandInServer.await(screen::isFinishing);
        assertEquals("分享失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}
