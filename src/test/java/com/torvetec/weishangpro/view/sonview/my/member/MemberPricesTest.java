package com.torvetec.weishangpro.view.sonview.my.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MemberPricesTest {

    @Test
    public void pricesandofferfromserver() {
        AppServer.User user = Hosts.signin("13700000001", false);
        ActivityController<MemberCenterActivity> controller = Robolectric.buildActivity(MemberCenterActivity.class).setup();
        MemberCenterActivity activity = controller.get();
        TextView price1 = activity.findViewById(R.id.pricetext1);
        Hosts.until(() -> price1.getText().toString().equals("￥19.9元"));
        assertEquals("￥29.9元", ((TextView) activity.findViewById(R.id.pricetext2)).getText().toString());
        assertEquals("￥39.9元", ((TextView) activity.findViewById(R.id.pricetext3)).getText().toString());
        assertEquals("￥48元", ((TextView) activity.findViewById(R.id.pricetext5)).getText().toString());
        // Registered just now: the first day's offer is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timehd).getVisibility());

        // Two days after registering the offer is over.
        user.regTime -= 2 * 86400000L;
        controller.pause().resume();
        Hosts.until(() -> activity.findViewById(R.id.timenohd).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.datetimely).getVisibility());
    }

    @Test
    public void orderiscreatedandneverpaid() {
        AppServer server = Hosts.server();
        AppServer.User user = Hosts.signin("13700000002", false);
        MemberCenterActivity activity = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        Hosts.until(() -> ((TextView) activity.findViewById(R.id.pricetext3)).getText().length() > 0);
        int orders = server.orders.size();
        activity.findViewById(R.id.purchase3).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Hosts.until(() -> server.orders.size() > orders);
        Map<String, String> order = server.orders.get(orders);
        assertEquals(user.id, order.get("userid"));
        assertEquals("alipay", order.get("way"));
        assertEquals("39.9", order.get("amount"));
        assertEquals("3", order.get("vtype"));
        Hosts.idle();
        MainActivity.getUserInfo("weishangpro");
        Hosts.idle();
        assertFalse(SharedUtil.getBoolean("ismember"));
        assertEquals(0, SharedUtil.getInt("memberstate"));
    }
}
