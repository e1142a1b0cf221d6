package com.torvetec.weishangpro.view.accessibility.scanqr;

import com.torvetec.weishangpro.view.accessibility.TitlebarActivity;

/**
 * Opened only by a home tile, and nothing says what it does: a plain screen with the common title
 * bar.
 */
public class WechatmomentsqrActivity extends TitlebarActivity {

    public WechatmomentsqrActivity() {
        super("扫描朋友圈二维码");
    }
}
