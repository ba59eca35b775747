/*
 * Tests for the Mine tab and for the doctor screens, run against the StandInServer rule with a
 * user signed in there. mineTab() opens the main screen, switches to Mine and, when a user is
 * given, waits until the server's profile name is drawn, so that later checks see loaded data.
 * Doctor QR codes come from the "doctors" list in the server content. scan() puts a real QR bitmap
 * through ScanerActivity's private captureHelper and returns the intent it forwards to
 * ScanerResultActivity, which the tests open themselves. Each binding change is checked on the
 * user's doctorVo on the server and on the main screen's doctor name.
 */
package com.drasavia.health.control.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.MainHealthWayActivity;
import com.drasavia.health.control.activity.camera.QrCodeActivity;
import com.drasavia.health.control.activity.camera.ScanerActivity;
import com.drasavia.health.control.activity.camera.ScanerResultActivity;
import com.drasavia.health.control.activity.information.CollectActivity;
import com.drasavia.health.control.activity.login.LoginActivity;
import com.drasavia.health.control.activity.message.MessageCenterActivity;
import com.drasavia.health.control.activity.mydata.MyDataActivity;
import com.drasavia.health.control.activity.report.MyReportActivity;
import com.drasavia.health.control.activity.setup.SettingActivity;
import com.drasavia.health.control.activity.user.DocInfoActivity;
import com.drasavia.health.control.activity.user.PersonalCenterActivity;
import com.drasavia.health.control.base.ContainerActivity;
import com.drasavia.health.control.fragment.programme.HealthProgrammeFragment;
import com.king.zxing.CaptureHelper;
import com.king.zxing.util.CodeUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import healthserver.Store;

/** The Mine tab (S9) and the doctor jobs: my doctor (S32), my QR code (S33), binding by scanning (S34). */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * JUnit applies this rule around every test; the server content, the store and the user
     * records are reached through it.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass changes the passed intent itself and returns it, so an intent taken from a
        // shadow is launched with all its extras.
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    /** The main screen on its Mine tab, once the profile from the server is stored and drawn. */
    private MainHealthWayActivity mineTab(Store.User user) {
        MainHealthWayActivity main = open(MainHealthWayActivity.class, new Intent());
        // Tapping the tab switches to Mine; the profile fetch then fills in the header.
        main.findViewById(R.id.tv_tab_mine).performClick();
        // Without a user there is no profile name to wait for, so the logged-out tab is returned
        // at once.
        if (user != null) {
            // The user's userName is set before this call so that the name drawn can be matched
            // against it.
            StandInServer.await(() -> text(main, R.id.tv_user_name).equals(user.info.get("userName")));
        }
        return main;
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String nextScreen(Activity from) {
        // The returned intent is removed from the queue, so each tap is checked against its own
        // screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        return next.getComponent().getClassName();
    }

    private static void confirmDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs the work the button click posted, so its effects are visible
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the newest dialog is showing this message. */
    private static boolean dialogShows(String message) {
        // The newest dialog may be dismissed or missing; both cases give false instead of
        // throwing.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // android.R.id.message is the view in which an AlertDialog shows its message.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return text != null && message.equals(text.getText().toString());
    }

    private Map<String, Object> doctor(int index) {
        // A doctor from the home section's doctors list; index 0 and index 1 are two different
        // doctors.
        return standIn.server.content.list("home", "doctors").get(index);
    }

    /** The scanner as the camera would leave it: the code in the picture goes to the result screen. */
    private Intent scan(String code) throws ReflectiveOperationException {
        // The scanner is opened without a camera, and the picture is fed straight into its
        // decoder.
        ScanerActivity scanner = open(ScanerActivity.class, new Intent());
        // captureHelper is a private field of ScanerActivity, so reflection is needed to reach it.
        Field helper = ScanerActivity.class.getDeclaredField("captureHelper");
        helper.setAccessible(true);
        // A 400 px QR bitmap that encodes the given text.
        Bitmap picture = CodeUtils.createQRCode(code, 400);
        // The decode must give back the same text, and handling it must finish the scanner and
        // start ScanerResultActivity.
        assertEquals(code, ((CaptureHelper) helper.get(scanner)).decode(picture));
        assertTrue(scanner.isFinishing());
        Intent result = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ScanerResultActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }

    @Test
    public void mineTabShowsTheProfileAndOpensEachEntry() { // S9
        Store.User user = standIn.signIn("13800002001");
        // Set before the tab opens, so that mineTab's wait matches this name.
        user.info.put("userName", "陈静");
        // A registration time well in the past, so the count of joined days is large.
        user.info.put("regdateTime", "2024-01-01 08:00:00");
        MainHealthWayActivity main = mineTab(user);

        assertTrue(text(main, R.id.tv_user_info).startsWith("已加入 "));
        // The day count is read by removing every non-digit from the text; it grows with the
        // current date, so only > 100 is checked.
        assertTrue(Integer.parseInt(text(main, R.id.tv_user_info).replaceAll("\\D", "")) > 100);
        assertEquals("绑定您的健康医生", text(main, R.id.tv_doc_name));
        // Parallel arrays: entry i must open screen i, so both hold nine items in the same order.
        int[] entries = {R.id.ll_user_container, R.id.iv_scanner, R.id.iv_notice, R.id.ll_health_monthly, R.id.ll_health_data,
                R.id.rl_collection_container, R.id.rl_setting_container, R.id.ll_health_programme, R.id.rl_doctor_container};
        Class<?>[] screens = {PersonalCenterActivity.class, ScanerActivity.class, MessageCenterActivity.class, MyReportActivity.class,
                MyDataActivity.class, CollectActivity.class, SettingActivity.class, ContainerActivity.class, QrCodeActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull("entry " + i, next);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The health-programme entry opens the generic container, which is told which fragment
            // to show through the "frag" extra.
            if (screens[i] == ContainerActivity.class) {
                assertEquals(HealthProgrammeFragment.class.getName(), next.getStringExtra("frag"));
            }
        }
        // The phone icon asks first; only the positive button starts an ACTION_DIAL intent.
        main.findViewById(R.id.iv_phone).performClick();
        confirmDialog(AlertDialog.BUTTON_POSITIVE);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    @Test
    public void loggedOutEveryMineEntryAsksForLogin() {
        MainHealthWayActivity main = mineTab(null);
        // The profile group is hidden for a visitor.
        assertEquals(View.GONE, main.findViewById(R.id.group).getVisibility());
        // Settings and the scanner, though different entries, both send a logged-out visitor to
        // LoginActivity first.
        main.findViewById(R.id.rl_setting_container).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
        main.findViewById(R.id.iv_scanner).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void scanningADoctorsCodeBindsThatDoctor() throws Exception { // S34
        Store.User user = standIn.signIn("13800002002");
        MainHealthWayActivity main = mineTab(user);
        // The first doctor's code goes through the real decoder, and its forwarded intent opens
        // the result screen.
        ScanerResultActivity result = open(ScanerResultActivity.class, scan((String) doctor(0).get("qrcode")));

        // The doctor card appears only after the server has answered the lookup.
        StandInServer.await(() -> result.findViewById(R.id.rl_1).isShown());
        assertEquals("张医生", text(result, R.id.tv_name));
        assertEquals("男 示例市第一人民医院 心内科 主任医师", text(result, R.id.tv_info));
        result.findViewById(R.id.tv_bind_doc).performClick();

        // The result screen finishes itself after binding.
        StandInServer.await(result::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The binding is stored on the server record's doctorVo.
        assertEquals("张医生", ((Map<?, ?>) user.info.get("doctorVo")).get("name"));
        // the main screen refreshes the profile and the Mine tab shows the doctor
        StandInServer.await(() -> text(main, R.id.tv_doc_name).equals("张医生"));
        // With a doctor bound, the doctor row opens DocInfoActivity instead of the QR-code screen.
        main.findViewById(R.id.rl_doctor_container).performClick();
        assertEquals(DocInfoActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void scanningAnotherDoctorReplacesTheBoundOneAfterConfirming() throws Exception { // S34
        Store.User user = standIn.signIn("13800002003");
        mineTab(user);
        // The first doctor is bound first, so that the second scan is a replacement.
        ScanerResultActivity first = open(ScanerResultActivity.class, scan((String) doctor(0).get("qrcode")));
        StandInServer.await(() -> first.findViewById(R.id.rl_1).isShown());
        first.findViewById(R.id.tv_bind_doc).performClick();
        StandInServer.await(first::isFinishing);

        // This intent is built directly with a qrcode extra instead of going through scan().
        ScanerResultActivity second = open(ScanerResultActivity.class, new Intent().putExtra("qrcode", (String) doctor(1).get("qrcode")));
        // A replacement is confirmed in an AlertDialog; the doctor card stays GONE while it asks.
        StandInServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, second.findViewById(R.id.rl_1).getVisibility());
        confirmDialog(AlertDialog.BUTTON_POSITIVE);
        StandInServer.await(second::isFinishing);
        // After confirming, doctorVo holds the second doctor.
        assertEquals("李医生", ((Map<?, ?>) user.info.get("doctorVo")).get("name"));

        // the same doctor again: told so, nothing changes
        ScanerResultActivity third = open(ScanerResultActivity.class, new Intent().putExtra("qrcode", (String) doctor(1).get("qrcode")));
        // Scanning the bound doctor again only shows this message; confirming it closes the
        // screen.
        StandInServer.await(() -> dialogShows("您已绑定该医生"));
        confirmDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(third.isFinishing());
    }

    @Test
    public void codesThatAreNotADoctorsAreRefused() throws Exception { // S34
        Store.User user = standIn.signIn("13800002004");
        // A second user created only in the server store, whose id is used as a code that belongs
        // to the platform but not to a doctor.
        Store.User other = standIn.server.store.newUser("13800002005");
        mineTab(user);
        // Two cases: a web address that is not a platform code, and a platform user's id that is
        // not a doctor's; each has its own refusal message.
        String[][] cases = {{"https://shop.example/item/1", "这不是平台的二维码"},
                {String.valueOf(other.info.get("id")), "请扫描正确的医生二维码"}};
        for (String[] each : cases) {
            ScanerResultActivity result = open(ScanerResultActivity.class, scan(each[0]));
            StandInServer.await(() -> dialogShows(each[1]));
            confirmDialog(AlertDialog.BUTTON_POSITIVE);
            // The screen closes after each refusal is confirmed.
            assertTrue(result.isFinishing());
        }
        // doctorVo must still be a map, now holding no name, so nothing was bound by either code.
        assertEquals(null, ((Map<?, ?>) user.info.get("doctorVo")).get("name"));
    }

    @Test
    public void myDoctorShowsTheBoundDoctorAndUnbinds() { // S32
        Store.User user = standIn.signIn("13800002006");
        Map<String, Object> doctor = doctor(1);
        java.util.Map<String, Object> doctorVo = new java.util.LinkedHashMap<>();
        // Copies eight fields of the second doctor into doctorVo before the tab loads, as if that
        // doctor were already bound.
        for (String key : new String[]{"pid", "name", "sex", "photoUrl", "institutionName", "subInstitutionName", "technicalTitle", "qrcode"}) {
            doctorVo.put(key, doctor.get(key));
        }
        user.info.put("doctorVo", doctorVo);
        MainHealthWayActivity main = mineTab(user);
        // The doctor name comes from a separate update, so it is awaited after the profile name.
        StandInServer.await(() -> text(main, R.id.tv_doc_name).equals("李医生"));

        main.findViewById(R.id.rl_doctor_container).performClick();
        // The intent the tap started is opened, so DocInfoActivity receives exactly the extras the
        // Mine tab passed.
        DocInfoActivity info = open(DocInfoActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("李医生", text(info, R.id.tv_name));
        // The expected info string ends with a space.
        assertEquals("女 示例市中心医院 副主任医师 ", text(info, R.id.tv_info));
        info.findViewById(R.id.tv_untied).performClick();
        // Unbinding must be confirmed in a dialog.
        confirmDialog(AlertDialog.BUTTON_POSITIVE);

        StandInServer.await(info::isFinishing);
        assertEquals("已解绑", ShadowToast.getTextOfLatestToast());
        // On the server the name is gone, while doctorVo itself stays a map.
        assertEquals(null, ((Map<?, ?>) user.info.get("doctorVo")).get("name"));
        // The main screen falls back to the text it shows when no doctor is bound.
        StandInServer.await(() -> text(main, R.id.tv_doc_name).equals("绑定您的健康医生"));
    }

    @Test
    public void myQrCodeHoldsMyIdAndRefreshesTheDoctor() { // S33
        Store.User user = standIn.signIn("13800002007");
        MainHealthWayActivity main = mineTab(user);
        main.findViewById(R.id.rl_doctor_container).performClick();
        // This user has no doctor, so the doctor row opens the QR-code screen.
        QrCodeActivity qr = open(QrCodeActivity.class, shadowOf(main).getNextStartedActivity());

        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // The QR image encodes the user's pid as a decimal string.
        assertEquals(String.valueOf(user.pid), CodeUtils.parseQRCode(code));

        // a doctor bound the user meanwhile (from the doctor's side); "refresh" fetches it
        user.info.put("doctorVo", new java.util.LinkedHashMap<>(Map.of("pid", 2001, "name", "张医生", "sex", 1)));
        // The refresh shows a toast and closes the screen.
        qr.findViewById(R.id.tv_refresh_doc).performClick();
        assertEquals("已刷新", ShadowToast.getTextOfLatestToast());
        assertTrue(qr.isFinishing());
        // The main screen picks up the doctor fetched by the refresh.
        StandInServer.await(() -> text(main, R.id.tv_doc_name).equals("张医生"));
    }
}
