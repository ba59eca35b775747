package com.drasavia.health.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app's screens as Android would under Robolectric: starts an activity from an intent,
 * lets its clock run, and follows the activities it starts in turn. Each screen reached is printed
 * and drawn to a PNG when a folder is given.
 */
public class Screens {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File folder;
    private final List<Activity> reached = new ArrayList<>();

    public Screens(File folder) {
        this.folder = folder;
        if (folder != null) folder.mkdirs();
    }

    /** The intent the launcher would send: the manifest's MAIN/LAUNCHER activity. */
    public Intent launcherIntent() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("no launcher activity in the manifest");
        return intent;
    }

    /** Opens the activity the intent names and shows it. */
    public Activity open(Intent intent) throws IOException {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(intent.getComponent().getClassName(), e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle(Duration.ofMillis(500));
        Activity activity = controller.get();
        reached.add(activity);
        System.out.println("screen " + reached.size() + ": " + type.getName());
        shoot(activity);
        return activity;
    }

    /** Opens the intent's screen, then every screen that one starts, up to max screens. */
    public Activity follow(Intent intent, int max) throws IOException {
        Activity current = open(intent);
        for (int i = 1; i < max; i++) {
            idle(Duration.ofSeconds(3));
            Intent next = nextStarted(current);
            if (next == null || next.getComponent() == null) break;
            current = open(next);
        }
        return current;
    }

    /** The next activity the screen started, taken off the list. */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The next activity the screen started, left on the list. */
    public static Intent peekStarted(Activity from) {
        return shadowOf(from).peekNextStartedActivity();
    }

    public void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    public List<Activity> reached() {
        return reached;
    }

    /** Draws the activity's window into folder/NN-Name.png. */
    public void shoot(Activity activity) throws IOException {
        if (folder == null) return;
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(folder, String.format("%02d-%s.png", reached.size(), activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + file.getPath());
    }
}
