package com.torvetec.weishangpro.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left until the end time given to setlongtime (epoch milliseconds) and counts it
 * down once a second, stopping at 00:00:00.
 */
public class CountdownView extends TextView {

    private long endtime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showtime();
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setlongtime(long longtime) {
        endtime = longtime;
        showtime();
    }

    private void showtime() {
        removeCallbacks(tick);
        long left = Math.max(0, endtime - System.currentTimeMillis()) / 1000;
        long day = left / 86400;
        String time = String.format(Locale.US, "%02d:%02d:%02d", left / 3600 % 24, left / 60 % 60, left % 60);
        setText(day > 0 ? day + "天 " + time : time);
        if (left > 0) {
            postDelayed(tick, 1000);
        }
    }
}
