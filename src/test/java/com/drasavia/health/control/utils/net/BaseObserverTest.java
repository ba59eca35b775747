/*
 * Feeds BaseData replies straight into BaseObserver.onNext through Recorder, which writes each
 * callback as a line of text, and then compares those lines. Codes 200 and 1 reach onSuccess and
 * other codes reach onBusinessFailure. Code 20000 also logs the user out, and an exception thrown
 * by onSuccess ends in onFailure.
 */
package com.drasavia.health.control.utils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.drasavia.health.control.R;
import com.drasavia.health.control.activity.login.LoginActivity;
import com.drasavia.health.control.data.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.SpUtil;

/** How BaseObserver hands a reply on by its code. */
@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each callback appends one string, so a test can check which callbacks ran, with what, and in
     * what order; onProgress records nothing.
     */
    private static class Recorder extends BaseObserver<String> {
        final List<String> calls = new ArrayList<>();

        Recorder(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseData<String> data) {
            calls.add("success " + data.getData());
        }

        @Override
        public void onBusinessFailure(String code, String msg) {
            calls.add("failure " + code + " " + msg);
        }

        @Override
        public void onFailure(Throwable e, String errorMsg) {
            calls.add("error " + errorMsg);
        }

        @Override
        public void onProgress(boolean isLoading) {
        }
    }

    @Test
    public void codes200And1ReachOnSuccess() {
        Recorder observer = new Recorder(app);
        observer.onNext(new BaseData<>("200", "", "a"));
        observer.onNext(new BaseData<>("1", "", "b"));
        assertEquals(Arrays.asList("success a", "success b"), observer.calls);
    }

    @Test
    public void otherCodesReachOnBusinessFailureWithTheServersMessageOrTheCode() {
        Recorder observer = new Recorder(app);
        observer.onNext(new BaseData<>("500", "密码错误", null));
        // An empty server message is replaced by a fixed text followed by the code, here 404.
        observer.onNext(new BaseData<>("404", "", null));
        assertEquals(Arrays.asList("failure 500 密码错误", "failure 404 状态码错误 404"), observer.calls);
    }

    @Test
    public void code20000LogsOutAndOpensLogin() {
        // A token and user info are saved first so the logout can be seen clearing them;
        // afterwards the token reads back as an empty string.
        SpUtil.INSTANCE.saveToken(app, "token-1");
        SpUtil.INSTANCE.saveUserInfo(app, new UserInfoBean());
        // Presenters observe with their screen as the context.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder observer = new Recorder(screen);

        observer.onNext(new BaseData<>("20000", "登录过期", null));

        // Code 20000 still reaches onBusinessFailure with the server's message, besides showing
        // the token-expired toast.
        assertEquals(Arrays.asList("failure 20000 登录过期"), observer.calls);
        assertEquals(app.getString(R.string.login_error_token_expired), ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtil.INSTANCE.getTolen(app));
        // Login is started from the activity passed as context, so that activity's shadow records
        // it.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anExceptionInOnSuccessReachesOnFailure() {
        // The anonymous class extends Recorder, so the cast below reaches the same list.
        BaseObserver<String> observer = new Recorder(app) {
            @Override
            public void onSuccess(BaseData<String> data) {
                throw new IllegalStateException("bad bean");
            }
        };
        List<String> calls = ((Recorder) observer).calls;
        observer.onNext(new BaseData<>("200", "", "x"));
        // contains rather than equals lets other recorded calls pass, and the list serves as the
        // failure message. The error text ends with AbnormalData and the reply's code 200.
        assertTrue(calls.toString(), calls.contains("error 数据处理异常 AbnormalData 200"));
    }
}
