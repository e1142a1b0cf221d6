/*
 * Robolectric tests of the member centre screen, run against the in-memory AppServer reached
 * through Hosts. Each test signs users in with a chosen registration time and then opens a fresh
 * MemberCenterActivity through start(), so the screen reads that state. It then checks labels,
 * countdowns, the orders the server records and the dialogs shown. The activity field points at
 * the latest screen started, while controllers keeps every one so that destroy() can close them
 * all.
 */
package com.torvetec.weishangpro.view.sonview.my.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torvetec.weishangpro.Hosts;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.stubserver.AppServer;
import com.torvetec.weishangpro.view.main.activity.MainActivity;
import com.torvetec.weishangpro.view.sonview.my.ContactmeActivity;
import com.torvetec.weishangpro.view.sonview.my.login.LoginActivity;
import com.torvetec.weishangpro.wxapi.WXEntryActivity;
import com.weixin.tool.util.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {

    private final List<ActivityController<MemberCenterActivity>> controllers = new ArrayList<>();
    private MemberCenterActivity activity;

    @Before
    public void server() {
        Hosts.server();
    }

    @After
    public void destroy() {
        for (ActivityController<MemberCenterActivity> controller : controllers) {
            // Each screen the test opened goes through pause, stop and destroy in lifecycle order,
            // so none outlives its test.
            controller.pause().stop().destroy();
        }
    }

    private void start() {
        ActivityController<MemberCenterActivity> controller = Robolectric.buildActivity(MemberCenterActivity.class).setup();
        controllers.add(controller);
        activity = controller.get();
        Hosts.idle();
    }

    private AppServer.User signin(String phone, long registered) {
        AppServer.User user = Hosts.signin(phone, false);
        // The server's user gets this registration time, which getMemberInfo tests as now <
        // regTime + DAY. The same moment goes into the registertime preference, in the format
        // AppServer.info sends, so that both sides agree.
        user.regTime = registered;
        SharedUtil.putString("registertime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(registered)));
        return user;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Turns a countdown such as "1天 02:03:04" or "23:00:00" into seconds. The day mark becomes a
     * colon, then each part is folded in: by 24 from days to hours, by 60 otherwise. Example: 1,
     * then 1*24+2 = 26 hours, then 26*60+3 = 1563 minutes, then 1563*60+4 = 93784 seconds.
     */
    private static long seconds(CharSequence countdown) {
        String[] part = countdown.toString().replace("天 ", ":").split(":");
        long total = 0;
        for (int i = 0; i < part.length; i++) {
            total = total * (i == 1 && part.length == 4 ? 24 : 60) + Long.parseLong(part[i]);
        }
        return total;
    }

    @Test
    public void pricesandtheoffercountdown() {
        start();
        assertEquals("￥19.9元|￥29.9元|￥39.9元|￥48元", text(R.id.pricetext1) + "|" + text(R.id.pricetext2) + "|" + text(R.id.pricetext3) + "|" + text(R.id.pricetext5));
        // A visitor's offer ends at the coming midnight.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.datetimely).getVisibility());
        // These are the expected seconds to midnight. The delta of 2 below allows for time passing
        // between the screen setting its label and this check.
        long tomidnight = (MemberCenterActivity.gettimelong() - System.currentTimeMillis()) / 1000;
        assertEquals(tomidnight, seconds(text(R.id.datetimeid)), 2);

        // A user in the first day gets a day from registering; later the offer is gone.
        signin("13800000011", System.currentTimeMillis() - 3600000);
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timehd).getVisibility());
        // Registered an hour ago, so the first-day offer has 24 - 1 = 23 hours left, 82800
        // seconds.
        assertEquals(23 * 3600, seconds(text(R.id.datetimeid)), 2);
        // Two days after registering, getMemberInfo sends a first-day flag of 0, and the countdown
        // row must be hidden.
        signin("13800000012", System.currentTimeMillis() - 2 * 86400000L);
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.datetimely).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timenohd).getVisibility());
    }

    @Test
    public void bothpaybuttonsendunpaid() {
        start();
        activity.findViewById(R.id.purchase1).performClick();
        // Item 1 of the pay-way dialog is the Alipay choice, as the order below records way
        // alipay. With no user signed in, it opens LoginActivity instead.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AppServer.User user = signin("13800000013", System.currentTimeMillis());
        // Orders are only appended, so the count before the click is the index of the new order.
        int before = Hosts.server().orders.size();
        activity.findViewById(R.id.purchase1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Hosts.until(() -> Hosts.server().orders.size() > before);
        Hosts.idle();
        Map<String, String> order = Hosts.server().orders.get(before);
        assertEquals(user.id + "|alipay|19.9|1", order.get("userid") + "|" + order.get("way") + "|" + order.get("amount") + "|" + order.get("vtype"));
        // The PayTask stub answers every payment as 6001, not completed, so the latest dialog must
        // not be the one with a member number.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.membernumberid));
        MainActivity.getUserInfo("weishangpro");
        Hosts.idle();
        // The server's orders never change dueTime, so refreshed user info still reports no
        // membership.
        assertFalse(SharedUtil.getBoolean("ismember"));

        activity.findViewById(R.id.purchase5).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Item 0 is WeChat Pay. The test waits for the toast saying the WeChat client is not
        // installed; by then the second order must be recorded as wxpay, 48, plan type 4.
        Hosts.until(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        order = Hosts.server().orders.get(before + 1);
        assertEquals("wxpay|48|4", order.get("way") + "|" + order.get("amount") + "|" + order.get("vtype"));
    }

    @Test
    public void leavingdialogsfollowloginanddiscount() {
        start();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A visitor who leaves gets the dialog with a countdown, and confirm keeps the screen
        // open.
        assertNotNull(dialog.findViewById(R.id.dialogdatetimeid));
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(activity.isFinishing());

        long registered = System.currentTimeMillis() - 3600000;
        signin("13800000014", registered);
        SharedUtil.putBoolean("Discount", true);
        activity.findViewById(R.id.imgclose).performClick();
        TextView countdown = ShadowDialog.getLatestDialog().findViewById(R.id.dialogdatetimeid);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // With Discount on and registration an hour ago, the leaving countdown is 15 days less
        // that hour. That is 1296000 - 3600 = 1292400 seconds, shown as 14天 23:00:00.
        assertEquals(15 * 86400 - 3600, seconds(countdown.getText()), 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        SharedUtil.putBoolean("Discount", false);
        activity.findViewById(R.id.imgclose).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // With Discount off, the dialog has the image but no countdown, and cancel finishes the
        // screen.
        assertNull(dialog.findViewById(R.id.dialogdatetimeid));
        assertNotNull(dialog.findViewById(R.id.gifimg));
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wechatpaysuccessshowsthesuccessdialogonce() {
        // WeChat Pay answers to <package>.wxapi.WXPayEntryActivity: the same screen.
        Intent answer = new Intent().setClassName("com.torvetec.weishangpro", "com.torvetec.weishangpro.wxapi.WXPayEntryActivity");
        // The WXPayEntryActivity name resolves to an alias whose target is WXEntryActivity. This
        // lets the test send both the sign-in answer and the pay answer to one WXEntryActivity.
        ActivityInfo alias = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(answer, 0).activityInfo;
        assertEquals(WXEntryActivity.class.getName(), alias.targetActivity);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = 0;
        entry.onResp(auth);
        start();
        // A successful sign-in answer alone must not bring up the payment success dialog.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.membernumberid));

        PayResp pay = new PayResp();
        pay.errCode = 0;
        entry.onResp(pay);
        Hosts.idle();
        Dialog success = ShadowDialog.getLatestDialog();
        String number = ((TextView) success.findViewById(R.id.membernumberid)).getText().toString();
        // The member number must be 3 followed by four digits. The text itself serves as the
        // failure message.
        assertTrue(number, number.matches("3\\d{4}"));
        success.findViewById(R.id.confirm).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactmeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        start();
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.membernumberid));
    }
}
