package com.torvetec.weishangpro.view.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.torvetec.weishangpro.Hosts;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.stubserver.AppServer;
import com.torvetec.weishangpro.view.accessibility.scanqr.ChatrecordqrActivity;
import com.torvetec.weishangpro.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.torvetec.weishangpro.view.main.activity.MainActivity;
import com.torvetec.weishangpro.view.sonview.my.member.MemberPrivilegesActivity;
import com.torvetec.weishangpro.view.sonview.my.login.LoginActivity;
import com.weixin.tool.util.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The home tiles' reports and the profile's refresh, answered by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppBehaviorTest {

    private AppServer server;
    private ActivityController<MainActivity> main;
    private HomeFragment home;
    private MyFragment my;

    @Before
    public void start() {
        server = Hosts.server();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        home = (HomeFragment) main.get().getSupportFragmentManager().getFragments().get(0);
        my = (MyFragment) main.get().getSupportFragmentManager().getFragments().get(1);
    }

    /** Taps a tile and waits until its report has been answered and routed. */
    private Intent tap(int id) {
        home.getView().findViewById(id).performClick();
        Hosts.until(() -> !home.isreporting);
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void taproutesonservercode() {
        // 1: a member's report opens the screen, even one that non-members never reach.
        AppServer.User member = Hosts.signin("13900000001", true);
        assertEquals(ChatrecordqrActivity.class.getName(), tap(R.id.chatrecordqr).getComponent().getClassName());
        Map<String, String> report = server.behaviours.get(server.behaviours.size() - 1);
        assertEquals(member.id, report.get("userid"));
        assertEquals("扫描聊天记录", report.get("button"));
        // A member's clear-unread run on a device without WeChat opens nothing, and goes on.
        Hosts.overlay(true);
        assertNull(tap(R.id.unreadmessage));
        assertEquals(FloatingButtonService.class.getName(), shadowOf(main.get()).getNextStartedService().getComponent().getClassName());

        // -3: a non-member's report of the same kind of tile opens nothing but the member-only
        // notice, whose 查看会员特权 button leads to the privileges screen.
        Hosts.signin("13900000002", false);
        assertNull(tap(R.id.wechatmomentsqr));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.cancel).performClick();
        assertFalse(notice.isShowing());
        assertEquals(MemberPrivilegesActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // -2: an account the server no longer knows drops the stored login.
        AppServer.User gone = Hosts.signin("13900000003", true);
        server.users.remove(gone.id);
        int reports = server.behaviours.size();
        assertEquals(LoginActivity.class.getName(), tap(R.id.grabredenvelope).getComponent().getClassName());
        assertNull(SharedUtil.getString("userID"));
        assertEquals(reports, server.behaviours.size());
    }

    /** Answers that come after the tabs are gone reach neither: on a device they would crash the app. */
    @Test
    public void answersafterleavingaredropped() {
        Hosts.signin("13900000006", true);
        main.pause().resume();
        home.getView().findViewById(R.id.chatrecordqr).performClick();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler((t, e) -> {
            throw new AssertionError(e);
        });
        try {
            main.pause().stop().destroy();
            Hosts.idle();
        } finally {
            thread.setUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void unknownaccountprofileasksforlogin() {
        AppServer.User user = Hosts.signin("13900000005", false);
        server.users.remove(user.id);
        main.pause().resume();
        Hosts.until(() -> SharedUtil.getString("userID") == null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
