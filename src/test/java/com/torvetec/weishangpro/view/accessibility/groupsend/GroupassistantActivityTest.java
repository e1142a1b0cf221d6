/*
 * Checks the group-assistant screen's start button under Robolectric, after the Hosts setup calls
 * and a sign-in that run before the activity is built. A count below one is refused with a toast
 * and nothing starts. A repeat tap inside the click window is dropped. A valid tap made once the
 * clock has moved on stores the count, sets Constant.flagstart, opens a WeChat activity and starts
 * the floating button service.
 */
package com.torvetec.weishangpro.view.accessibility.groupsend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.torvetec.weishangpro.Hosts;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.weixin.tool.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GroupassistantActivityTest {

    @Test
    public void startnumberbelowonerefusedthenstarts() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Hosts.wechat();
        Hosts.overlay(true);
        Hosts.signin("13800000011", true);
        Activity activity = Robolectric.buildActivity(GroupassistantActivity.class).setup().get();
        EditText number = activity.findViewById(R.id.fabulousnumber);
        number.setText("0");
        activity.findViewById(R.id.gotoforward).performClick();
        // With 0 entered, the tap ends at the count check: Constant.powder reads 1 rather than the
        // entered 0, and no activity is queued.
        assertEquals("选择勾选对象必须大于0", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Constant.powder);
        assertNull(app.getNextStartedActivity());

        // A second tap within a second is dropped by OnMultiClickListener.
        number.setText("5");
        activity.findViewById(R.id.gotoforward).performClick();
        assertNull(app.getNextStartedActivity());

        // Idling the paused main looper for one second also advances the clock Robolectric
        // reports, which moves the third tap outside the window that swallowed the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.gotoforward).performClick();
        // The entered 5 becomes Constant.powder 5. getNextStartedActivity and
        // getNextStartedService each pop the first queued intent, and the earlier taps queued
        // none, so these checks see only this tap's launches.
        assertEquals(34, Constant.flagstart);
        assertEquals(5, Constant.powder);
        assertEquals("com.tencent.mm", app.getNextStartedActivity().getComponent().getPackageName());
        assertEquals(FloatingButtonService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }
}
