package com.torvetec.weishangpro.view.accessibility.groupsend;

import com.torvetec.weishangpro.view.accessibility.TitlebarActivity;

/**
 * Opened only by a home tile, and nothing says what it does: a plain screen with the common title
 * bar.
 */
public class WechatGroupSendFriendsActivity extends TitlebarActivity {

    public WechatGroupSendFriendsActivity() {
        super("群发微信好友");
    }
}
