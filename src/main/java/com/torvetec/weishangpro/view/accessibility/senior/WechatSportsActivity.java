package com.torvetec.weishangpro.view.accessibility.senior;

import com.torvetec.weishangpro.view.accessibility.TitlebarActivity;

/**
 * Opened only by a home tile, and nothing says what it does: a plain screen with the common title
 * bar.
 */
public class WechatSportsActivity extends TitlebarActivity {

    public WechatSportsActivity() {
        super("运动排行榜点赞");
    }
}
