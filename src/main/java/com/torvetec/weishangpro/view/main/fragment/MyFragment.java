/*
 * Shows the signed-in user's profile and membership state and routes its rows to the login, share,
 * feedback, contact, member-center and account-cancellation flows. Session data lives in
 * SharedUtil keys such as userID, username, headimgurl, phonenumber and membershipduetime.
 * onCreateView paints the cached values first. onResume, pull-to-refresh and a FirstEvent carrying
 * "MyFragment" then all call getUserInfo, whose response rewrites those keys and the views. A null
 * userID is the logged-out test used by most click handlers. Logging out, either from the button
 * or after a cancellation request that clicks it in code, clears the same keys and restores the
 * logged-out layout.
 */
package com.torvetec.weishangpro.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.api.ApiRetrofit;
import com.torvetec.weishangpro.entity.Codeentity;
import com.torvetec.weishangpro.entity.FirstEvent;
import com.torvetec.weishangpro.entity.UserInfoentity;
import com.torvetec.weishangpro.util.NetWorkUtils;
import com.torvetec.weishangpro.util.OnMultiClickListener;
import com.torvetec.weishangpro.util.ShareArticle;
import com.torvetec.weishangpro.util.Showbuffer;
import com.torvetec.weishangpro.view.sonview.my.ContactmeActivity;
import com.torvetec.weishangpro.view.sonview.my.FeedbackActivity;
import com.torvetec.weishangpro.view.sonview.my.login.LoginActivity;
import com.torvetec.weishangpro.view.sonview.my.member.MemberCenterActivity;
import com.torvetec.weishangpro.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weixin.tool.util.SharedUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment whose views are all looked up in onCreateView and then updated from SharedUtil values
 * and server responses; the fields below hold the views that are changed after inflation.
 */
public class MyFragment extends Fragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout myphonely;
    private Button rl_logout;
    private TextView mynametext;
    private ImageView imagemyheard;
    private TextView nologin;
    private TextView myphone;
    private LinearLayout memberid;
    private TextView memberdatenumber;
    private TextView membertext;
    private Button oppenmember;
    private TextView mynumber;
    /**
     * Loading dialog that wxLogin opens after sending the auth request; onResume closes it once a
     * userID is present.
     */
    private Showbuffer showbuffer;
    /**
     * Recreated and registered on every wxLogin call rather than kept from earlier calls.
     */
    private IWXAPI api;
    /**
     * Cancellation confirm dialog; its button listeners read this field, which is safe because
     * they can only fire after showcancellation has assigned it.
     */
    private AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Share row: a logged-in user gets the share dialog with the download page link, and its
        // cancel callback does nothing.
        view.findViewById(R.id.rl8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null userID means logged out, so the user is sent to LoginActivity with a toast
                // asking them to log in first; the feedback and cancellation rows repeat this
                // check.
                if (SharedUtil.getString("userID") != null) {
                    new ShareArticle().showDialog(getContext(), "http://share.example/MicroRabbit/download/downloadwsPro.html", new ShareArticle.Isshowlistener() {
                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }


            }
        });
        view.findViewById(R.id.rl6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") != null) {
                    // Only opens the confirmation dialog; the server cancellation runs only when
                    // its confirm button is pressed.
                    showcancellation();
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        memberid = view.findViewById(R.id.memberid);
        memberid.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });
        memberdatenumber = view.findViewById(R.id.memberdatenumber);
        membertext = view.findViewById(R.id.membertext);
        oppenmember = view.findViewById(R.id.oppenmember);
        oppenmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is recorded with id "7" before the network check, so it is logged even
                // when the device is offline and the member center is not opened.
                LoginActivity.bannerClickLog("7");
                if (NetWorkUtils.isNetworkAvailable(getContext())) {
                    startActivity(new Intent(getContext(), MemberCenterActivity.class));
                } else {
                    Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.rl3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") != null) {
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.rl4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ContactmeActivity receives a title extra and an int type extra of 1.
                Intent intent = new Intent(getActivity(), ContactmeActivity.class);
                intent.putExtra("title", "联系我们");
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        imagemyheard = view.findViewById(R.id.imagemyheard);
        imagemyheard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses nologin's visibility as the logged-out test instead of userID. When logged
                // in, a tap only starts WeChat authorization if the cached username is the "绑定微信"
                // placeholder that getUserInfo writes for default nicknames.
                if (nologin.getVisibility() == View.VISIBLE) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    if (!TextUtils.isEmpty(SharedUtil.getString("username")) && SharedUtil.getString("username").contains("绑定微信")) {
                        wxLogin();
                    }
                }
            }
        });
        // Cached avatar is drawn straight away, so the header is filled before getUserInfo
        // answers.
        if (SharedUtil.getString("headimgurl") != null) {
            Glide.with(getContext()).load(SharedUtil.getString("headimgurl")).into(imagemyheard);
        }
        mynumber = view.findViewById(R.id.mynumber);
        // The "artifact" key holds the account string that getUserInfo saves from getAccount,
        // shown after the "账号：" label.
        if (SharedUtil.getString("artifact") != null) {
            mynumber.setText("账号：" + SharedUtil.getString("artifact"));

        }
        mynametext = view.findViewById(R.id.mynametext);
        if (SharedUtil.getString("username") != null) {
            // Any cached name containing the placeholder is shown as exactly "绑定微信", which the
            // header tap handlers also test for.
            if (SharedUtil.getString("username").contains("绑定微信")) {
                mynametext.setText("绑定微信");

            } else {
                mynametext.setText(SharedUtil.getString("username"));
            }
        }
        myphone = view.findViewById(R.id.myphone);
        if (SharedUtil.getString("phonenumber") != null) {
            myphone.setText(SharedUtil.getString("phonenumber"));
        }
        // Looked up after imagemyheard's listener is registered. This works because that listener
        // reads nologin only when clicked, after onCreateView has returned.
        nologin = view.findViewById(R.id.nologin);
        myphonely = view.findViewById(R.id.myphonely);
        // Same rule as the avatar tap: open login when logged out, otherwise start WeChat
        // authorization only for the placeholder name.
        view.findViewById(R.id.userheard).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (nologin.getVisibility() == View.VISIBLE) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    if (!TextUtils.isEmpty(SharedUtil.getString("username")) && SharedUtil.getString("username").contains("绑定微信")) {
                        wxLogin();
                    }
                }
            }
        });
        swipeRefreshLayout = view.findViewById(R.id.srl);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // Spinner starts 50 px from the top and rests at 150 px while refreshing.
        swipeRefreshLayout.setProgressViewOffset(false, 50, 150);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorapptheme));
        // The spinner started by the pull is stopped only in getUserInfo's onCompleted or onError,
        // not in onNext.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUserInfo();
            }
        });
        rl_logout = view.findViewById(R.id.rl_logout);
        rl_logout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Logged-in branch clears the session keys and switches every header and
                // membership view to the logged-out look. Keys such as artifact, InvitationUrl,
                // registertime, membershipstatus and ismember are not touched here.
                // cancellation() reuses this branch through performClick.
                if (SharedUtil.getString("userID") != null) {
                    SharedUtil.putString("userID", null);
                    SharedUtil.putString("headimgurl", null);
                    SharedUtil.putString("username", null);
                    SharedUtil.putString("phonenumber", null);
                    SharedUtil.putBoolean("Discount", false);
                    SharedUtil.putString("membershipduetime", null);
                    SharedUtil.putString("memberstate", null);
                    Glide.with(getContext()).load(R.drawable.icon_memberheard).into(imagemyheard);
                    myphonely.setVisibility(View.GONE);
                    nologin.setVisibility(View.VISIBLE);
                    // The same button reads as a login button while logged out, and its else
                    // branch then opens LoginActivity.
                    rl_logout.setText("立即登录");
                    rl_logout.setBackgroundResource(R.drawable.shape_mine_login);
                    memberdatenumber.setText("您当前暂未登录");
                    memberdatenumber.setTextColor(Color.parseColor("#FFFFFF"));
                    membertext.setText("开通会员畅享权益，低至0.13/天");
                    oppenmember.setBackgroundResource(R.drawable.button_openmember2);
                    memberid.setBackgroundResource(R.drawable.member_new_bg);
                    LoginActivity.logout();
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        return view;
    }


    /**
     * 微信授权登陆
     */
    public void wxLogin() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getContext(), WXEntryActivity.WX_APP_ID, true);
        // 将应用的appId注册到微信
        api.registerApp(WXEntryActivity.WX_APP_ID);
        // The request is only sent when the client app is installed. It asks for the
        // snsapi_userinfo scope with a fixed state string; otherwise a toast reports that the app
        // is missing.
        if (api != null && api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            api.sendReq(req);
            // Kept in a field because the dialog is not closed here; onResume closes it when the
            // user returns with a userID saved.
            showbuffer = new Showbuffer().showdialog(getContext());
        } else {
            Toast.makeText(getContext(), "用户未安装微信", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged in: close any loading dialog left by wxLogin and refetch the profile. Logged out:
        // apply the same reset the logout button performs, so a session cleared elsewhere (for
        // example by a -2 response) is reflected whenever the page resumes.
        if (SharedUtil.getString("userID") != null) {
            if (showbuffer != null) {
                showbuffer.closedialog();
            }
            getUserInfo();

        } else {
            Glide.with(getContext()).load(R.drawable.icon_memberheard).into(imagemyheard);
            myphonely.setVisibility(View.GONE);
            nologin.setVisibility(View.VISIBLE);
            rl_logout.setText("立即登录");
            rl_logout.setBackgroundResource(R.drawable.shape_mine_login);
            memberdatenumber.setText("您当前暂未登录");
            memberdatenumber.setTextColor(Color.parseColor("#FFFFFF"));
            membertext.setText("开通会员畅享权益，低至0.13/天");
            oppenmember.setBackgroundResource(R.drawable.button_openmember2);
            memberid.setBackgroundResource(R.drawable.member_new_bg);
        }
        // Registration in onResume is paired with unregister in onPause. Events therefore arrive
        // only while the page is resumed, and EventBus never sees a second register for the same
        // subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The server requests still running; onDestroy drops them, so no answer reaches a fragment
     * that has left its activity.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }


    /**
     * Delivered on the main thread; only a FirstEvent whose message equals "MyFragment" triggers a
     * refresh, and any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("MyFragment")) {
            getUserInfo();
        }
    }

    /**
     * Sends the cached userID and the joinType string resource. The call runs on an io thread and
     * delivers its result on the main thread, so the callbacks below may touch views directly.
     */
    public void getUserInfo() {
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getUserInfo(SharedUtil.getString("userID"), getString(R.string.joinType)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoentity>() {
                    @Override
                    public void onCompleted() {
                        // Both completion and error end the pull-to-refresh spinner; onNext leaves
                        // it running until one of them follows.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        swipeRefreshLayout.setRefreshing(false);

                    }

                    @Override
                    public void onNext(UserInfoentity userInfoentity) {
                        System.out.println(userInfoentity.toString());
                        Log.d("printw", getClass().getSimpleName() + ">>>>---个人信息---我的页面--查询余额----->" + userInfoentity.toString());
                        // Code 1 fills the profile. Code -2 drops the session. Any other code
                        // leaves keys and views unchanged.
                        if (userInfoentity.getCode() == 1) {
                            myphonely.setVisibility(View.VISIBLE);
                            nologin.setVisibility(View.GONE);
                            rl_logout.setText("退出登录");
                            rl_logout.setBackgroundResource(R.drawable.shape_mine_logout);
                            // An empty nickname keeps the name already shown. A nickname
                            // containing "普通用户" is replaced by the "绑定微信" placeholder, so tapping
                            // the header then starts WeChat authorization.
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getNickname())) {
                                if (!userInfoentity.getInfo().getNickname().contains("普通用户")) {
                                    SharedUtil.putString("username", userInfoentity.getInfo().getNickname());
                                    mynametext.setText(userInfoentity.getInfo().getNickname());
                                } else {
                                    SharedUtil.putString("username", "绑定微信");
                                    mynametext.setText("绑定微信");
                                }
                            }
                            // The value is cached even when it is "x", but it is loaded into the
                            // avatar only otherwise, so "x" keeps whatever image is currently
                            // displayed.
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getHeadTmg())) {
                                SharedUtil.putString("headimgurl", userInfoentity.getInfo().getHeadTmg());
                                if (!userInfoentity.getInfo().getHeadTmg().equals("x")) {
                                    Glide.with(getContext()).load(userInfoentity.getInfo().getHeadTmg()).into(imagemyheard);

                                }
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getInvitationUrl())) {
                                SharedUtil.putString("InvitationUrl", userInfoentity.getInfo().getInvitationUrl());
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getAccount())) {
                                SharedUtil.putString("artifact", userInfoentity.getInfo().getAccount());
                                mynumber.setText("账号：" + userInfoentity.getInfo().getAccount());
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getPhone())) {
                                // The phone field arrives Base64 encoded. Decoding gives raw
                                // bytes, which new String turns into text using the platform
                                // default charset before caching and display.
                                byte[] data = Base64.decode(userInfoentity.getInfo().getPhone().getBytes(), Base64.DEFAULT);
                                String phonenumber = new String(data);
                                SharedUtil.putString("phonenumber", phonenumber);
                                myphone.setText(phonenumber);
                            }
                            // Discount is true while now is within 86,400,000 ms (24 hours) of
                            // registration. Example: registered 10 hours ago gives createtiem −
                            // now ≈ 14 h > 0, so Discount is true; at 30 hours ago the difference
                            // is −6 h, so it is false. An unparsable time throws ParseException
                            // and leaves Discount unchanged.
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getRegTime())) {
                                SharedUtil.putString("registertime", userInfoentity.getInfo().getRegTime());
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date;
                                try {
                                    //将字符串转换为date类型
                                    date = dateFormat.parse(SharedUtil.getString("registertime"));
                                    long createtiem = date.getTime() + 86400000;
                                    long newtime = new Date().getTime();
                                    long lotime = createtiem - newtime;
                                    if (lotime > 0) {
                                        SharedUtil.putBoolean("Discount", true);
                                    } else {
                                        SharedUtil.putBoolean("Discount", false);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                            if (userInfoentity.getInfo().getAccountstatus().equals("1")) {
                                SharedUtil.putString("membershipstatus", userInfoentity.getInfo().getAccountstatus());
                            } else {
                                SharedUtil.putString("membershipstatus", userInfoentity.getInfo().getAccountstatus());
                            }
                            // vtype is stored as an int and read back below: above 2 selects the
                            // invite-friends text, and 0 selects the never-opened layout when the
                            // due time has passed.
                            SharedUtil.putInt("memberstate", userInfoentity.getInfo().getVtype());
                            // ismember is true only while the response's due time is still in the
                            // future; an empty due time leaves both ismember and the cached due
                            // time unchanged.
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getDueTime())) {
                                SharedUtil.putString("membershipduetime", userInfoentity.getInfo().getDueTime());
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date;
                                try {
                                    //将字符串转换为date类型
                                    date = dateFormat.parse(SharedUtil.getString("membershipduetime"));
                                    long endTime = date.getTime();
                                    long newTime = new Date().getTime();
                                    long lotime = endTime - newTime;
                                    if (lotime > 0) {
                                        SharedUtil.putBoolean("ismember", true);
                                    } else {
                                        SharedUtil.putBoolean("ismember", false);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // This block reads the due time just stored from this response, or the
                            // one cached by an earlier response when this one has none.
                            if (SharedUtil.getString("membershipduetime") != null) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date;
                                try {
                                    //将字符串转换为date类型
                                    date = dateFormat.parse(SharedUtil.getString("membershipduetime"));
                                    long endtime = date.getTime();
                                    long newtime = new Date().getTime();
                                    long lotime = endtime - newtime;
                                    if (lotime > 0) {
                                        // Milliseconds become whole days by integer division, and
                                        // one is added. Example: 90,000,000 ms left → 90,000 s →
                                        // 1,500 min → 25 h → 1 day, shown as 2 days; even 1 ms
                                        // left shows 1 day.
                                        int day = (int) (lotime / 1000 / 60 / 60 / 24);
                                        memberdatenumber.setText("会员时长：" + (day + 1) + "天");
                                        memberdatenumber.setTextColor(Color.parseColor("#FFFFFF"));
                                        memberid.setBackgroundResource(R.drawable.member_new_bg1);
                                        oppenmember.setBackgroundResource(R.drawable.button_openmember);
                                        // An active member with vtype 1 or 2 is offered the higher
                                        // tier, while vtype above 2 gets the invite-friends text.
                                        if (SharedUtil.getInt("memberstate") > 2) {
                                            membertext.setText("邀请好友，得现金奖励");
                                        } else {
                                            membertext.setText("开通高级会员，享受更多权益");
                                        }
                                    } else {
                                        // Expired layout first; when vtype is 0 it is then
                                        // overwritten with the never-opened text and backgrounds.
                                        memberdatenumber.setText("会员时长已到期");
                                        memberdatenumber.setTextColor(Color.parseColor("#F1CD8D"));
                                        membertext.setText("立马充值，享受优惠");
                                        oppenmember.setBackgroundResource(R.drawable.button_openmember1);
                                        memberid.setBackgroundResource(R.drawable.member_new_bg2);
                                        if (SharedUtil.getInt("memberstate") == 0) {
                                            memberdatenumber.setText("您当前暂未开通会员");
                                            memberdatenumber.setTextColor(Color.parseColor("#FFFFFF"));
                                            membertext.setText("开通会员畅享权益，低至0.13/天");
                                            oppenmember.setBackgroundResource(R.drawable.button_openmember2);
                                            memberid.setBackgroundResource(R.drawable.member_new_bg1);
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                memberdatenumber.setText("您当前暂未登录");
                                memberdatenumber.setTextColor(Color.parseColor("#FFFFFF"));
                                membertext.setText("开通会员畅享权益，低至0.13/天");
                                oppenmember.setBackgroundResource(R.drawable.button_openmember2);
                                memberid.setBackgroundResource(R.drawable.member_new_bg);
                            }
                        } else if (userInfoentity.getCode() == -2) {
                            // Clears the same four session keys the logout button clears and opens
                            // login. The views are not reset here; onResume's logged-out branch
                            // resets them if the page resumes without a userID.
                            SharedUtil.putString("userID", null);
                            SharedUtil.putString("headimgurl", null);
                            SharedUtil.putString("username", null);
                            SharedUtil.putString("phonenumber", null);
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    }
                }));

    }

    /**
     * Builds the confirmation from dialog_cancellation with no parent view. Because setCancelable
     * is false, back presses and outside taps do not close it, only its two buttons.
     */
    private void showcancellation() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cancellation, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The dialog is dismissed before the request, so no second confirm can be pressed
                // while the call runs.
                cancellation();
            }
        });
        alertDialog = (new AlertDialog.Builder(getContext(), R.style.TransparentDialog))
                .setView(view)
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    public void cancellation() {
        // Asks the server to cancel the current userID's account. A failure code or an error
        // leaves the session and views as they are and says the cancellation failed.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().Cancellation(SharedUtil.getString("userID")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onNext(Codeentity codeentity) {
                        // Only code 1 is success. userID is still set at this point, so the click
                        // takes the logout branch, clears the session keys and resets the views
                        // before the toast.
                        if (codeentity.getCode() != 1) {
                            Toast.makeText(getContext(), "注销失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        rl_logout.performClick();
                        Toast.makeText(getContext(), "注销成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), "注销失败", Toast.LENGTH_SHORT).show();
                    }
                }));
    }


}
