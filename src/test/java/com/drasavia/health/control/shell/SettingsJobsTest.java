/*
 * Tests for the settings and profile screens, each opened directly with open() and mostly after a
 * signIn on the StandInServer rule. Checks cover drawn text, the next started intent and its
 * extras, values SpUtil stores locally, and fields on the server's user record. Dialog answers go
 * through press(), which idles the main looper so that the click's effects have run. For flows
 * that cross activities (the waist ruler, the picture picker, the cropper), the test takes the
 * started-for-result intent from the shadow, opens or answers it, and hands the result back with
 * receiveResult.
 */
package com.drasavia.health.control.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.MainHealthWayActivity;
import com.drasavia.health.control.activity.TestActivity;
import com.drasavia.health.control.activity.h5.ShowH5Activity;
import com.drasavia.health.control.activity.setup.AccountSecurityActivity;
import com.drasavia.health.control.activity.setup.GeneralSettingsActivity;
import com.drasavia.health.control.activity.setup.SettingActivity;
import com.drasavia.health.control.activity.setup.SettingFontSizeActivity;
import com.drasavia.health.control.activity.setup.VerificationPhoneActivity;
import com.drasavia.health.control.activity.user.ChangeWaistlineActivity;
import com.drasavia.health.control.activity.user.PersonalCenterActivity;
import com.drasavia.health.control.utils.eventbus.ETagLogin;
import com.yalantis.ucrop.UCrop;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import healthserver.Store;
import unnamed.SpUtil;

/** Settings and profile jobs: S22-S24, S27, S28, S31 and the avatar upload of S29. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * JUnit applies this rule around every test; the tests reach the server store and its user
     * records through it.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * The application context, used for intents, SpUtil, system services and the cache directory.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass changes the given intent itself, so an intent taken from a shadow is launched
        // with its extras.
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity from) {
        // The returned intent is removed from the queue, so each tap is checked against its own
        // screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        return next;
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work the click posted before the test checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsShowTheVersionAndOpenEachPage() { // S22
        standIn.signIn("13800004001");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        // The version line shows a V prefix.
        assertTrue(text(settings, R.id.tv_check_for_updates_version).startsWith("V"));

        settings.findViewById(R.id.tv_account_security).performClick();
        assertEquals(AccountSecurityActivity.class.getName(), next(settings).getComponent().getClassName());
        settings.findViewById(R.id.tv_general_settings).performClick();
        assertEquals(GeneralSettingsActivity.class.getName(), next(settings).getComponent().getClassName());
        settings.findViewById(R.id.tv_user_agreement).performClick();
        // The user agreement and the privacy policy both open in the same web-page screen.
        Intent agreement = next(settings);
        assertEquals(ShowH5Activity.class.getName(), agreement.getComponent().getClassName());
        settings.findViewById(R.id.tv_privacy_agreement).performClick();
        assertEquals(ShowH5Activity.class.getName(), next(settings).getComponent().getClassName());
        settings.findViewById(R.id.tv_quote).performClick();
        assertEquals(TestActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    @Test
    public void weChatIsBoundAfterItsAuthorisationAndUnboundAfterConfirming() throws InterruptedException { // S23
        Store.User user = standIn.signIn("13800004002");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        assertEquals("未绑定", text(settings, R.id.tv_wechat_nickname));
        // The tap only starts the external authorisation; the result arrives below as an event.
        settings.findViewById(R.id.rl_wechat_bind).performClick(); // asks WeChat, which is not installed here

        // the WeChat callback screen reports the authorisation code with event 7100
        EventBus.getDefault().post(new ETagLogin(7100, "wx-auth-code-1", ""));
        StandInServer.await(() -> "已绑定".equals(text(settings, R.id.tv_wechat_nickname)));
        // The server record stores the code it received for the binding.
        assertEquals("wx-auth-code-1", user.wxCode);
        assertEquals("已绑定微信", ShadowToast.getTextOfLatestToast());

        // A real 600 ms pause before tapping the same row again, not a looper idle.
        Thread.sleep(600);
        settings.findViewById(R.id.rl_wechat_bind).performClick();
        // When already bound, the row asks before unbinding.
        press(AlertDialog.BUTTON_POSITIVE);
        StandInServer.await(() -> "未绑定".equals(text(settings, R.id.tv_wechat_nickname)));
        // Unbinding clears the code on the server and the openid stored locally.
        assertEquals("", user.wxCode);
        assertEquals("", SpUtil.INSTANCE.getUserInfo(app).getWxOpenId());
    }

    @Test
    public void accountSecurityShowsThePhoneAndOpensItsPages() { // S24
        standIn.signIn("13800004003");
        AccountSecurityActivity screen = open(AccountSecurityActivity.class, new Intent());
        // The screen shows the phone number used to sign in.
        assertEquals("13800004003", text(screen, R.id.tv_phone));

        screen.findViewById(R.id.rl_phone).performClick();
        Intent phone = next(screen);
        assertEquals(VerificationPhoneActivity.class.getName(), phone.getComponent().getClassName());
        // Both pages open VerificationPhoneActivity; type 0 changes the phone and type 1 changes
        // the password, and the latter also gets the phone number.
        assertEquals(0, phone.getIntExtra("type", -1));
        screen.findViewById(R.id.tv_change_pw).performClick();
        Intent password = next(screen);
        assertEquals(1, password.getIntExtra("type", -1));
        assertEquals("13800004003", password.getStringExtra("phone"));

        // deleting the account is only a request the service team follows up
        screen.findViewById(R.id.rl_delect_account).performLongClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // Advances the main looper by one second so that delayed work, including the request
        // reply, runs and the follow-up dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("已提交注销申请"));
        // The user still exists in the store, so the request did not delete the account.
        assertNotNull(standIn.server.store.userByPhone("13800004003"));
    }

    @Test
    public void tapSoundAndVibrationSwitchesAreStoredAndUsedOnTaps() { // S27
        // Opened without signing in; these switches are local settings only.
        GeneralSettingsActivity screen = open(GeneralSettingsActivity.class, new Intent());
        CompoundButton shock = screen.findViewById(R.id.swith_shock);
        CompoundButton sound = screen.findViewById(R.id.swith_sound);
        assertFalse(shock.isChecked());
        assertFalse(sound.isChecked());

        // Tapping each row toggles its switch; with only vibration on the stored value is 2, and
        // with sound added it is 3.
        screen.findViewById(R.id.rl_1).performClick();
        assertTrue(shock.isChecked());
        assertEquals(2, SpUtil.INSTANCE.getBeepOrVibrateSetting(app));
        screen.findViewById(R.id.rl_2).performClick();
        assertTrue(sound.isChecked());
        assertEquals(3, SpUtil.INSTANCE.getBeepOrVibrateSetting(app));

        // the next tap anywhere vibrates
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        screen.findViewById(R.id.tv_font_size).performClick();
        // The shadow vibrator records a 50 ms vibration for the tap, and the same tap still opens
        // the font-size screen.
        assertEquals(50L, shadowOf(vibrator).getMilliseconds());
        assertEquals(SettingFontSizeActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void aNewFontSizeIsSavedOnlyWhenTheRestartIsConfirmed() { // S28
        SettingFontSizeActivity screen = open(SettingFontSizeActivity.class, new Intent());
        ((SeekBar) screen.findViewById(R.id.seekbar)).setProgress(2);
        assertEquals(16 * 1.2f * app.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) screen.findViewById(R.id.tv_change)).getTextSize(), 0.5f);

        screen.findViewById(R.id.iv_back).performClick();
        // Back does not leave the screen while a change is unsaved; it asks first.
        assertFalse(screen.isFinishing());
        press(AlertDialog.BUTTON_POSITIVE);
        // Only the positive answer stores the 1.2 scale.
        assertEquals(1.2f, SpUtil.INSTANCE.getFontSizeScale(app), 0.001f);
        Intent restart = next(screen);
        assertEquals(MainHealthWayActivity.class.getName(), restart.getComponent().getClassName());
        // The main screen is restarted with FLAG_ACTIVITY_CLEAR_TASK, so the old task's screens
        // are dropped and the new size applies.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        SettingFontSizeActivity again = open(SettingFontSizeActivity.class, new Intent());
        // The reopened screen starts at the saved position 2.
        assertEquals(2, ((SeekBar) again.findViewById(R.id.seekbar)).getProgress());
        ((SeekBar) again.findViewById(R.id.seekbar)).setProgress(5);
        again.findViewById(R.id.iv_back).performClick();
        // The negative answer closes the screen and keeps the saved 1.2, not the scale of position
        // 5.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(again.isFinishing());
        assertEquals(1.2f, SpUtil.INSTANCE.getFontSizeScale(app), 0.001f);
    }

    @Test
    public void theWaistlineChosenOnTheRulerIsSavedToTheProfile() { // S31
        Store.User user = standIn.signIn("13800004004");
        PersonalCenterActivity centre = open(PersonalCenterActivity.class, new Intent());
        // A waistline not yet set is shown as 0.0.
        StandInServer.await(() -> "0.0".equals(text(centre, R.id.tv_user_waist)));
        centre.findViewById(R.id.tv_user_waist).performClick();
        // The ruler is started for a result, and the request intent is what gets matched when the
        // result is handed back.
        ShadowActivity.IntentForResult request = shadowOf(centre).getNextStartedActivityForResult();
        ChangeWaistlineActivity ruler = open(ChangeWaistlineActivity.class, request.intent);
        assertEquals("75", text(ruler, R.id.tv_number));
        assertEquals("2.25 尺", text(ruler, R.id.tv_number2));
        // The ruler starts at 75 cm; 75 / 2.54 = 29.527, shown as 29.53 inches.
        assertEquals("29.53 英寸", text(ruler, R.id.tv_number3));
        ruler.findViewById(R.id.tv_ok).performClick();
        assertTrue(ruler.isFinishing());
        // Hands the ruler's result code and intent back to the centre, as if the ruler had
        // returned.
        shadowOf(centre).receiveResult(request.intent, shadowOf(ruler).getResultCode(), shadowOf(ruler).getResultIntent());

        // The centre saves 75 to the server and shows 75.0.
        StandInServer.await(() -> "75.0".equals(text(centre, R.id.tv_user_waist)));
        assertEquals(75.0, ((Number) user.info.get("waistline")).doubleValue(), 0.001);
    }

    @Test
    public void aPickedAndCroppedAvatarIsUploadedAndSavedToTheProfile() throws Exception { // S29 (avatar)
        Store.User user = standIn.signIn("13800004005");
        // Grants the permissions the avatar flow checks before it starts the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        PersonalCenterActivity centre = open(PersonalCenterActivity.class, new Intent());
        centre.findViewById(R.id.iv_user_icon).performClick();

        // the upload token comes first, then the picker (Matisse) opens
        StandInServer.await(() -> shadowOf(centre).peekNextStartedActivityForResult() != null);
        // The picker request; the test answers it in place of the picker screen.
        ShadowActivity.IntentForResult picker = shadowOf(centre).getNextStartedActivityForResult();
        // A real JPEG file is written, so that the later steps read actual image data.
        File picked = new File(app.getCacheDir(), "picked.jpg");
        writeJpeg(picked);
        ArrayList<Uri> selection = new ArrayList<>();
        selection.add(Uri.fromFile(picked));
        // The picked files are returned as a Uri list under the extra_result_selection key.
        shadowOf(centre).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_selection", selection));

        // then the cropper (UCrop); its output file is the cropped picture
        ShadowActivity.IntentForResult crop = shadowOf(centre).getNextStartedActivityForResult();
        // The crop is started under request code 69.
        assertEquals(69, crop.requestCode);
        // The cropper was told where to write its output; the test writes a JPEG at that path,
        // just as the cropper would.
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        writeJpeg(new File(output.getPath()));
        shadowOf(centre).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        // Waits until the server record's photoUrl differs from its initial value, which the
        // upload changes.
        StandInServer.await(() -> !"".equals(user.info.get("photoUrl")));
        // the public address the SDK makes for the uploaded object (it leaves out the port)
        String photoUrl = (String) user.info.get("photoUrl");
        // Only the path is checked, because the host and port come from the SDK; the file name is
        // a fixed prefix, one or more digits and .jpg.
        assertTrue(photoUrl, Uri.parse(photoUrl).getPath().matches("/ic_user_icon/android_health_control_001\\d+\\.jpg"));
        // The new address is also stored in the local user info.
        StandInServer.await(() -> photoUrl.equals(SpUtil.INSTANCE.getUserInfo(app).getPhotoUrl()));
    }

    private static void writeJpeg(File file) throws Exception {
        // Creates the parent directories so that the cropper's output path can be written.
        file.getParentFile().mkdirs();
        // A 64×64 picture of one colour, compressed as JPEG at quality 80; try-with-resources
        // closes the stream even when compress throws.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3399CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }
}
