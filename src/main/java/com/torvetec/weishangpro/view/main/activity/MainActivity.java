/*
 * Both tabs sit in one container, and only their visibility changes when the user switches, with
 * each tab's selected flag following the shown fragment. Before that, onCreate compares the stored
 * "freetime" deadline with the clock and resets four counters once it has passed. The static
 * getUserInfo is the shared refresh that sign-in also calls: it fetches the stored user, writes
 * the membership keys on code 1, and then posts a FirstEvent for each tab.
 */
package com.torvetec.weishangpro.view.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.api.ApiRetrofit;
import com.torvetec.weishangpro.entity.FirstEvent;
import com.torvetec.weishangpro.entity.UserInfoentity;
import com.torvetec.weishangpro.view.main.fragment.HomeFragment;
import com.torvetec.weishangpro.view.main.fragment.MyFragment;
import com.weixin.tool.util.SharedUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The launcher: the home tab and the profile tab. At start it refills the non-members' daily free
 * runs once a day (the counts Showdiogfree shows and uses up).
 */
public class MainActivity extends AppCompatActivity {

    private HomeFragment homeFragment;
    private MyFragment myFragment;
    private TextView hometab;
    private TextView mytab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //每天刷新免费次数
        String freetime = SharedUtil.getString("freetime");
        // freetime holds the next refill time as decimal epoch milliseconds. It is null on first
        // launch, so a fresh install gets the counts at once; later launches refill only after the
        // clock reaches the stored time.
        if (freetime == null || System.currentTimeMillis() >= Long.parseLong(freetime)) {
            SharedUtil.putInt("addsearchfriend", 3);
            SharedUtil.putInt("addgroupchatfriends", 3);
            SharedUtil.putInt("Groupassistant", 1);
            SharedUtil.putInt("clearmesss", 1);
            // Storing the next deadline right after the refill keeps later launches before it from
            // resetting counts the user has already spent.
            SharedUtil.putString("freetime", HomeFragment.gettimelong() + "");
        }

        hometab = findViewById(R.id.hometab);
        mytab = findViewById(R.id.mytab);
        homeFragment = new HomeFragment();
        myFragment = new MyFragment();
        // Both fragments are added to the same container once, with the profile starting hidden,
        // so switching tabs only shows and hides them and neither is recreated.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentcontent, homeFragment)
                .add(R.id.fragmentcontent, myFragment)
                .hide(myFragment)
                .commit();
        hometab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showtab(homeFragment, myFragment);
            }
        });
        mytab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showtab(myFragment, homeFragment);
            }
        });
        // This matches the starting selection to the fragment the transaction above leaves
        // visible.
        hometab.setSelected(true);
    }

    private void showtab(Fragment show, Fragment hide) {
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commit();
        hometab.setSelected(show == homeFragment);
        mytab.setSelected(show == myFragment);
    }

    /**
     * Refreshes the stored membership (membershipduetime, ismember, memberstate) of the stored
     * user from the server, then tells both tabs to repaint from it. Other codes change nothing
     * here; the profile tab's own refresh handles a -2.
     */
    public static void getUserInfo(String joinType) {
        ApiRetrofit.getInstance().getApiService().getUserInfo(SharedUtil.getString("userID"), joinType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed call only logs. The stored keys stay as they were and no
                        // repaint event is sent.
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(UserInfoentity userInfoentity) {
                        if (userInfoentity.getCode() == 1) {
                            SharedUtil.putString("membershipduetime", userInfoentity.getInfo().getDueTime());
                            SharedUtil.putInt("memberstate", userInfoentity.getInfo().getVtype());
                            try {
                                // The due time must match yyyy-MM-dd HH:mm:ss: one an hour ahead
                                // makes ismember true, and one already past makes it false. On a
                                // parse error ismember keeps its old value, even though the two
                                // keys above are already updated.
                                long endtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(userInfoentity.getInfo().getDueTime()).getTime();
                                SharedUtil.putBoolean("ismember", endtime > System.currentTimeMillis());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Both events go out for every answer, not just code 1, so the tabs
                        // repaint from whatever the stored keys now hold.
                        EventBus.getDefault().post(new FirstEvent("HomeFragment"));
                        EventBus.getDefault().post(new FirstEvent("MyFragment"));
                    }
                });
    }
}
