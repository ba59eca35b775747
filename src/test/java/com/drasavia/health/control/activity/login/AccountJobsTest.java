package com.drasavia.health.control.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drasavia.health.control.R;
import com.drasavia.health.control.StandInServer;
import com.drasavia.health.control.activity.MainHealthWayActivity;
import com.drasavia.health.control.activity.setup.SettingActivity;
import com.drasavia.health.control.activity.setup.VerificationPhoneActivity;
import com.drasavia.health.control.activity.user.PersonalCenterActivity;
import com.drasavia.health.control.activity.utils.InputTextActivity;
import com.drasavia.health.control.utils.view.codeview.VerificationCodeView;
import com.drasavia.health.control.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import healthserver.Store;
import unnamed.SpUtil;

/** The account jobs, through the app's screens and presenters, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * setClass overwrites any component the intent carried, so an intent taken from another screen
     * still opens the named type. setup() runs the lifecycle through resume before returning.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    /**
     * The tests pass 0 where they then fill the password field and 2 where they fill an SMS code.
     */
    private LoginActivity login(int status) {
        return open(LoginActivity.class, new Intent().putExtra("status", status));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void agreeAndConfirm(Activity screen) {
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        screen.findViewById(R.id.bt_ok).performClick();
    }

    private String requestCode(Activity screen, int sendButton, String phone) {
        screen.findViewById(sendButton).performClick();
        StandInServer.await(() -> standIn.server.store.smsCode(phone) != null);
        return standIn.server.store.smsCode(phone);
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so two calls on one
     * screen check two successive launches. A screen that started nothing fails on the null check
     * before the class comparison.
     */
    private static void assertOpened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test // S10
    public void aNewNumberRegistersWithAnSmsCode() {
        LoginActivity screen = login(2);
        type(screen, R.id.et_phone, "13800001111");
        type(screen, R.id.et_code, requestCode(screen, R.id.tv_get_vcode, "13800001111"));
        agreeAndConfirm(screen);

        StandInServer.await(() -> !SpUtil.INSTANCE.getTolen(app).isEmpty());
        assertEquals(standIn.server.store.userByPhone("13800001111").token, SpUtil.INSTANCE.getTolen(app));
        assertEquals(2, SpUtil.INSTANCE.getHealthFirst(app));
        assertOpened(screen, MainHealthWayActivity.class);
    }

    @Test // S10 (password)
    public void aRegisteredNumberLogsInWithItsPassword() {
        standIn.server.store.newUser("13800002222").password = "secret66";
        LoginActivity screen = login(0);
        type(screen, R.id.et_phone, "13800002222");
        type(screen, R.id.et_pw, "secret66");
        agreeAndConfirm(screen);

        StandInServer.await(() -> !SpUtil.INSTANCE.getTolen(app).isEmpty());
        assertEquals(1001L, SpUtil.INSTANCE.getUserInfo(app).getPid());
        assertOpened(screen, MainHealthWayActivity.class);
    }

    @Test // S10: error paths
    public void aWrongPasswordShowsTheServersMessageAndAnEmptyPhoneTheScreensHint() throws InterruptedException {
        standIn.server.store.newUser("13800002222").password = "secret66";
        LoginActivity screen = login(0);
        // Confirming with an empty phone must show the screen's own string as a toast.
        agreeAndConfirm(screen);
        assertEquals(screen.getString(R.string.phone_number_cant_null), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_phone, "13800002222");
        type(screen, R.id.et_pw, "wrong777");
        // Without this pause, the second tap would fall inside the 500 ms window and be ignored,
        // and the await below would time out.
        Thread.sleep(600); // taps within 500 ms of the last one are ignored
        screen.findViewById(R.id.bt_ok).performClick();
        StandInServer.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SpUtil.INSTANCE.getTolen(app));
    }

    @Test // S11
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        Store.User user = standIn.server.store.newUser("13800003333");
        LoginActivity screen = login(2);
        screen.findViewById(R.id.tv_forgetpw).performClick();
        type(screen, R.id.et_phone, "13800003333");
        type(screen, R.id.et_code, requestCode(screen, R.id.tv_get_vcode, "13800003333"));
        type(screen, R.id.et_pw, "newpass1");
        agreeAndConfirm(screen);

        StandInServer.await(() -> "newpass1".equals(user.password));
        StandInServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test // S25
    public void aSignedInUserBindsANewPhone() {
        // signIn creates the account and stores its token and user info as a login would, so the
        // screen starts as if the user were already signed in.
        Store.User user = standIn.signIn("13800004444");
        VerificationPhoneActivity screen = open(VerificationPhoneActivity.class,
                new Intent().putExtra("type", 0).putExtra("phone", "13800004444"));
        type(screen, R.id.et_phone, "13900005555");
        String code = requestCode(screen, R.id.bt, "13900005555");
        StandInServer.await(() -> screen.findViewById(R.id.vcv).isShown());
        ((VerificationCodeView) screen.findViewById(R.id.vcv)).getEditText().setText(code);

        StandInServer.await(screen::isFinishing);
        assertEquals("13900005555", user.phone());
    }

    @Test // S26
    public void aSignedInUserChangesThePasswordWithACodeSentToTheirPhone() {
        Store.User user = standIn.signIn("13800006666");
        user.password = "oldpass1";
        VerificationPhoneActivity screen = open(VerificationPhoneActivity.class,
                new Intent().putExtra("type", 1).putExtra("phone", "13800006666"));
        // With type 1 the screen requests a code for the given phone on its own, so the test only
        // waits for it. A correct code then reveals the password field.
        StandInServer.await(() -> standIn.server.store.smsCode("13800006666") != null);
        ((VerificationCodeView) screen.findViewById(R.id.vcv)).getEditText().setText(standIn.server.store.smsCode("13800006666"));
        StandInServer.await(() -> screen.findViewById(R.id.et_pw).isShown());
        type(screen, R.id.et_pw, "newpass2");
        screen.findViewById(R.id.bt).performClick();

        StandInServer.await(screen::isFinishing);
        assertEquals("newpass2", user.password);
    }

    @Test // S2, S29, S30
    public void theMainScreenStoresTheProfileAndTheNameIsChangedInThePersonalCentre() {
        Store.User user = standIn.signIn("13800007777");
        user.info.put("userName", "王小明");
        open(MainHealthWayActivity.class, new Intent());
        StandInServer.await(() -> "王小明".equals(SpUtil.INSTANCE.getUserInfo(app).getUserName()));

        PersonalCenterActivity centre = open(PersonalCenterActivity.class, new Intent());
        centre.findViewById(R.id.tv_user_name).performClick();
        // The personal centre starts the name editor for a result. The test opens
        // InputTextActivity with that intent and hands its result code and intent back through
        // receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(centre).getNextStartedActivityForResult();
        InputTextActivity input = open(InputTextActivity.class, request.intent);
        type(input, R.id.et_text, "李华");
        input.findViewById(R.id.tv_ok).performClick();
        assertTrue(input.isFinishing());
        shadowOf(centre).receiveResult(request.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());

        StandInServer.await(() -> "李华".equals(user.info.get("userName")));
        StandInServer.await(() -> "李华".equals(SpUtil.INSTANCE.getUserInfo(app).getUserName()));
    }

    @Test // S13
    public void logOutClearsTheUserAndOpensLogin() {
        standIn.signIn("13800008888");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        settings.findViewById(R.id.tv_sign_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", SpUtil.INSTANCE.getTolen(app));
        assertTrue(settings.isFinishing());
        assertOpened(settings, LoginActivity.class);
    }

    @Test // S13 (token expired)
    public void aTokenTheServerRejectsLeadsBackToLogin() {
        standIn.signIn("13800009999");
        SpUtil.INSTANCE.saveToken(app, "expired");
        MainHealthWayActivity main = open(MainHealthWayActivity.class, new Intent());

        StandInServer.await(main::isFinishing);
        assertEquals("", SpUtil.INSTANCE.getTolen(app));
        assertOpened(main, LoginActivity.class);
    }

    @Test // S12, S10: WeChat's answer signs in by its code; a code bound to no account first binds a phone
    public void theWeChatCallbackBindsAPhoneThenSignsIn() {
        LoginActivity screen = login(2);
        // The test plays WeChat's reply itself: a successful SendAuth answer carrying a code is
        // delivered through WXEntryActivity's onResp.
        screen.findViewById(R.id.bt_fun1).performClick(); // asks WeChat, which answers through WXEntryActivity
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "wx-code-1";
        WXEntryActivity callback = open(WXEntryActivity.class, new Intent());
        callback.onResp(answer);

        StandInServer.await(() -> screen.getString(R.string.bind_mobile_number)
                .equals(((TextView) screen.findViewById(R.id.bt_ok)).getText().toString()));
        type(screen, R.id.et_phone, "13800001212");
        type(screen, R.id.et_code, requestCode(screen, R.id.tv_get_vcode, "13800001212"));
        agreeAndConfirm(screen);

        StandInServer.await(() -> !SpUtil.INSTANCE.getTolen(app).isEmpty());
        assertEquals("wx-code-1", standIn.server.store.userByPhone("13800001212").wxCode);
        assertOpened(screen, MainHealthWayActivity.class);
    }

    @Test // S10 (WeChat not installed)
    public void weChatLoginWithoutWeChatStaysOnTheLoginScreen() {
        LoginActivity screen = login(2);
        screen.findViewById(R.id.bt_fun1).performClick();
        // The tap must start no screen and must leave the login screen open.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(!screen.isFinishing());
    }
}
