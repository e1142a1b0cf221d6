package com.torvetec.weishangpro.view.accessibility.scanqr;

import com.torvetec.weishangpro.view.accessibility.TitlebarActivity;

/**
 * Opened only by a home tile, and nothing says what it does: a plain screen with the common title
 * bar.
 */
public class ChatrecordqrActivity extends TitlebarActivity {

    public ChatrecordqrActivity() {
        super("扫描聊天记录二维码");
    }
}
