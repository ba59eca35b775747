/*
 * Vibrates the device either once for a set number of milliseconds or by an on/off pattern,
 * through the system Vibrator service.
 */
package com.drasavia.health.control.utils.perceive;

import android.content.Context;
import android.os.Vibrator;

public class ShockUtil {

    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vibrator =  (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // Devices without vibration hardware get no call.
        if (vibrator.hasVibrator()){
            vibrator.vibrate(milliseconds);
        }
    }

    public static void Vibrate(Context context, boolean isRepeat, long... pattern) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // In the pattern the first value is the initial delay, followed by alternating on and off
        // times. A repeat index of 1 loops from the second entry, and -1 plays the pattern once.
        vibrator.vibrate(pattern, isRepeat ? 1 : -1);
    }
}
