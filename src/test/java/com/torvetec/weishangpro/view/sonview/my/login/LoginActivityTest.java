/*
 * Follows a sign-in from the profile header through LoginActivity and back. An empty phone number
 * is refused. A valid one creates a server account, stores its id and updates both tabs, and
 * signing in again with the same number reuses that account. A tap on the home member button is
 * then logged for that user. Both tab views are taken once at the start and read again as their
 * updates arrive.
 */
package com.torvetec.weishangpro.view.sonview.my.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvetec.weishangpro.Hosts;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.stubserver.AppServer;
import com.torvetec.weishangpro.view.main.activity.MainActivity;
import com.weixin.tool.util.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Reads a TextView's text as a String under any root; used for both tabs.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void signinthenprofileshown() {
        AppServer server = Hosts.server();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View home = main.get().getSupportFragmentManager().getFragments().get(0).getView();
        View my = main.get().getSupportFragmentManager().getFragments().get(1).getView();
        // Logged out, a tap on the profile's header opens sign-in.
        my.findViewById(R.id.imagemyheard).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The intent queued by the header tap is used to build LoginActivity, since Robolectric
        // only records the launch.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        int users = server.users.size();
        // With the phone field empty, the tap only shows a toast: after the idle no user was added
        // and the screen stays open.
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        Hosts.idle();
        assertEquals(users, server.users.size());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.phoneedit)).setText("13800005678");
        login.findViewById(R.id.login).performClick();
        // Finishing marks the end of the sign-in; the stored userID then names the server account
        // created for this number.
        Hosts.until(login::isFinishing);
        AppServer.User user = server.users.get(SharedUtil.getString("userID"));
        assertEquals("13800005678", user.phone);
        // The home card heard of the new session: a user who never paid.
        Hosts.until(() -> text(home, R.id.memberdatenumber).equals("您当前暂未开通会员"));
        assertFalse(SharedUtil.getBoolean("ismember"));

        // The profile is refreshed by a pause and resume; the wait ends once its phone line shows
        // the number.
        main.pause().resume();
        Hosts.until(() -> text(my, R.id.myphone).equals("13800005678"));
        assertEquals("绑定微信", text(my, R.id.mynametext));
        // The account line is the id prefixed with 账号：.
        assertEquals("账号：" + user.id, text(my, R.id.mynumber));
        assertEquals("退出登录", text(my, R.id.rl_logout));
        assertEquals(View.GONE, my.findViewById(R.id.nologin).getVisibility());

        // Signing in again with the same number finds the same account.
        SharedUtil.putString("userID", null);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.phoneedit)).setText("13800005678");
        again.findViewById(R.id.login).performClick();
        Hosts.until(again::isFinishing);
        // The server matches the number and returns the same id rather than adding a second
        // account.
        assertEquals(user.id, SharedUtil.getString("userID"));

        // The member button's tap is logged for the user.
        home.findViewById(R.id.oppenmember).performClick();
        // The wait checks that the newest click entry belongs to this user, so an older entry
        // cannot end it; its clickid is then expected to be 7.
        Hosts.until(() -> !server.clicks.isEmpty() && user.id.equals(server.clicks.get(server.clicks.size() - 1).get("userid")));
        assertEquals("7", server.clicks.get(server.clicks.size() - 1).get("clickid"));
    }
}
