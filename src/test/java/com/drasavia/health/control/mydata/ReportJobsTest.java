/*
 * Drives the report screens under Robolectric against the StandInServer rule: each test signs in a
 * new user, seeds measurement forms or uploads a report, opens a screen with open, and checks its
 * views, toasts and the next started intent. Results only appear after the screens' requests
 * complete, so tests wait on a condition with StandInServer.await, or sleep and then idle the main
 * looper, before asserting. List rows are reached through row, which lays the RecyclerView out
 * first, and popup choices through choose. Uploads go through openUpload, which grants permissions
 * first; uploadHeartReport is the shared setup for the list and detail tests, and what it saved is
 * read back with standIn.server.store.forms.
 */
package com.drasavia.health.control.mydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.h5.ShowH5Activity;
import com.drasavia.health.control.activity.mydata.report.MyReportDetailsActivity;
import com.drasavia.health.control.activity.report.EntryHospitalReportActivity;
import com.drasavia.health.control.activity.report.MonthReportActivity;
import com.drasavia.health.control.activity.report.MyReportActivity;
import com.drasavia.health.control.activity.report.ReportDetailsActivity;
import com.drasavia.health.control.activity.report.ReportInterpretationActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import healthserver.Store;

/** The report jobs (JOBS.md D17-D23): reports hub, monthly reports, uploaded hospital reports, old report list. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    /**
     * JUnit applies this rule around every test; the field is used both to sign users in and to
     * reach the server's store and objects.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * Robolectric's application, used as the context for setClass and for granting permissions.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * Points the intent at type within this app and runs the activity through setup (create,
     * start, resume, visible), so its views exist on return; the intent passed in is changed in
     * place by setClass.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView, and
     * NullPointerException if no view has the id.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Intent assertOpened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so two calls in a row
        // check two successive launches; the intent is returned so callers can read its extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static View row(RecyclerView rv, int position) {
        // Idles the main looper so pending adapter changes run, then measures and lays out the
        // list at a fixed 720 by 2400 pixels; RecyclerView creates and binds view holders only
        // during layout, so without this findViewHolderForAdapterPosition returns null. A position
        // that does not fit in 2400 pixels still has no holder and fails the assert.
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2400);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        return holder.itemView;
    }

    /** Taps the row of the shown choice popup that reads label. */
    private static void choose(String label) {
        // Reads the popup the application shadow recorded last, so this must run right after the
        // tap that shows the popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        RecyclerView list = popup.getContentView().findViewById(R.id.recyclerview);
        // Each row's itemView must itself be the TextView; the list is laid out again for every
        // row, and the looper is idled after the click so the choice has taken effect when this
        // returns.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = row(list, i);
            if (label.equals(((TextView) item).getText().toString())) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private EntryHospitalReportActivity openUpload(int reportType) {
        // Camera and storage permissions are granted before the screen is built, so its setup
        // already runs with them; reportType preselects the report kind, where 5 gives the heart
        // panel and 99 leaves the type unchosen, as the D21 tests show.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return open(EntryHospitalReportActivity.class, new Intent().putExtra("reportType", reportType));
    }

    /**
     * Each form row holds its own EditText with id et, so the row is found first and et looked up
     * inside it.
     */
    private static void type(View panel, int row, String value) {
        ((EditText) panel.findViewById(row).findViewById(R.id.et)).setText(value);
    }

    private static String jpeg(File file) throws Exception {
        // Writes a blank 64 by 64 ARGB bitmap as a JPEG at quality 80; try-with-resources closes
        // the stream before the path is returned and handed to the upload.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getPath();
    }

    /** A heart-rhythm report as D21 uploads it once the photos are up (here: none). */
    private EntryHospitalReportActivity uploadHeartReport() {
        EntryHospitalReportActivity screen = openUpload(5);
        View panel = screen.findViewById(R.id.ll_heart_rate);
        type(panel, R.id.rl_heartrate1, "24");
        type(panel, R.id.rl_heartrate2, "72");
        // Calling upDta directly instead of tapping tv_submit goes past the photo check the D21
        // test meets on the button, so the form is saved with no pictures; the screen finishing
        // marks the save as done.
        screen.upDta();
        StandInServer.await(screen::isFinishing);
        return screen;
    }

    // ---- D17 ----

    @Test // D17
    public void theReportsHubOpensInterpretationsMonthlyReportsAndTheServersReports() {
        Store.User user = standIn.signIn("13800002001");
        // A single form of type 7 is enough for the hub to show both server rows, rl_3 and rl_4.
        standIn.form(user, 7, "2024-03-01 08:00", "question2", "70.0");
        MyReportActivity screen = open(MyReportActivity.class, new Intent());
        StandInServer.await(() -> screen.findViewById(R.id.rl_3).getVisibility() == View.VISIBLE);
        // rl_4 is checked without waiting because the await on rl_3 already covered the hub's
        // request.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_4).getVisibility());

        screen.findViewById(R.id.rl_3).performClick();
        Intent h5 = assertOpened(screen, ShowH5Activity.class);
        // The risk page link is the server's base URL plus a fixed path with the user's pid as the
        // userPid query value.
        assertEquals(standIn.server.baseUrl() + "h5/reports/risk.html?userPid=" + user.pid, h5.getStringExtra("link"));
        screen.findViewById(R.id.rl_1).performClick();
        // rl_1 passes type 5 to the interpretation list, the same type the D19 test opens it with.
        assertEquals(5, assertOpened(screen, ReportInterpretationActivity.class).getIntExtra("type", -1));
        screen.findViewById(R.id.rl_2).performClick();
        assertOpened(screen, MonthReportActivity.class);
    }

    @Test // D17: without any measurement the server has no report to offer
    public void withoutDataTheHubShowsOnlyItsOwnRows() throws InterruptedException {
        standIn.signIn("13800002002");
        MyReportActivity screen = open(MyReportActivity.class, new Intent());
        // There is no change to await here, since the rows are expected to stay GONE: the sleep
        // gives the hub's request time to return, and idling the looper then runs its callbacks
        // before the rows are checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.rl_3).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_4).getVisibility());
    }

    // ---- D18 ----

    @Test // D18
    public void monthlyReportsAreListedPerMonthWithData() {
        Store.User user = standIn.signIn("13800002003");
        // Two forms fall in one month and one in the month before, so the list shows two rows, one
        // per month with data.
        standIn.form(user, 7, "2024-02-10 08:00", "question2", "71.0");
        standIn.form(user, 6, "2024-03-01 08:00", "question1", 120.0, "question2", 80.0);
        standIn.form(user, 7, "2024-03-05 08:00", "question2", "70.0");
        MonthReportActivity screen = open(MonthReportActivity.class, new Intent());
        RecyclerView rv = screen.findViewById(R.id.rv);
        StandInServer.await(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());

        // Row 0 is the later month; its tv_interpreted label is hidden.
        View newest = row(rv, 0);
        assertEquals("健康报告", text(newest, R.id.tv_title));
        assertEquals(View.GONE, newest.findViewById(R.id.tv_interpreted).getVisibility());
        newest.performClick();
        String link = assertOpened(screen, ShowH5Activity.class).getStringExtra("link");
        // The link carries type=1, the user's pid and then the report's own pid, which the test
        // cannot know, so only the part up to pid= is checked.
        assertTrue(link, link.contains("type=1&userPid=" + user.pid + "&pid="));
    }

    @Test // D18: nothing recorded yet
    public void withoutDataThereIsNoMonthlyReport() {
        standIn.signIn("13800002004");
        MonthReportActivity screen = open(MonthReportActivity.class, new Intent());
        View lfl = screen.findViewById(R.id.lfl);
        // loading_tv exists only once the loading layout has inflated its message view, so the
        // null check must come before text reads it.
        StandInServer.await(() -> lfl.getVisibility() == View.VISIBLE && lfl.findViewById(R.id.loading_tv) != null
                && screen.getString(R.string.no_data).equals(text(lfl, R.id.loading_tv)));
    }

    // ---- D19-D21 ----

    @Test // D21
    public void uploadingAHeartReportNeedsAPhotoThenSavesTheFormAfterTheUploads() throws Exception {
        Store.User user = standIn.signIn("13800002005");
        EntryHospitalReportActivity screen = openUpload(5);
        assertEquals("心律" + screen.getString(R.string.related_report), text(screen.findViewById(R.id.rl_type), R.id.tv_type));
        View panel = screen.findViewById(R.id.ll_heart_rate);
        type(panel, R.id.rl_heartrate1, "24");
        type(panel, R.id.rl_heartrate2, "72");
        // The first submit has both heart values but no photo: the screen refuses with a toast and
        // the user's forms list stays empty, so nothing was sent.
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("请上传至少一张图片", ShadowToast.getTextOfLatestToast());
        assertTrue(user.list("forms").isEmpty());

        // the add cell fetches the upload token, then the gallery (Matisse) opens and hands back two photos
        row(screen.findViewById(R.id.rv), 0).performClick();
        // The await covers the upload token request that runs before the gallery is started for a
        // result.
        StandInServer.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[] {"a.jpg", "b.jpg"}) photos.add(jpeg(new File(app.getCacheDir(), name)));
        BitmapFactory.decodeFile(photos.get(0)); // a first decode on the main thread, not on two io threads at once
        // receiveResult feeds the two paths back under Matisse's selection key as a RESULT_OK
        // reply; the intent is taken from getNextStartedActivityForResult so the request code
        // matches the one the screen used.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, photos));
        Thread.sleep(600); // taps within 500 ms of the last one are ignored
        screen.findViewById(R.id.tv_submit).performClick();
        StandInServer.await(screen::isFinishing);
        assertEquals(screen.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        // Heart forms are read back under 30, the subType the D19 test sees passed to the detail
        // screen; get(0) takes the only form saved.
        Map<String, Object> form = standIn.server.store.forms(user, 1, 30).get(0);
        assertEquals("24", form.get("question1"));
        assertEquals("72", form.get("question2"));
        // pictures is one comma-joined string, so two uploaded photos give two entries.
        String[] pictures = ((String) form.get("pictures")).split(",");
        assertEquals(2, pictures.length);
        for (String picture : pictures) { // each compressed photo is in the stand-in's object store
            // Each picture URL is reduced to its object key by removing the storage host prefix
            // before the lookup.
            assertNotNull(picture, standIn.server.object(picture.replace("https://storage.example", "")));
        }
    }

    @Test // D21: the type chosen in the popup decides the fields sent
    public void choosingSleepShowsTheSleepFieldsAndSendsThem() throws InterruptedException {
        Store.User user = standIn.signIn("13800002006");
        EntryHospitalReportActivity screen = openUpload(99);
        // With reportType 99 no type is preselected, and upDta refuses with a toast until one is
        // chosen.
        assertEquals("选择您的报告单类型", text(screen.findViewById(R.id.rl_type), R.id.tv_type));
        screen.upDta();
        assertEquals("请选择其他类型报告单上传", ShadowToast.getTextOfLatestToast());

        // Each sleep here puts more than 500 ms between taps, so the screen's tap guard lets the
        // next one through.
        Thread.sleep(600);
        screen.findViewById(R.id.rl_type).performClick();
        // Choosing the sleep type swaps panels: the sleep fields show and the heart panel hides.
        choose("睡眠");
        View sleep = screen.findViewById(R.id.ll_sleep);
        assertEquals(View.VISIBLE, sleep.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_heart_rate).getVisibility());
        type(sleep, R.id.rl_sleep1, "12");
        type(sleep, R.id.rl_sleep2, "86");
        Thread.sleep(600);
        sleep.findViewById(R.id.rl_sleep6).performClick();
        choose("中度");
        Thread.sleep(600);
        sleep.findViewById(R.id.rl_sleep7).performClick();
        choose("轻度");
        // upDta is called directly so no photo is needed; the form is read back under subType 28.
        screen.upDta();
        StandInServer.await(screen::isFinishing);
        Map<String, Object> form = standIn.server.store.forms(user, 1, 28).get(0);
        assertEquals("12", form.get("question1"));
        assertEquals("86", form.get("question2"));
        // the two diagnoses picked in their popups go with the form
        assertEquals("3", form.get("question6"));
        assertEquals("2", form.get("question7"));
    }

    @Test // D19
    public void theInterpretationListShowsThisYearsUploadsAndOpensTheirDetails() {
        standIn.signIn("13800002007");
        // One heart upload gives the type 5 interpretation list exactly one row.
        uploadHeartReport();
        ReportInterpretationActivity screen = open(ReportInterpretationActivity.class, new Intent().putExtra("type", 5));
        RecyclerView rv = screen.findViewById(R.id.rv);
        StandInServer.await(() -> rv.getAdapter().getItemCount() == 1);

        View report = row(rv, 0);
        assertEquals("心律相关报告单", text(report, R.id.tv_title));
        // A report just uploaded shows no interpreted label.
        assertEquals(View.GONE, report.findViewById(R.id.tv_interpreted).getVisibility());
        report.performClick();
        Intent details = assertOpened(screen, ReportDetailsActivity.class);
        assertEquals(30, details.getIntExtra("subType", -1));

        // The upload button opens the upload screen with the list's own type 5, and the list
        // closes itself.
        screen.findViewById(R.id.tv_report).performClick();
        assertEquals(5, assertOpened(screen, EntryHospitalReportActivity.class).getIntExtra("reportType", -1));
        assertTrue(screen.isFinishing());
    }

    @Test // D20
    public void aReportsDetailShowsItsTimeAndTheFilledRows() {
        Store.User user = standIn.signIn("13800002008");
        uploadHeartReport();
        // The stored form supplies the eventPid and the entryTime the detail screen is expected to
        // show.
        Map<String, Object> form = standIn.server.store.forms(user, 1, 30).get(0);
        ReportDetailsActivity screen = open(ReportDetailsActivity.class, new Intent().putExtra("type", 1)
                .putExtra("subType", 30).putExtra("eventPid", ((Number) form.get("pid")).longValue()));
        ViewGroup rows = screen.findViewById(R.id.ll_layout);
        // Two rows, one per filled field, in form order: monitoring hours (24) and average heart
        // rate (72).
        StandInServer.await(() -> rows.getChildCount() == 2);

        assertEquals("监测时长(小时): 24", text(rows.getChildAt(0), R.id.tv));
        assertEquals("平均心率(次/分): 72", text(rows.getChildAt(1), R.id.tv));
        assertEquals("报告时间：" + form.get("entryTime"), text(screen.findViewById(android.R.id.content), R.id.tv_time));
    }

    @Test // D20: a report that is not the user's
    public void anUnknownReportClosesItsDetailWithTheServersMessage() {
        standIn.signIn("13800002009");
        // 99999 is a pid no seeded form has, so the server's error reply closes the screen and its
        // message is toasted.
        ReportDetailsActivity screen = open(ReportDetailsActivity.class, new Intent().putExtra("type", 1)
                .putExtra("subType", 30).putExtra("eventPid", 99999L));
        StandInServer.await(screen::isFinishing);
        assertEquals("报告单不存在", ShadowToast.getTextOfLatestToast());
    }

    // ---- D22-D23 (old) ----

    @Test // D22 (orphan, old): opened by an explicit intent
    public void theOldReportListFiltersByTypeAndOffersAnUpload() {
        standIn.signIn("13800002010");
        uploadHeartReport();
        // The old list shares its simple name with the hub imported above, so it is named in full.
        com.drasavia.health.control.activity.mydata.report.MyReportActivity screen =
                open(com.drasavia.health.control.activity.mydata.report.MyReportActivity.class, new Intent());
        RecyclerView rv = screen.findViewById(R.id.rv);
        StandInServer.await(() -> rv.getAdapter().getItemCount() == 1);
        // The heart upload is listed under the title 心率.
        assertEquals("心率", text(row(rv, 0), R.id.tv_title));

        // iv_fun1 opens the type filter; picking 血脂, for which nothing was uploaded, shows the
        // empty loading area and puts the type into the title.
        screen.findViewById(R.id.iv_fun1).performClick();
        choose("血脂");
        View lfl = screen.findViewById(R.id.lfl);
        StandInServer.await(() -> lfl.getVisibility() == View.VISIBLE);
        assertEquals("血脂", text(screen.findViewById(android.R.id.content), R.id.tv_back));

        screen.findViewById(R.id.tv_up_report).performClick();
        // The old list's upload button starts the upload screen with no type preselected (99).
        assertEquals(99, assertOpened(screen, EntryHospitalReportActivity.class).getIntExtra("reportType", -1));
    }

    @Test // D23 (old, via the orphan D22)
    public void theOldReportDetailShowsTheRecordItWasGiven() {
        standIn.signIn("13800002011");
        uploadHeartReport();
        com.drasavia.health.control.activity.mydata.report.MyReportActivity list =
                open(com.drasavia.health.control.activity.mydata.report.MyReportActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.rv);
        StandInServer.await(() -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0).performClick();
        Intent intent = assertOpened(list, MyReportDetailsActivity.class);

        // The detail is built from the exact intent the list started, component included, so it
        // goes to buildActivity as is rather than through open.
        MyReportDetailsActivity screen = Robolectric.buildActivity(MyReportDetailsActivity.class, intent).setup().get();
        View root = screen.findViewById(android.R.id.content);
        assertEquals("心率-报告详情", text(root, R.id.tv_back));
        assertTrue(text(root, R.id.tv_time).startsWith("录入时间 ："));
        // For this record, saved without pictures, both tv_content and rv are hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_content).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rv).getVisibility());
    }
}
