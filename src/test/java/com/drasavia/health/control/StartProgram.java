package com.drasavia.health.control;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): runs the program under Robolectric from its launcher, or, given
 * -Dactivity=<class name>, opens that screen by an explicit intent. Screens go to -Dscreens
 * (default target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        Screens screens = new Screens(new File(System.getProperty("screens", "target/screens")));
        String activity = System.getProperty("activity", "");
        if (activity.isEmpty()) {
            screens.follow(screens.launcherIntent(), 5);
        } else {
            String name = activity.startsWith(".") ? "com.drasavia.health.control" + activity : activity;
            Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
            screens.follow(intent, 3);
        }
    }
}
