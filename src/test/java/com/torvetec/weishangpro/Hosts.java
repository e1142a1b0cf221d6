package com.torvetec.weishangpro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.torvetec.weishangpro.stubserver.AppServer;
import com.weixin.tool.util.SharedUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/** The host's part in tests: the server stand-in, the WeChat stand-in package, the main looper. */
public class Hosts {

    private static AppServer server;

    /** The server stand-in, started once on 127.0.0.1; the app's base-URL setting points at it. */
    public static AppServer server() {
        if (server == null) {
            try {
                server = AppServer.start(0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            System.setProperty("weishangpro.baseurl", server.baseUrl());
        }
        return server;
    }

    /** Registers WeChat's stand-in: package com.tencent.mm with a launcher activity. */
    public static void wechat() {
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Whether the app may draw over other apps. */
    public static void overlay(boolean can) {
        ShadowSettings.setCanDrawOverlays(can);
    }

    /** Signs in on the server stand-in as sign-in would, and stores the id; returns the user. */
    public static AppServer.User signin(String phone, boolean member) {
        AppServer.User user = server().signin(phone, System.currentTimeMillis());
        user.dueTime = member ? System.currentTimeMillis() + 30L * 24 * 3600 * 1000 : 0;
        SharedUtil.putString("userID", user.id);
        SharedUtil.putBoolean("ismember", member);
        SharedUtil.putString("registertime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(user.regTime)));
        return user;
    }

    /** Runs the main looper until it and the io threads have been quiet for a while. */
    public static void idle() {
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 6; i++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /** Runs the main looper until the condition holds; fails after about five seconds. */
    public static void until(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 250; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                sleep();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        fail("condition not met");
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
