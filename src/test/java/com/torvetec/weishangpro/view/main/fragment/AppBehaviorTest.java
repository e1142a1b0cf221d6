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
        Hosts.until(() -> !home.fals);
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

    @Test
    public void unknownaccountprofileasksforlogin() {
        AppServer.User user = Hosts.signin("13900000005", false);
        server.users.remove(user.id);
        main.pause().resume();
        Hosts.until(() -> SharedUtil.getString("userID") == null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
