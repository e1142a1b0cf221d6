/*
 * Checks that the feedback screen refuses empty text with a toast and sends no report. Typed text
 * reaches the server as a behaviour entry tagged with the user's id, the screen name and the text
 * itself, after which the screen finishes.
 */
package com.torvetec.weishangpro.view.sonview.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.torvetec.weishangpro.Hosts;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.stubserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackreachestheserverandemptytextdoesnot() {
        AppServer.User user = Hosts.signin("13800000005", false);
        int before = Hosts.server().behaviours.size();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.submit).performClick();
        Hosts.idle();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // The empty submit added no entry, so the list length is unchanged.
        assertEquals(before, Hosts.server().behaviours.size());

        ((EditText) activity.findViewById(R.id.feedbacktext)).setText("希望增加更多功能");
        activity.findViewById(R.id.submit).performClick();
        Hosts.until(() -> activity.isFinishing());
        // The entry at index before is the first one added after the count was taken; the feedback
        // text is filed under the button key.
        Map<String, String> sent = Hosts.server().behaviours.get(before);
        assertEquals(user.id, sent.get("userid"));
        assertEquals("意见反馈", sent.get("activity"));
        assertEquals("希望增加更多功能", sent.get("button"));
    }
}
