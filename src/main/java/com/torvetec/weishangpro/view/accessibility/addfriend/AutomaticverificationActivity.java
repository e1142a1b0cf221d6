package com.torvetec.weishangpro.view.accessibility.addfriend;

import com.torvetec.weishangpro.view.accessibility.TitlebarActivity;

/**
 * Opened only by a home tile, and nothing says what it does: a plain screen with the common title
 * bar.
 */
public class AutomaticverificationActivity extends TitlebarActivity {

    public AutomaticverificationActivity() {
        super("自动通过验证");
    }
}
