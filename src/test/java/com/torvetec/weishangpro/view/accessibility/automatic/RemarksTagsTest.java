/*
 * Tests the remarks and tags screens and the friend picker they share. Both screens read the
 * detected friend list, which detected writes under addmaillist; the picker stores the chosen
 * names as JSON under nofriendnamelistsendmessage, which picked reads back. run walks one screen
 * through its gates in order: no detected friends, the detect launch, no picked friends, empty
 * text, and finally a successful launch with the screen's flag.
 */
package com.torvetec.weishangpro.view.accessibility.automatic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torvetec.weishangpro.Hosts;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.entity.Groupnameentity;
import com.torvetec.weishangpro.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.weixin.tool.util.Constant;
import com.weixin.tool.util.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemarksTagsTest {

    /**
     * An instance field, so it is created again for each test method.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /** Leaves the detected friends as the detect run does from inside WeChat. */
    private static void detected(List<String> names) {
        Groupnameentity entity = new Groupnameentity();
        entity.setList(names);
        SharedUtil.putString("addmaillist", new Gson().toJson(entity));
    }

    private static List<String> picked() {
        return new Gson().fromJson(SharedUtil.getString("nofriendnamelistsendmessage"), Groupnameentity.class).getList();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertlaunched() {
        assertEquals("com.tencent.mm", app.getNextStartedActivity().getComponent().getPackageName());
        assertEquals(FloatingButtonService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    /**
     * flag is the flagstart value expected after the launch; pick and edit are the words the
     * screen puts into its Toasts and labels.
     */
    private void run(Class<? extends Activity> cls, int flag, String pick, String edit) {
        // Clearing addmaillist lets the second run in the same test start, like the first, with no
        // detected friends.
        SharedUtil.putString("addmaillist", null);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls).setup();
        Activity activity = controller.get();
        activity.findViewById(R.id.gotowechat).performClick();
        assertEquals("请重新检测微信微信好友", ShadowToast.getTextOfLatestToast());
        assertNull(app.getNextStartedActivity());

        activity.findViewById(R.id.friendslist).performClick();
        // The detect button itself launches WeChat with flag 46. detected then writes what that
        // run would leave, and pause/resume makes the screen reread it and show 3.
        assertEquals(46, Constant.flagstart);
        assertlaunched();
        detected(Arrays.asList("阿明", "小红", "老李"));
        controller.pause().resume();
        assertEquals("检测微信好友(3个)", text(activity, R.id.friendsnumbertext));
        activity.findViewById(R.id.gotowechat).performClick();
        assertEquals("请选择需要" + pick + "的好友", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.selectfriendsname).performClick();
        Intent intent = app.getNextStartedActivity();
        Activity select = Robolectric.buildActivity(SelectFriendsNameActivity.class, intent).setup().get();
        Hosts.idle();
        ((RecyclerView) select.findViewById(R.id.rv)).getChildAt(1).performClick();
        select.findViewById(R.id.checkselect).performClick();
        controller.pause().resume();
        assertEquals("选择需要" + pick + "的好友(1)", text(activity, R.id.selectfriendnamenumber));

        activity.findViewById(R.id.gotowechat).performClick();
        assertEquals("请编辑" + edit, ShadowToast.getTextOfLatestToast());
        assertNull(app.getNextStartedActivity());
        ((TextView) activity.findViewById(R.id.settext)).setText("客户");
        activity.findViewById(R.id.gotowechat).performClick();
        assertEquals(flag, Constant.flagstart);
        assertEquals("客户", Constant.sendingtext);
        assertlaunched();
    }

    @Test
    public void remarksandtagsneeddetectedandpickedfriends() {
        Hosts.wechat();
        Hosts.overlay(true);
        Hosts.signin("13800000021", true);
        // Remarks and tags share this flow but expect different flags, 45 and 10, and different
        // wording.
        run(WechatAddNotesActivity.class, 45, "备注", "备注");
        run(WechatAddTagsActivity.class, 10, "打标签", "标签");
    }

    @Test
    public void blockcheckboxespickanddropranges() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // Index 1 is a name in the "不发(...)" form; the block checks below show it is never
            // picked.
            names.add(i == 1 ? "不发(王五)" : "好友" + i);
        }
        detected(names);
        Activity select = Robolectric.buildActivity(SelectFriendsNameActivity.class).setup().get();
        CheckBox box1 = select.findViewById(R.id.checknumber1);
        CheckBox box2 = select.findViewById(R.id.checknumber2);
        CheckBox box3 = select.findViewById(R.id.checknumber3);
        // Sixty names fill two blocks of checkboxes, so box3 stays gone.
        assertEquals(View.VISIBLE, box2.getVisibility());
        assertEquals(View.GONE, box3.getVisibility());

        box1.performClick();
        Hosts.idle();
        // box1 covers names 0 to 49, which is 50 names less the excluded one, giving 49; box2 adds
        // names 50 to 59 for 59; unticking box1 leaves exactly names 50 to 59.
        assertEquals(49, picked().size());
        assertFalse(picked().contains("不发(王五)"));
        RecyclerView rv = select.findViewById(R.id.rv);
        assertTrue(((CheckBox) rv.getChildAt(1).findViewById(R.id.name)).isChecked());
        box2.performClick();
        assertEquals(59, picked().size());
        box1.performClick();
        assertEquals(names.subList(50, 60), picked());

        box3.setChecked(true);
        // box3 is hidden, and checking it in code is undone and picks nothing, so the count stays
        // at 10.
        assertFalse(box3.isChecked());
        assertEquals(10, picked().size());

        // 全选 ticks the visible blocks, picks all 59 allowed names and relabels the button 取消;
        // tapping it again clears the list to 0 and restores 全选.
        select.findViewById(R.id.allchoice).performClick();
        assertEquals("取消", text(select, R.id.allchoice));
        assertTrue(box1.isChecked());
        assertFalse(box3.isChecked());
        assertEquals(59, picked().size());
        select.findViewById(R.id.allchoice).performClick();
        assertEquals("全选", text(select, R.id.allchoice));
        assertEquals(0, picked().size());
    }
}
