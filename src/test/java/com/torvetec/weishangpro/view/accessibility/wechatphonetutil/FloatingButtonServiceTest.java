/*
 * Drives the floating button service through its lifecycle. Creating it adds exactly one view to
 * the window manager. A click on that view starts MainActivity in a new task and makes the service
 * stop itself, and destroying it removes the view again.
 */
package com.torvetec.weishangpro.view.accessibility.wechatphonetutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torvetec.weishangpro.view.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingButtonServiceTest {

    @Test
    public void tapbringsappbackandendsservice() {
        ServiceController<FloatingButtonService> controller = Robolectric.buildService(FloatingButtonService.class).create();
        FloatingButtonService service = controller.get();
        // The shadow of the service's window manager records each view added and removed, which is
        // how the overlay is observed here.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        assertEquals(1, views.size());

        views.get(0).performClick();
        Intent back = shadowOf(service).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as a service.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(service).isStoppedBySelf());

        // isStoppedBySelf only records the stopSelf call; destroy still has to be driven through
        // the controller before the view's removal can be checked.
        controller.destroy();
        assertEquals(0, windows.getViews().size());
    }
}
