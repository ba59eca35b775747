package com.drasavia.health.control.shell;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Screens register with the default EventBus and unregister only when destroyed; screens a test left
 * open stay registered for the next test in the same JVM (a login screen left open would answer a
 * WeChat event with a login of its own). Each test starts with a new default bus.
 */
final class FreshEventBus {
    private FreshEventBus() {
    }

    static void reset() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
