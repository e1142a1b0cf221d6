package com.torvetec.weishangpro.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops taps coming less than a second after the last one it let through,
 * so a quick double tap opens a screen or starts a run only once.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = -1;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long curClickTime = SystemClock.elapsedRealtime();
        if (lastClickTime < 0 || curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            onMultiClick(v);
        }
    }
}
