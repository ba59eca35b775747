package com.drasavia.health.control.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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

import java.io.File;
import java.io.FileOutputStream;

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

    private static Object bridge(Activity screen) {
        WebView web = screen.findViewById(R.id.webview);
        return shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("mafa_app");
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

    // I14: the app's own site gets the page bridge (which hands out the login token); a host that only contains its name does not.
    @Test
    public void onlyTheAppsOwnSiteGetsThePageBridge() {
        assertNotNull(bridge(open(ShowH5Activity.class, page("说明", "https://www.mafa.example/h5/a", false))));
        assertNull(bridge(open(ShowH5Activity.class, page("说明", "https://notmafa.example/h5/a", false))));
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

    // I16: the screenshots are uploaded to the picture store, then the share page is built from their keys.
    @Test
    public void theScreenshotsAreUploadedAndTheSharePageIsBuiltFromThem() throws Exception {
        standIn.signIn("13800040003");
        String first = screenshot("a.jpg"), second = screenshot("b.jpg");
        ShowImgShareH5Activity screen = open(ShowImgShareH5Activity.class,
                new Intent().putExtra("filePath", first + "|" + second).putExtra("type", 1));
        StandInServer.await(() -> screen.getLink() != null && screen.getLink().contains("code="));
        String[] keys = screen.getLink().substring(screen.getLink().indexOf("code=") + 5).split(";");
        assertEquals(2, keys.length);
        for (String key : keys) assertTrue(key, standIn.server.object("/" + key) != null);
        assertEquals(screen.getLink(), screen.getShareLink());
    }

    // I16: a screenshot that cannot be uploaded (here: no such file) closes the screen with a message.
    @Test
    public void theSharePageClosesWhenAScreenshotCannotBeUploaded() {
        standIn.signIn("13800040002");
        ShowImgShareH5Activity screen = open(ShowImgShareH5Activity.class,
                new Intent().putExtra("filePath", "/nonexistent/a.jpg|/nonexistent/b.jpg").putExtra("type", 1));
        StandInServer.await(screen::isFinishing);
        assertEquals("分享失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    private String screenshot(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getPath();
    }
}
