package com.drasavia.health.control;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.drasavia.health.control.data.UserInfoBean;
import com.drasavia.health.control.utils.net.RetorfitTools;
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import healthserver.HealthServer;
import healthserver.Store;
import unnamed.SpUtil;

/**
 * Starts the server stand-in (stubs/) on a loopback port for a test, points the app's setting
 * (the JVM property health.server) at it, and stops it at the end.
 */
public class StandInServer extends ExternalResource {
    public HealthServer server;
    private File dir;

    @Override
    protected void before() throws Throwable {
        // Robolectric's wall clock starts in 1970; the app's dates (and the server's) are today's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Screens register with the default EventBus and unregister only when destroyed, so screens an
        // earlier test left open would answer this test's events: each test starts with a new bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = HealthServer.start();
        dir = Files.createTempDirectory("stand-in").toFile();
        System.setProperty("health.server", server.writeSetting(dir).getPath());
        RetorfitTools.Companion.setInstanceNull();
        RetorfitToolsMAFA.Companion.setInstanceNull();
    }

    @Override
    protected void after() {
        // An image Glide finishes after the test would reach its screen while the next test sets up
        // (no Application then): its loads end here, before Robolectric clears the main looper.
        Glide.tearDown();
        System.clearProperty("health.server");
        RetorfitTools.Companion.setInstanceNull();
        RetorfitToolsMAFA.Companion.setInstanceNull();
        server.close();
        new File(dir, "server.properties").delete();
        dir.delete();
    }

    /** A new account on the stand-in, signed in on this device as a login leaves it. */
    public Store.User signIn(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        Store.User user = server.store.newUser(phone);
        SpUtil.INSTANCE.saveToken(app, server.store.signIn(user));
        UserInfoBean info = new UserInfoBean();
        info.setPid(user.pid);
        info.setPhone(phone);
        info.setUserName(String.valueOf(user.info.get("userName")));
        SpUtil.INSTANCE.saveUserInfo(app, info);
        return user;
    }

    /** A measurement form the user recorded, as mafa/fillLayoutForm stores it: (key, value) pairs and its entryTime. */
    public Map<String, Object> form(Store.User user, int subType, String entryTime, Object... keysAndValues) {
        Map<String, Object> answers = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) answers.put((String) keysAndValues[i], keysAndValues[i + 1]);
        answers.put("entryTime", entryTime);
        return server.store.saveForm(user, 1, subType, answers);
    }

    /** Runs the main looper until the condition holds: replies come back on other threads. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for the app");
    }
}
