package com.drasavia.health.control.shell;

import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Finds views in every window on screen, popups included (PopupWindow content has no activity). */
final class Windows {
    private Windows() {
    }

    @SuppressWarnings("unchecked")
    static List<View> roots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = new ArrayList<>((List<View>) views.get(instance));
            Collections.reverse(roots); // the newest window first
            return roots;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown view with this id in the newest window that has one, or null. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(int id) {
        for (View root : roots()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) return (T) view;
        }
        return null;
    }
}
