package com.torvetec.weishangpro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torvetec.weishangpro.api.ApiRetrofit;
import com.torvetec.weishangpro.entity.Codeentity;
import com.torvetec.weishangpro.entity.FirstEvent;
import com.weixin.tool.util.SharedUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The screen WeChat answers to, also under the name WXPayEntryActivity (a manifest alias) for
 * payments. A successful payment answer goes on as a sticky FirstEvent("success"), which the
 * member center turns into its success dialog. A successful sign-in answer (the profile's bind
 * WeChat) hands its code with the stored user to the server, then tells the profile to refresh.
 * The app id is a setting: the system property "weishangpro.wxappid".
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
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            ApiRetrofit.getInstance().getApiService().bindWechat(SharedUtil.getString("userID"), ((SendAuth.Resp) baseResp).code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Codeentity>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            System.out.println(e);
                        }

                        @Override
                        public void onNext(Codeentity codeentity) {
                            EventBus.getDefault().post(new FirstEvent("MyFragment"));
                        }
                    });
        }
    }
}
