package com.drasavia.health.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.drasavia.health.control.activity.MainHealthWayActivity;
import com.drasavia.health.control.activity.login.WelcomeActivity;
import com.drasavia.health.control.fragment.HomeFragment;
import com.drasavia.health.control.fragment.MainMineFragment;
import com.drasavia.health.control.fragment.MainNewFindFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The program starts from its launcher and reaches the main screen with its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test // S1, S2
    public void launcherReachesTheMainScreenWithItsThreeTabs() throws Exception {
        // A null folder makes Screens skip the PNGs, but it still records and prints each screen
        // it reaches.
        Screens screens = new Screens(null);
        // With a limit of three, follow opens the launcher's screen and at most two screens
        // started after it. It stops early once a screen starts nothing.
        Activity main = screens.follow(screens.launcherIntent(), 3);

        assertEquals(WelcomeActivity.class, screens.reached().get(0).getClass());
        assertTrue("the splash closes", screens.reached().get(0).isFinishing());
        assertEquals(MainHealthWayActivity.class, main.getClass());

        FragmentManager manager = ((FragmentActivity) main).getSupportFragmentManager();
        List<Fragment> tabs = new ArrayList<>();
        // Only fragments placed in the main content container count as tabs. Any other fragment
        // the activity hosts is filtered out, so the count of three holds.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getId() == R.id.fl_main_content) tabs.add(fragment);
        }
        assertEquals(3, tabs.size());
        assertTrue(tabs.get(0) instanceof HomeFragment);
        assertTrue(tabs.get(1) instanceof MainNewFindFragment);
        assertTrue(tabs.get(2) instanceof MainMineFragment);
        assertTrue(tabs.get(0).isVisible());

        main.findViewById(R.id.tv_tab_mine).performClick();
        assertTrue(tabs.get(2).isVisible());
        assertEquals("我的", ((TextView) main.findViewById(R.id.tv_tab_mine)).getText().toString());
    }
}
