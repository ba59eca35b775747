/*
 * Builds Android CountDownTimers and reads today's calendar fields. One timer shows whole seconds
 * on a TextView and disables it until the countdown ends. The other timer forwards each tick and
 * the finish to a listener. The caller must call start() on the returned timer.
 */
package com.drasavia.health.control.utils.timeutil;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Calendar;

public class TimeDown {

    public static CountDownTimer timedown(TextView tv, long allsecond, String samll){


        // The first argument is the total duration in milliseconds and ticks come once per second.
        // For 60000, the text counts down through roughly "59s" and ends with the samll text.
        return new CountDownTimer(allsecond,1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv.setText(millisUntilFinished/1000+"s");
                // The view stays disabled while it counts down and is enabled again in onFinish.
                tv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tv.setText(samll);
                tv.setEnabled(true);
            }
        };
    }

    //间隔时间的监听
    public static CountDownTimer orderTimeDown(long allsecond, long softtime, final onTimeDownListener lister){
        // softtime is the tick interval in milliseconds. The listener receives the remaining
        // milliseconds on each tick and timeDown() once at the end.
        return new CountDownTimer(allsecond,softtime) {
            @Override
            public void onTick(long millisUntilFinished) {
                lister.timeTick(millisUntilFinished);

            }

            @Override
            public void onFinish() {
                lister.timeDown();

            }
        };
    }
    /**
     * Callback for orderTimeDown. timeTick can fire many times and timeDown fires once.
     */
    public interface onTimeDownListener{
        void timeDown();
        void timeTick(long millisUntilFinished);
    }


    public static int getYear(){

        Calendar cal = Calendar.getInstance();
        int year=cal.get(Calendar.YEAR);
        return year;

    }

    public static int getMonth(){

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January comes back as 1 after the increment.
        int month = cal.get(Calendar.MONTH);

        return ++month;
    }

    public static int getDay(){

        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);

        return day;
    }

}
