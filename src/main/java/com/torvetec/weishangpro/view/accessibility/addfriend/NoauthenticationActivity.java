package com.torvetec.weishangpro.view.accessibility.addfriend;

import com.torvetec.weishangpro.view.accessibility.TitlebarActivity;

/**
 * Opened only by a home tile, and nothing says what it does: a plain screen with the common title
 * bar.
 */
public class NoauthenticationActivity extends TitlebarActivity {

    public NoauthenticationActivity() {
        super("添加免认证好友");
    }
}
