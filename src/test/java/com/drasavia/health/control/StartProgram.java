package com.drasavia.health.control;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): starts the server stand-in, then runs the program under
 * Robolectric from its launcher, or, given -Dactivity=<class name>, opens that screen by an
 * explicit intent. With -Dlogin=<phone> it goes on from the main screen to sign in with an SMS
 * code, as a user would (Mine tab, login screen, code, OK). Screens go to -Dscreens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartProgram {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + standIn.server.baseUrl());
        Screens screens = new Screens(new File(System.getProperty("screens", "target/screens")));
        String activity = System.getProperty("activity", "");
        String phone = System.getProperty("login", "");
        Activity current;
        if (activity.isEmpty()) {
            current = screens.follow(screens.launcherIntent(), 5);
        } else {
            String name = activity.startsWith(".") ? "com.drasavia.health.control" + activity : activity;
            Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
            current = screens.follow(intent, 3);
        }
        if (!phone.isEmpty()) signIn(screens, current, phone);
    }

    private void signIn(Screens screens, Activity main, String phone) throws Exception {
        main.findViewById(R.id.tv_tab_mine).performClick();
        main.findViewById(R.id.ll_user_container).performClick();
        Activity login = screens.follow(Screens.nextStarted(main), 1);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_get_vcode).performClick();
        StandInServer.await(() -> standIn.server.store.smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(standIn.server.store.smsCode(phone));
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.bt_ok).performClick();
        StandInServer.await(() -> Screens.peekStarted(login) != null);
        screens.follow(Screens.nextStarted(login), 3);
    }
}
