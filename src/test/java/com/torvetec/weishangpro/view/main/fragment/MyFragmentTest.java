/*
 * Exercises the profile tab of MainActivity for logged-out and signed-in users. It covers which
 * rows lead to sign-in, sharing, feedback and contact, and how logout and account cancellation
 * clear the session on both tabs. It also covers how a WeChat sign-in answer, delivered to
 * WXEntryActivity, sets the profile's name. Tests that need a user sign in before calling start(),
 * so the tab's first load already sees that session. tap() and text() read the tab after each
 * click, and destroy() brings the activity down after each test.
 */
package com.torvetec.weishangpro.view.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torvetec.weishangpro.Hosts;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.stubserver.AppServer;
import com.torvetec.weishangpro.view.main.activity.MainActivity;
import com.torvetec.weishangpro.view.sonview.my.ContactmeActivity;
import com.torvetec.weishangpro.view.sonview.my.FeedbackActivity;
import com.torvetec.weishangpro.view.sonview.my.login.LoginActivity;
import com.torvetec.weishangpro.wxapi.WXEntryActivity;
import com.weixin.tool.util.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Set only by start(); it is null in a test that never reached start().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View my;

    @Before
    public void server() {
        Hosts.server();
    }

    // Leaves no tab registered on the EventBus for later tests.
    @After
    public void destroy() {
        // A test that fails before start() leaves controller null, and there is then nothing to
        // destroy.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The mytab click and the idle after it let the profile tab build and load before fragment 1's
     * view is taken; fragment 0 is the home tab.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Hosts.idle();
        activity.findViewById(R.id.mytab).performClick();
        Hosts.idle();
        my = activity.getSupportFragmentManager().getFragments().get(1).getView();
    }

    /**
     * Returns the class name of the activity the click started, or null when the click only showed
     * a dialog or a toast; the intent is consumed, so a later tap does not see it again.
     */
    private String tap(int id) {
        my.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private String text(int id) {
        return ((TextView) my.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedoutrowssendtosignin() {
        start();
        // While no one is signed in, each of these five rows, the header image included, opens
        // LoginActivity.
        for (int id : new int[]{R.id.rl8, R.id.rl3, R.id.rl6, R.id.rl_logout, R.id.imagemyheard}) {
            assertEquals(LoginActivity.class.getName(), tap(id));
        }
        // This is the latest toast left by those taps.
        assertEquals("请登录后在进行操作", ShadowToast.getTextOfLatestToast());
        // The contact row works without a session and passes its screen title in the title extra.
        my.findViewById(R.id.rl4).performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactmeActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("联系我们", contact.getStringExtra("title"));
    }

    @Test
    public void signedinrowsshareandfeedbackandbindwechat() {
        // Signing in before start() makes the tab's first load show this account.
        Hosts.signin("13800000002", false);
        start();
        assertEquals("绑定微信", text(R.id.mynametext));
        assertEquals("13800000002", text(R.id.myphone));
        assertEquals("退出登录", text(R.id.rl_logout));
        // The first load shows the due time it brings: this user never opened a membership.
        assertEquals("您当前暂未开通会员", text(R.id.memberdatenumber));

        // Share opens no screen directly, only an alert dialog; after its positive button and an
        // idle, a chooser is started.
        assertNull(tap(R.id.rl8));
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Hosts.idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Intent.createChooser keeps the wrapped send intent in EXTRA_INTENT, which is where the
        // shared download link is read from.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://share.example/MicroRabbit/download/downloadwsPro.html", send.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(FeedbackActivity.class.getName(), tap(R.id.rl3));
        // Signed in, the header tap goes toward WeChat binding instead of sign-in; this test does
        // not call Hosts.wechat(), and the tap stops at the not-installed toast with no activity
        // started.
        assertNull(tap(R.id.imagemyheard));
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutclearsthesession() {
        Hosts.signin("13800000003", true);
        // A due time far in the future makes the home card read as a running membership before
        // logout.
        SharedUtil.putString("membershipduetime", "2099-01-01 00:00:00");
        start();
        View home = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(((TextView) home.findViewById(R.id.memberdatenumber)).getText().toString().startsWith("会员时长"));
        assertTrue(my.findViewById(R.id.mynumber).isShown());
        // Logout with a session opens no screen. It clears userID and ismember, turns the row back
        // to the sign-in label, shows nologin and hides the name and number rows.
        assertNull(tap(R.id.rl_logout));
        assertNull(SharedUtil.getString("userID"));
        assertFalse(SharedUtil.getBoolean("ismember"));
        assertEquals("立即登录", text(R.id.rl_logout));
        assertEquals(View.VISIBLE, my.findViewById(R.id.nologin).getVisibility());
        assertFalse(my.findViewById(R.id.mynametext).isShown());
        assertFalse(my.findViewById(R.id.mynumber).isShown());
        // The profile's own card line changes at once, before any idle.
        assertEquals("您当前暂未登录", text(R.id.memberdatenumber));
        // The home tab heard of it without a pause.
        Hosts.idle();
        assertEquals("您当前暂未登录", ((TextView) home.findViewById(R.id.memberdatenumber)).getText().toString());
    }

    /** WeChat's sign-in answer, as WeChat sends it to the app's WXEntryActivity. */
    private void wechatanswers(int errCode, String code) {
        // Builds the SendAuth.Resp that the SDK delivers: errCode 0 is success, -2 is the user's
        // cancel, and code is the authorization code carried with it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        // toBundle writes the answer under the SDK's own keys, so WXEntryActivity can read it back
        // from its intent.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // MMessageActV2.send starts an activity at the given package and class with the bundle as
        // extras; Robolectric only records that start.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        // The answer is addressed with WXEntryActivity's own WX_APP_ID.
        args.content = "weixin://sendresp?appid=" + WXEntryActivity.WX_APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(activity, args);
        // The recorded intent is popped and used to build WXEntryActivity by hand, which runs its
        // handling of the answer; the idle then lets the resulting server call and profile update
        // finish.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        Hosts.idle();
    }

    @Test
    public void bindwechatanswernamestheprofile() {
        AppServer.User user = Hosts.signin("13800000005", false);
        start();
        assertEquals("绑定微信", text(R.id.mynametext));
        // -2 is the SDK's user-cancel code: the profile label and the server's nickname stay as
        // they were.
        wechatanswers(-2, "cancelled");
        assertEquals("绑定微信", text(R.id.mynametext));
        assertTrue(user.nickname.contains("普通用户"));

        // A success answer with a code renames the account on the server, and after the idle the
        // profile shows the new nickname.
        wechatanswers(0, "wxcode5");
        assertEquals(user.nickname, text(R.id.mynametext));
        assertTrue(user.nickname.startsWith("微信用户"));
    }

    @Test
    public void cancellationasksthenremovestheaccount() {
        AppServer.User user = Hosts.signin("13800000004", false);
        start();
        // The cancellation row shows a confirm dialog; its cancel button closes it and leaves the
        // account on the server.
        tap(R.id.rl6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        Hosts.idle();
        assertFalse(dialog.isShowing());
        assertTrue(Hosts.server().users.containsKey(user.id));

        // A failure code keeps the session.
        Hosts.server().users.remove(user.id);
        tap(R.id.rl6);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Hosts.idle();
        assertEquals(user.id, SharedUtil.getString("userID"));
        assertEquals("注销失败", ShadowToast.getTextOfLatestToast());
        Hosts.server().users.put(user.id, user);

        // Confirming while the account exists deletes it on the server, clears userID, resets the
        // logout row to the sign-in label and shows the success toast.
        tap(R.id.rl6);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Hosts.idle();
        assertFalse(Hosts.server().users.containsKey(user.id));
        assertNull(SharedUtil.getString("userID"));
        assertEquals("立即登录", text(R.id.rl_logout));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
    }
}
