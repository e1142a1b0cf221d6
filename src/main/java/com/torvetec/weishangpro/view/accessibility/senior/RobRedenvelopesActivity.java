package com.torvetec.weishangpro.view.accessibility.senior;

import com.torvetec.weishangpro.view.accessibility.TitlebarActivity;

/**
 * Opened only by a home tile, and nothing says what it does: a plain screen with the common title
 * bar.
 */
public class RobRedenvelopesActivity extends TitlebarActivity {

    public RobRedenvelopesActivity() {
        super("抢红包");
    }
}
