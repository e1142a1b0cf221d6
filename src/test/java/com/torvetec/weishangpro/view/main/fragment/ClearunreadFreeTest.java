/*
 * Taps the clear-unread tile twice for a signed-in non-member. Once the server has answered, the
 * first tap shows a dialog with the free count 1/1 and launches nothing; that dialog's cancel
 * button starts the run, which zeroes the stored count, sets Constant.flagstart, opens WeChat and
 * starts the floating button service. The second tap shows a different dialog that has no count
 * field, and again launches nothing.
 */
package com.torvetec.weishangpro.view.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.torvetec.weishangpro.Hosts;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.torvetec.weishangpro.view.main.activity.MainActivity;
import com.weixin.tool.util.Constant;
import com.weixin.tool.util.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The clear-unread tile for a non-member: the day's one free run, then the end dialog. */
@RunWith(RobolectricTestRunner.class)
public class ClearunreadFreeTest {

    @Test
    public void freeruncountsdownthenends() {
        Hosts.server();
        Hosts.wechat();
        Hosts.overlay(true);
        Hosts.signin("13900000031", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        ShadowActivity shadow = shadowOf(main);
        // Lets the work queued during the activity's setup run before the first tap.
        Hosts.idle();

        home.getView().findViewById(R.id.unreadmessage).performClick();
        // The wait holds out for both the report to end and a dialog to exist, so the dialog read
        // next is the one this tap produced.
        Hosts.until(() -> !home.isreporting && ShadowDialog.getLatestDialog() != null);
        Dialog free = ShadowDialog.getLatestDialog();
        assertEquals("今日剩余免费次数：1/1", ((TextView) free.findViewById(R.id.freenumber)).getText().toString());
        assertNull(shadow.getNextStartedActivity());
        // Here cancel is the button that starts the run: the stored count clearmesss goes to 0 and
        // flag 23 is set before WeChat is opened.
        free.findViewById(R.id.cancel).performClick();
        assertEquals(0, SharedUtil.getInt("clearmesss"));
        assertEquals(23, Constant.flagstart);
        assertEquals("com.tencent.mm", shadow.getNextStartedActivity().getComponent().getPackageName());
        assertEquals(FloatingButtonService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

        home.getView().findViewById(R.id.unreadmessage).performClick();
        // Comparing with free by identity ends the wait only on a new dialog; since it lacks
        // freenumber, it is not another free-count dialog.
        Hosts.until(() -> !home.isreporting && ShadowDialog.getLatestDialog() != free);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.freenumber));
        assertNull(shadow.getNextStartedActivity());
    }
}
