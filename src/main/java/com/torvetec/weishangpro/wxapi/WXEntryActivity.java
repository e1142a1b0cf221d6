package com.torvetec.weishangpro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torvetec.weishangpro.entity.FirstEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen WeChat answers to. A successful payment answer goes on as a sticky
 * FirstEvent("success"), which the member center turns into its success dialog. The app id is a
 * setting: the system property "weishangpro.wxappid".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String WX_APP_ID = System.getProperty("weishangpro.wxappid", "wx_app_id_setting");

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().postSticky(new FirstEvent("success"));
        }
    }
}
