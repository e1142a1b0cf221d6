/*
 * Exercises the home tab of MainActivity. It covers the membership card's two lines as the stored
 * user changes, and the banner's timed page turn with its click routing with and without a
 * network. It also covers the promotion icon and the layout choice set from the server's answer.
 * Each test gets a fresh MainActivity from start() and tears it down in destroy(), and card() and
 * next() read the tab's state between steps.
 */
package com.torvetec.weishangpro.view.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvetec.weishangpro.Hosts;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.stubserver.AppServer;
import com.torvetec.weishangpro.view.accessibility.addfriend.WechatAddGroupFriendsActivity;
import com.torvetec.weishangpro.view.main.activity.MainActivity;
import com.torvetec.weishangpro.view.sonview.my.member.MemberCenterActivity;
import com.weixin.tool.util.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Kept so destroy() can drive the lifecycle down to onDestroy after each test.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Root view of fragment 0, the home tab, looked up once after the initial idle.
     */
    private View home;

    @Before
    public void start() {
        Hosts.server();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Idling first lets the setup's queued work run before the home view is looked up.
        Hosts.idle();
        home = activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    // Leaves no tab registered on the EventBus for later tests.
    @After
    public void destroy() {
        // controller stays null if start() failed before assigning it, and destroy must then not
        // throw over the test's own failure.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Joins the card's day line and caption with "|" so one assertion checks both; for a user with
     * 30 days left on an ordinary membership it reads "会员时长：30天|开通高级会员，享受更多权益".
     */
    private String card() {
        return ((TextView) home.findViewById(R.id.memberdatenumber)).getText() + "|"
                + ((TextView) home.findViewById(R.id.membertext)).getText();
    }

    /**
     * Robolectric removes the intent it returns, so each call yields the next launch, or null once
     * none is left.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cardfollowsstoredmembership() {
        assertEquals("您当前暂未登录|开通会员畅享权益，低至0.13/天", card());
        AppServer.User user = Hosts.signin("13800000001", true);
        // The idle after each getUserInfo call lets its answer reach the card before the card is
        // read.
        MainActivity.getUserInfo("weishangpro");
        Hosts.idle();
        assertEquals("会员时长：30天|开通高级会员，享受更多权益", card());
        // vtype 3 changes only the caption to the invite text; the 30-day line stays.
        user.vtype = 3;
        MainActivity.getUserInfo("weishangpro");
        Hosts.idle();
        assertEquals("会员时长：30天|邀请好友，得现金奖励", card());
        // A due time one minute in the past turns the day line into the expired text, even with
        // vtype still 3.
        user.dueTime = System.currentTimeMillis() - 60000;
        MainActivity.getUserInfo("weishangpro");
        Hosts.idle();
        assertEquals("会员时长已到期|立马充值，继续享受权益", card());
        // With vtype 0 the card reads as never having opened a membership, although the due time
        // is still the expired one: the type wins over the date.
        user.vtype = 0;
        MainActivity.getUserInfo("weishangpro");
        Hosts.idle();
        assertEquals("您当前暂未开通会员|开通会员畅享权益，低至0.13/天", card());
    }

    @Test
    public void bannerturnsandroutesclicks() {
        // The banner's first child holds the page views: two pages, with the first one shown at
        // start.
        ViewGroup pages = (ViewGroup) ((ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(2, pages.getChildCount());
        assertEquals(View.VISIBLE, pages.getChildAt(0).getVisibility());
        // Advancing the main looper by 3000 ms is enough for one turn: page 0 goes GONE and page 1
        // becomes VISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, pages.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, pages.getChildAt(1).getVisibility());

        // performClick works on a GONE view, so both pages can be clicked whichever one is
        // showing.
        pages.getChildAt(0).performClick();
        assertEquals(MemberCenterActivity.class.getName(), next().getComponent().getClassName());
        pages.getChildAt(1).performClick();
        assertEquals(WechatAddGroupFriendsActivity.class.getName(), next().getComponent().getClassName());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the same page click starts nothing and shows the check-network
        // toast, so connectivity is checked before routing.
        shadowOf(manager).setActiveNetworkInfo(null);
        pages.getChildAt(0).performClick();
        assertEquals(null, next());
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promotioniconandlayoutswitchfollowtheserver() {
        View icon = home.findViewById(R.id.promotionimage);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        Intent intent = next();
        assertEquals(MemberCenterActivity.class.getName(), intent.getComponent().getClassName());
        // The icon hands the member page link to MemberCenterActivity in the url extra.
        assertEquals("http://share.example/MicroRabbit/member.html", intent.getStringExtra("url"));

        // The server's status "0" keeps the first layout and hides the other.
        assertTrue(SharedUtil.getBoolean("weishangpro"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.weishangpro).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.yunyingbao).getVisibility());
    }
}
