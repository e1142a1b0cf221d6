/*
 * Drives the add-friends screens under Robolectric: importing device contacts into the picker, the
 * checks made before handing a run to WeChat, the number limits on the group chat screen, and the
 * daily free-use gate for non-members. Each test reads outcomes from the shadow application's
 * queues of started activities and services, from Toasts and dialogs, and from what the screens
 * write to Constant's static fields and to SharedUtil. setup resets Constant.flagstart before each
 * test, so the flag assertions cannot pass on a value left by another test.
 */
package com.torvetec.weishangpro.view.accessibility.addfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvetec.weishangpro.Hosts;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.torvetec.weishangpro.view.sonview.my.login.LoginActivity;
import com.torvetec.weishangpro.view.sonview.my.member.MemberCenterActivity;
import com.weixin.tool.util.Constant;
import com.weixin.tool.util.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddFriendsTest {

    /** The device's contacts as the phone's provider gives them: 张三 with two numbers, 李四. */
    public static class Contacts extends ContentProvider {
        /**
         * Answers two kinds of query. A path ending in raw_contacts gets the two names with ids 1
         * and 2. Any other query is treated as a phone lookup for the id in args[0] and returns
         * "1380000000" plus that id; id 1 also gets 13900000001. So id 1 gives 13800000001 and
         * 13900000001, and id 2 gives 13800000002: three rows in the picker.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().endsWith("raw_contacts")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name"});
                cursor.addRow(new Object[]{1, "张三"});
                cursor.addRow(new Object[]{2, "李四"});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"data1", "data2"});
            // args must be non-null with the contact id first; a phone query without selection
            // args would throw here.
            cursor.addRow(new Object[]{"1380000000" + args[0], 2});
            if (args[0].equals("1")) {
                cursor.addRow(new Object[]{"13900000001", 1});
            }
            return cursor;
        }

        /**
         * The remaining provider methods do nothing; only query is needed by the picker.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Shadow of the test application; each getNext call pops the oldest intent the screens started
     * that has not yet been read.
     */
    private ShadowApplication app;

    @Before
    public void setup() {
        app = shadowOf(RuntimeEnvironment.getApplication());
        Hosts.wechat();
        Hosts.overlay(true);
        // flagstart is static and keeps its value between tests in the same JVM, so it is reset
        // here.
        Constant.flagstart = 0;
    }

    /** The run was handed to WeChat: its launch intent and the floating button service. */
    private void assertlaunched() {
        // Each call consumes one activity intent and one service intent, so two launches must have
        // happened for this to pass twice in a row.
        assertEquals("com.tencent.mm", app.getNextStartedActivity().getComponent().getPackageName());
        assertEquals(FloatingButtonService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void importcontactstickoneandstartasmember() {
        Hosts.signin("13800000001", true);
        app.grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers Contacts under the contacts authority, so the picker's queries reach it.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        ActivityController<WechaatAddContactsMainActivity> main = Robolectric.buildActivity(WechaatAddContactsMainActivity.class).setup();
        main.get().findViewById(R.id.selectaddfriendlist).performClick();
        // The picker's own intent is handed to buildActivity, so the picker gets the extras the
        // main screen sent.
        Intent pick = app.getNextStartedActivity();
        assertEquals(SelectaddFriendssNameActivity.class.getName(), pick.getComponent().getClassName());

        Activity picker = Robolectric.buildActivity(SelectaddFriendssNameActivity.class, pick).setup().get();
        picker.findViewById(R.id.addcontactlist).performClick();
        RecyclerView rv = picker.findViewById(R.id.rv);
        // The rows load after the click, so the test waits until the RecyclerView holds all three
        // number rows.
        Hosts.until(() -> rv.getChildCount() == 3);
        assertEquals("13800000001", ((TextView) rv.getChildAt(0).findViewById(R.id.phone)).getText().toString());
        assertEquals("13900000001", ((TextView) rv.getChildAt(1).findViewById(R.id.phone)).getText().toString());
        // Row 2 is 李四's only number; it is tapped here and again after 取消, so exactly one row is
        // ticked when checkselect confirms.
        rv.getChildAt(2).performClick();
        // 全选 ticks and stores every imported name, 取消 none.
        picker.findViewById(R.id.allchoice).performClick();
        // The stored list holds names, not numbers, and 张三 appears once although he has two rows.
        assertEquals("{\"list\":[\"张三\",\"李四\"]}", SharedUtil.getString("addfriendnamelistsendmessage"));
        Hosts.idle();
        assertTrue(((CheckBox) rv.getChildAt(0).findViewById(R.id.check)).isChecked());
        picker.findViewById(R.id.allchoice).performClick();
        assertEquals("{\"list\":[]}", SharedUtil.getString("addfriendnamelistsendmessage"));
        Hosts.idle();
        rv.getChildAt(2).performClick();
        picker.findViewById(R.id.checkselect).performClick();
        assertTrue(picker.isFinishing());

        // Pausing and resuming makes the main screen reread the picker's stored result, as on
        // returning from it, which updates the count label to 1.
        main.pause().resume();
        assertEquals("已选择需要添加的好友(1)", ((TextView) main.get().findViewById(R.id.addfriendsnumbertext)).getText().toString());
        ((EditText) main.get().findViewById(R.id.senttext)).setText("你好");
        main.get().findViewById(R.id.gotowechat).performClick();
        // After the launch, flagstart is expected at 39 and the entered text is copied to
        // Constant.sendingtext.
        assertEquals(39, Constant.flagstart);
        assertEquals("你好", Constant.sendingtext);
        assertlaunched();
    }

    @Test
    public void startgatesloginoverlayandemptylist() {
        // No one is signed in yet, so the first tap must lead to the login screen.
        WechaatAddContactsMainActivity main = Robolectric.buildActivity(WechaatAddContactsMainActivity.class).setup().get();
        main.findViewById(R.id.gotowechat).performClick();
        assertEquals(LoginActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        Hosts.signin("13800000002", true);
        // Signed in but with the overlay denied, the tap opens the overlay permission settings,
        // shows a Toast and leaves flagstart at 0.
        Hosts.overlay(false);
        main.findViewById(R.id.gotowechat).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, app.getNextStartedActivity().getAction());
        assertEquals("请开启悬浮窗权限", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Constant.flagstart);

        Hosts.overlay(true);
        main.findViewById(R.id.gotowechat).performClick();
        // With login and overlay in place, the empty pick list is the remaining gate: a Toast, and
        // neither WeChat nor the service is started.
        assertEquals("请选择添加的名单", ShadowToast.getTextOfLatestToast());
        assertNull(app.getNextStartedActivity());
        assertNull(app.getNextStartedService());
    }

    @Test
    public void groupchatintervalandcountrules() {
        Hosts.signin("13800000003", true);
        Activity activity = Robolectric.buildActivity(WechatAddGroupChatFriendsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.timenumber)).setText("0");
        ((EditText) activity.findViewById(R.id.addnumber)).setText("");
        // Interval 0 and an empty count are raised to 1, not refused: the run still launches with
        // flagstart 42, and the latest Toast names the count minimum.
        activity.findViewById(R.id.gotowechat).performClick();
        assertEquals(42, Constant.flagstart);
        assertEquals(1, Constant.timeinterval);
        assertEquals(1, Constant.friendsnumber);
        assertEquals("最少添加一个好友", ShadowToast.getTextOfLatestToast());
        assertEquals("", Constant.sendingtext);
        assertlaunched();

        ((EditText) activity.findViewById(R.id.timenumber)).setText("5");
        ((EditText) activity.findViewById(R.id.addnumber)).setText("40");
        activity.findViewById(R.id.gotowechat).performClick();
        assertEquals(5, Constant.timeinterval);
        assertEquals(40, Constant.friendsnumber);
        assertlaunched();

        // More digits than an int holds give the minimum too.
        ((EditText) activity.findViewById(R.id.timenumber)).setText("99999999999");
        // "99999999999" is too large for an int; the screen still falls back to an interval of 1
        // with the interval Toast and launches.
        activity.findViewById(R.id.gotowechat).performClick();
        assertEquals(1, Constant.timeinterval);
        assertEquals("最低时间间隔为1秒", ShadowToast.getTextOfLatestToast());
        assertlaunched();

        // The guide dialog has no close id; the first child of its custom container closes it.
        activity.findViewById(R.id.lookguide).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        ((ViewGroup) guide.findViewById(R.id.custom)).getChildAt(0).performClick();
        assertFalse(guide.isShowing());
    }

    @Test
    public void freegateusesonerunthenendsatzero() {
        // A non-member with one free use of this screen left. addsearchfriend is set to 3 and
        // checked unchanged afterwards, so the run spends only this screen's counter.
        Hosts.signin("13800000004", false);
        SharedUtil.putInt("addgroupchatfriends", 1);
        SharedUtil.putInt("addsearchfriend", 3);
        Activity activity = Robolectric.buildActivity(WechatAddGroupChatFriendsActivity.class).setup().get();
        activity.findViewById(R.id.gotowechat).performClick();
        Dialog free = ShadowDialog.getLatestDialog();
        assertEquals("今日剩余免费次数：1/3", ((TextView) free.findViewById(R.id.freenumber)).getText().toString());
        // The free-uses dialog holds back the launch; its cancel button spends one use (1 to 0)
        // and then starts the run.
        assertNull(app.getNextStartedActivity());
        free.findViewById(R.id.cancel).performClick();
        assertFalse(free.isShowing());
        assertEquals(0, SharedUtil.getInt("addgroupchatfriends"));
        assertEquals(3, SharedUtil.getInt("addsearchfriend"));
        assertlaunched();

        // At 0 uses left, a different dialog appears without the freenumber view; confirm opens
        // the member center and starts no service.
        activity.findViewById(R.id.gotowechat).performClick();
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end != free && end.isShowing());
        assertNull(end.findViewById(R.id.freenumber));
        assertNull(app.getNextStartedActivity());
        end.findViewById(R.id.confirm).performClick();
        assertEquals(MemberCenterActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getNextStartedService());
    }
}
