package com.torvetec.weishangpro;

import android.app.Application;

import com.weixin.tool.util.SharedUtil;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedUtil.init(this);
    }
}
