/*
 * Builds the home tab: a grid of buttons that open the feature screens, a membership card, a
 * server-fed image banner and a pulsing promotion icon. Most feature buttons call addAPPBehavior
 * when a user id is stored. That method reports the tap to the server and opens the matching
 * screen according to the result code. Without a stored user id, the button opens its screen
 * directly. The membership card (setmembervip) and the promotion icon (isshow) are refreshed on
 * every onResume and whenever a FirstEvent carrying "HomeFragment" arrives on the EventBus. The
 * fragment is registered with the EventBus only between onResume and onPause.
 */
package com.torvetec.weishangpro.view.main.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.api.ApiRetrofit;
import com.torvetec.weishangpro.entity.Abstatusentity;
import com.torvetec.weishangpro.entity.Bannerentity;
import com.torvetec.weishangpro.entity.Codeentity;
import com.torvetec.weishangpro.entity.FirstEvent;
import com.torvetec.weishangpro.entity.Iconentity;
import com.torvetec.weishangpro.util.NetWorkUtils;
import com.torvetec.weishangpro.util.OnMultiClickListener;
import com.torvetec.weishangpro.util.Showdiogfree;
import com.torvetec.weishangpro.view.accessibility.addfriend.AutomaticverificationActivity;
import com.torvetec.weishangpro.view.accessibility.addfriend.NoauthenticationActivity;
import com.torvetec.weishangpro.view.accessibility.addfriend.WechaatAddContactsMainActivity;
import com.torvetec.weishangpro.view.accessibility.addfriend.WechatAddGroupChatFriendsActivity;
import com.torvetec.weishangpro.view.accessibility.addfriend.WechatAddGroupFriendsActivity;
import com.torvetec.weishangpro.view.accessibility.addfriend.WechatAddNearbyActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.GroupAutoActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.PersonalAutoActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.WechatAddNotesActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.WechatAddTagsActivity;
import com.torvetec.weishangpro.view.accessibility.groupsend.GroupassistantActivity;
import com.torvetec.weishangpro.view.accessibility.groupsend.SuperGroupSendActivity;
import com.torvetec.weishangpro.view.accessibility.groupsend.WechatGroupSendFriendsActivity;
import com.torvetec.weishangpro.view.accessibility.groupsend.WechatGroupSendGroupActivity;
import com.torvetec.weishangpro.view.accessibility.scanqr.ChatrecordqrActivity;
import com.torvetec.weishangpro.view.accessibility.scanqr.WechatmomentsqrActivity;
import com.torvetec.weishangpro.view.accessibility.senior.GroupexchangeActivity;
import com.torvetec.weishangpro.view.accessibility.senior.RobRedenvelopesActivity;
import com.torvetec.weishangpro.view.accessibility.senior.SendNoFoldActivity;
import com.torvetec.weishangpro.view.accessibility.senior.SuperNoFriendActivity;
import com.torvetec.weishangpro.view.accessibility.senior.WechatForwardActivity;
import com.torvetec.weishangpro.view.accessibility.senior.WechatFriendsActivity;
import com.torvetec.weishangpro.view.accessibility.senior.WechatNoFriendsActivity;
import com.torvetec.weishangpro.view.accessibility.senior.WechatSportsActivity;
import com.torvetec.weishangpro.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.torvetec.weishangpro.view.accessibility.wechatphonetutil.Permissionutil;
import com.torvetec.weishangpro.view.sonview.my.login.LoginActivity;
import com.torvetec.weishangpro.view.sonview.my.member.MemberCenterActivity;
import com.torvetec.weishangpro.view.sonview.my.member.MemberPrivilegesActivity;
import com.torvetec.weishangpro.weight.CountdownView;
import com.weixin.tool.util.Constant;
import com.weixin.tool.util.SharedUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds its view references in fields so that the asynchronous network callbacks and the EventBus
 * handler can update the layout after onCreateView has returned.
 */
public class HomeFragment extends Fragment {

    private TextView memberdatenumber;
    private TextView membertext;
    private ConvenientBanner convenientBanner;
    /**
     * Backing list for the banner pages. It is filled in the same order as the server's data list,
     * so a banner position can be used directly as an index into that response.
     */
    private List<Bannerentity.DataBean> bannerlist;
    private FrameLayout memberid;
    /**
     * Public, and bound in onCreateView before the scale animation starts. isshow later shows or
     * hides it and swaps its image and click target.
     */
    public ImageView promotionimage;
    private Button oppenmember;
    private Button oppenmember1;
    private TextView memberdatenumber1;
    private TextView membertext1;
    /**
     * Assigned by showdiog just before the dialog is shown. The dialog's button listeners read
     * this field, so it must already hold that dialog by the time a button can be tapped.
     */
    private AlertDialog alertDialog;
    /**
     * weishangpro and yunyingbao are two alternative layouts. getAbstatus keeps exactly one of
     * them visible, based on the server status.
     */
    private LinearLayout weishangpro;
    private LinearLayout yunyingbao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        //添加免认证好友
        view.findViewById(R.id.addtags).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every gated button follows the same rule. If no userID is stored, the screen
                // opens at once. If a user is stored, addAPPBehavior is called with the button's
                // type number (22 here). That call reports the tap and opens the same screen only
                // when the server replies with code 1 or -3.
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getContext(), WechatAddTagsActivity.class));
                } else {
                    // Type 22 maps to WechatAddTagsActivity in both result switches inside
                    // addAPPBehavior.
                    addAPPBehavior("云助手", "添加免认证好友", 22);
                }
            }
        });

        //添加免认证好友
        view.findViewById(R.id.addnotes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getContext(), WechatAddNotesActivity.class));
                } else {
                    // Type 23 maps to WechatAddNotesActivity in addAPPBehavior.
                    addAPPBehavior("云助手", "添加免认证好友", 23);
                }
            }
        });

        //添加免认证好友
        view.findViewById(R.id.noauthenticationfriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getContext(), NoauthenticationActivity.class));
                } else {
                    // Type 21 maps to NoauthenticationActivity.
                    addAPPBehavior("云助手", "添加免认证好友", 21);
                }
            }
        });

        //添加通讯录好友
        view.findViewById(R.id.addcontactsfriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getContext(), WechaatAddContactsMainActivity.class));
                } else {
                    // Type 20 maps to WechaatAddContactsMainActivity.
                    addAPPBehavior("云助手", "添加通讯录好友", 20);
                }
            }
        });

        //群发微信群
        view.findViewById(R.id.sendgroupid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getContext(), WechatGroupSendGroupActivity.class));
                } else {
                    // Type 17 maps to WechatGroupSendGroupActivity in both result branches.
                    addAPPBehavior("云助手", "群发微信群", 17);
                }
            }
        });

        //群发微信好友
        view.findViewById(R.id.sendlabelid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getContext(), WechatGroupSendFriendsActivity.class));
                } else {
                    addAPPBehavior("云助手", "群发好友", 18);
                }
            }
        });

        //群发助手自动勾选
        view.findViewById(R.id.masshairnumber).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getContext(), GroupassistantActivity.class));
                } else {
                    addAPPBehavior("云助手", "群发助手自动勾选", 19);
                }
            }
        });


        //点赞朋友圈
        view.findViewById(R.id.wechatmomentsfabulous).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getContext(), WechatFriendsActivity.class));
                } else {
                    // Type 1 maps to WechatFriendsActivity in addAPPBehavior, for both code 1 and
                    // code -3.
                    addAPPBehavior("云助手", "朋友圈点赞", 1);
                }
            }
        });

        //点赞运动排行榜
        view.findViewById(R.id.wechatsportfabulous).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getContext(), WechatSportsActivity.class));
                } else {
                    addAPPBehavior("云助手", "运动排行榜点赞", 2);
                }
            }
        });

        //添加附近的人
        view.findViewById(R.id.nearby).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getContext(), WechatAddNearbyActivity.class));
                } else {
                    addAPPBehavior("云助手", "添加附近的人", 3);
                }
            }
        });

        //群内加好友
        view.findViewById(R.id.addfriends).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getContext(), WechatAddGroupFriendsActivity.class));
                } else {
                    // This and the addfriendss button below open the same activity and report the
                    // same type 4, so the two views behave identically.
                    addAPPBehavior("云助手", "添加群内加好友", 4);
                }
            }
        });

        //群内加好友
        view.findViewById(R.id.addfriendss).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getContext(), WechatAddGroupFriendsActivity.class));
                } else {
                    addAPPBehavior("云助手", "添加群内加好友", 4);
                }
            }
        });

        //添加群内活跃好友
        view.findViewById(R.id.addgroupchatfriends).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getContext(), WechatAddGroupChatFriendsActivity.class));
                } else {
                    addAPPBehavior("云助手", "添加群内活跃好友", 5);
                }
            }
        });

        //扫描聊天记录二维码
        view.findViewById(R.id.chatrecordqr).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Not gated on userID, so a logged-out user always reaches addAPPBehavior and is
                // sent to LoginActivity. Type 6 opens its screen only under server code 1; under
                // code -3 the member-only notice (showdiog) is shown.
                addAPPBehavior("云助手", "扫描聊天记录", 6);
            }
        });

        //扫描朋友圈二维码
        view.findViewById(R.id.wechatmomentsqr).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Type 7 likewise opens WechatmomentsqrActivity only when the server returns code
                // 1; code -3 shows the member-only notice.
                addAPPBehavior("云助手", "朋友圈二维码", 7);
            }
        });


        //抢红包
        view.findViewById(R.id.grabredenvelope).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Type 8 opens RobRedenvelopesActivity only on code 1; code -3 shows the
                // member-only notice.
                addAPPBehavior("云助手", "抢红包", 8);
            }
        });


        //超级群发
        view.findViewById(R.id.chatgroupid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Opens directly, with no login check and no server report.
                startActivity(new Intent(getContext(), SuperGroupSendActivity.class));
            }
        });


        //超级加好友
        view.findViewById(R.id.lookfriendsname).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                startActivity(new Intent(getContext(), SuperNoFriendActivity.class));
            }
        });

        //转发朋友圈
        view.findViewById(R.id.forwardwachatid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getContext(), WechatForwardActivity.class));
                } else {
                    // Type 10 is handled under both code 1 and code -3.
                    addAPPBehavior("云助手", "转发朋友圈", 10);
                }
            }
        });

        //不折叠发朋友圈
        view.findViewById(R.id.sendnofold).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getContext(), SendNoFoldActivity.class));
                } else {
                    addAPPBehavior("云助手", "不折叠发朋友圈", 16);
                }
            }
        });

        //自动验证通过
        view.findViewById(R.id.automaticverification).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getContext(), AutomaticverificationActivity.class));
                } else {
                    // Type 14 maps to AutomaticverificationActivity in both result branches.
                    addAPPBehavior("云助手", "自动通过验证", 14);
                }
            }
        });

        //清除未读消息
        view.findViewById(R.id.unreadmessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 15 does not open an activity of this app. On code 1 it launches the
                // com.tencent.mm package and a floating service. On code -3 it shows a usage-count
                // dialog instead.
                addAPPBehavior("云助手", "清除未读消息", 15);
            }
        });

        //打开个人自动连接界面
        view.findViewById(R.id.personalautoid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Uses getActivity() rather than getContext(). Both give the host activity while
                // the fragment is attached, and neither goes through login or reporting.
                startActivity(new Intent(getActivity(), PersonalAutoActivity.class));
            }
        });

        //打开群自动连接界面
        view.findViewById(R.id.groupautoid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                startActivity(new Intent(getActivity(), GroupAutoActivity.class));
            }
        });

        view.findViewById(R.id.memberid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

            }
        });
        // These card views are kept as fields because setmembervip rewrites their text, colour and
        // background on every resume.
        memberdatenumber = view.findViewById(R.id.memberdatenumber);
        membertext = view.findViewById(R.id.membertext);
        memberid = view.findViewById(R.id.memberid);
        oppenmember = view.findViewById(R.id.oppenmember);
        oppenmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is logged before the network check, so taps are recorded even when
                // there is no connection and only the toast appears.
                LoginActivity.bannerClickLog("7");
                if (NetWorkUtils.isNetworkAvailable(getContext())) {
                    startActivity(new Intent(getContext(), MemberCenterActivity.class));
                } else
                    Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        memberdatenumber1 = view.findViewById(R.id.memberdatenumber1);
        membertext1 = view.findViewById(R.id.membertext1);

        // The list is recreated each time the view is created. getbannerlist runs once per view,
        // so pages do not pile up when the view is rebuilt.
        convenientBanner = view.findViewById(R.id.convenientBanner);
        bannerlist = new ArrayList<Bannerentity.DataBean>();

        promotionimage = view.findViewById(R.id.promotionimage);
        AnimatorSet animSet = new AnimatorSet();
        // Each axis goes 1 → 0.8 → 1, a shrink-and-return pulse. Both axes are played together so
        // the image keeps its proportions.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(promotionimage, "scaleX", 1f, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(promotionimage, "scaleY", 1f, 0.8f, 1f);
        // With infinite repeats on the children, the set never finishes, and the pulse runs for as
        // long as the view exists.
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        // A duration set on an AnimatorSet overrides its children's durations. Each pulse
        // therefore takes 3000 ms: roughly 1500 ms down to 0.8 and 1500 ms back.
        animSet.setDuration(3000);
        animSet.play(scaleX).with(scaleY);
        animSet.start();


        // Called only after convenientBanner and bannerlist are assigned, because the response
        // handler uses both on the main thread.
        getbannerlist();

        weishangpro = view.findViewById(R.id.weishangpro);
        yunyingbao = view.findViewById(R.id.yunyingbao);
        getAbstatus();
        return view;
    }

    private void getbannerlist() {
        // Runs the request on the io scheduler and delivers the result on the main thread, so
        // onNext can touch views directly.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().groupon(getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bannerentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed. The banner then keeps no pages and no click
                        // listener.
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(Bannerentity response) {
                        System.out.println(response);
                        // Only a code of 1 populates the banner. Any other code leaves it empty.
                        if (response.getCode() == 1) {
                            for (Bannerentity.DataBean dataBean : response.getData()) {
                                bannerlist.add(dataBean);
                            }

                            // Each page gets a fresh NetworkImageHolderView. Pages turn
                            // automatically every 3000 ms, and the two drawables are the idle and
                            // current indicator dots.
                            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                                @Override
                                public NetworkImageHolderView createHolder() {
                                    return new NetworkImageHolderView();
                                }
                            }, bannerlist).startTurning(3000)//设置自动翻页时间
                                    .setPageIndicator(new int[]{R.drawable.page, R.drawable.page_now})
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_LEFT);


                            //用户点击监听
                            convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Reads the route from the response that the handler captured.
                                    // Positions line up because bannerlist was filled from that
                                    // same list in order. Routes other than "1", "2" and "3" match
                                    // no case and do nothing.
                                    switch (response.getData().get(position).getApproute()){
                                        case "1":
                                            // Route "1" and route "3" both check the network first
                                            // and show a toast instead of navigating when it is
                                            // unavailable.
                                            if(NetWorkUtils.isNetworkAvailable(getContext())) {
                                                startActivity(new Intent(getContext(), MemberCenterActivity.class));
                                            }else
                                                Toast.makeText(getContext(), "请检查网络",Toast.LENGTH_SHORT).show();
                                            break;
                                        case "2":

                                            // Route "2" is accepted but performs no action.
                                            break;
                                        case "3":
                                            if(NetWorkUtils.isNetworkAvailable(getContext())){
                                                startActivity(new Intent(getContext(), WechatAddGroupFriendsActivity.class));
                                            } else
                                                Toast.makeText(getContext(), "请检查网络",Toast.LENGTH_SHORT).show();
                                            break;
                                    }

                                }
                            });
                        }
                    }
                }));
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
        // Refreshes the card before registering, so returning from a purchase or login screen
        // shows current stored state even if no event is posted.
        setmembervip();
        // Paired with unregister in onPause. The fragment is therefore registered once per resume,
        // and it receives events only while it is in the foreground.
        EventBus.getDefault().register(this);
        isshow();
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
     * EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {

        // Only events whose message is exactly "HomeFragment" trigger a refresh. Events meant for
        // other screens are ignored.
        if (event.getMsg().equals("HomeFragment")) {
            setmembervip();
            isshow();


        }
    }


    //设置会员信息
    public void setmembervip() {
        // With no stored user, the due time and member state are cleared first (state -1). The
        // card then falls through to the "not logged in" branch below.
        if (SharedUtil.getString("userID") == null) {
            SharedUtil.putString("membershipduetime", null);
            SharedUtil.putInt("memberstate", -1);
        }
        // Any null due time leads to the not-logged-in text, including a stored user whose due
        // time was never saved.
        if (SharedUtil.getString("membershipduetime") != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {

                // The stored text must match yyyy-MM-dd HH:mm:ss. If it does not, the
                // ParseException is only printed and the card keeps whatever it showed before.
                Date date = sdf.parse(SharedUtil.getString("membershipduetime"));
                //相差的毫秒
                long diff = date.getTime() - new Date().getTime();
                // 大于0
                if (diff > 0) {
                    diff = diff / 1000;//转换为秒
                    //相差的秒转天
                    int day = (int) (diff / (60 * 60 * 24));
                    memberdatenumber.setText("会员时长：" + (day + 1) + "天");
                    memberdatenumber.setTextColor(Color.parseColor("#FFFFFF"));
                    memberid.setBackgroundResource(R.drawable.member_new_bg1);
                    oppenmember.setBackgroundResource(R.drawable.button_openmember);
                    // A member state above 2 switches the prompt to the invite text. States 2 and
                    // below keep the upgrade prompt.
                    if (SharedUtil.getInt("memberstate") > 2) {//邀请
                        membertext.setText("邀请好友，得现金奖励");
                    } else {
                        membertext.setText("开通高级会员，享受更多权益");
                    }

                } else {
                    memberdatenumber.setText("会员时长已到期");
                    memberdatenumber.setTextColor(Color.parseColor("#F1CD8D"));
                    membertext.setText("立马充值，继续享受权益");
                    oppenmember.setBackgroundResource(R.drawable.button_openmember1);
                    memberid.setBackgroundResource(R.drawable.member_new_bg2);

                    // An expired or past due time with member state 0 overrides the expired text:
                    // the card shows "not yet a member" with the first-time offer styling.
                    if (SharedUtil.getInt("memberstate") == 0) {
                        memberdatenumber.setText("您当前暂未开通会员");
                        memberdatenumber.setTextColor(Color.parseColor("#FFFFFF"));
                        oppenmember.setBackgroundResource(R.drawable.button_openmember2);
                        membertext.setText("开通会员畅享权益，低至0.13/天");
                        memberid.setBackgroundResource(R.drawable.member_new_bg1);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Reached whenever no due time is stored. This happens either after the reset above or
            // when the stored value is null.
            memberdatenumber.setText("您当前暂未登录");
            memberdatenumber.setTextColor(Color.parseColor("#FFFFFF"));
            membertext.setText("开通会员畅享权益，低至0.13/天");
            oppenmember.setBackgroundResource(R.drawable.button_openmember2);
            memberid.setBackgroundResource(R.drawable.member_new_bg);
        }

    }

    /**
     * In-flight guard for addAPPBehavior. While true, further taps are dropped, so only one report
     * request is outstanding at a time.
     */
    boolean isreporting = false;


    /**
     * Reports a tap (screen label, button label, device string) for the stored user, then routes
     * on the server code. Code 1 opens the screen for the type. Code -2 clears the stored login
     * and opens login. Code -3 opens a subset of screens, with a usage dialog for type 15 and the
     * member-only notice for types 6, 7 and 8. Any other code does nothing.
     */
    public void addAPPBehavior(final String activitystr, final String buttonstr, final int type) {

        // Without a user id, the method only opens login and never sets the guard or sends a
        // request.
        if (SharedUtil.getString("userID") == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        if (isreporting) {
            return;
        }
        // Set before the request starts. It is cleared on completion or on error, so a stream that
        // ends either way releases later taps.
        isreporting = true;
        // The device string is brand + model + getPesudoUniqueID(), concatenated with no
        // separators.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().addAPPBehavior(SharedUtil.getString("userID"), activitystr, buttonstr, Build.BRAND + Build.MODEL + getPesudoUniqueID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                        System.out.println("xx");
                        // In RxJava 1, onCompleted follows onNext, so the guard stays set while
                        // the result switch runs.
                        isreporting = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        isreporting = false;
                        // On any failure the guard is released and a network toast is shown. No
                        // screen is opened.
                        Toast.makeText(getContext(), "请检查网络",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity.toString());
                        Log.d("printaddAPPBehavior", this.getClass().getSimpleName() + ">>>>------统计------->" + activitystr + buttonstr + Build.BRAND + Build.MODEL + Build.SERIAL);
                        // Code 1: every known type opens its screen. Type 12, and numbers above
                        // 23, match no case.
                        if (codeentity.getCode() == 1) {
                            switch (type) {
                                //朋友圈点赞
                                case 1:
                                    startActivity(new Intent(getContext(), WechatFriendsActivity.class));
                                    break;
                                case 2:
                                    startActivity(new Intent(getContext(), WechatSportsActivity.class));
                                    break;
                                case 3:
                                    startActivity(new Intent(getContext(), WechatAddNearbyActivity.class));
                                    break;
                                case 4:
                                    startActivity(new Intent(getContext(), WechatAddGroupFriendsActivity.class));
                                    break;
                                case 5:
                                    startActivity(new Intent(getContext(), WechatAddGroupChatFriendsActivity.class));
                                    break;
                                case 6:
                                    startActivity(new Intent(getActivity(), ChatrecordqrActivity.class));
                                    break;
                                case 7:
                                    startActivity(new Intent(getActivity(), WechatmomentsqrActivity.class));
                                    break;
                                case 8:
                                    startActivity(new Intent(getActivity(), RobRedenvelopesActivity.class));
                                    break;
                                case 9:
                                    startActivity(new Intent(getActivity(), WechatGroupSendGroupActivity.class));
                                    break;
                                case 10:
                                    startActivity(new Intent(getContext(), WechatForwardActivity.class));
                                    break;
                                case 11:
                                    startActivity(new Intent(getActivity(), WechatNoFriendsActivity.class));
                                    break;
                                case 13:
                                    startActivity(new Intent(getContext(), GroupexchangeActivity.class));
                                    break;
                                case 14:
                                    startActivity(new Intent(getContext(), AutomaticverificationActivity.class));
                                    break;
                                case 15:
                                    // Type 15 proceeds only if Permissionutil.ispremission passes.
                                    // It then sets Constant.flagstart, opens the com.tencent.mm
                                    // launch intent and starts FloatingButtonService.
                                    if(Permissionutil.ispremission(getContext())) {
                                        Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                                        Constant.flagstart = 23;
                                        // getLaunchIntentForPackage returns null when that package
                                        // has no launcher entry; then nothing is opened.
                                        if (launchIntent != null)
                                            startActivity(launchIntent);
                                        getContext().startService(new Intent(getContext(), FloatingButtonService.class));
                                    }
                                    break;
                                case 16:
                                    startActivity(new Intent(getContext(), SendNoFoldActivity.class));
                                    break;
                                case 17:
                                    startActivity(new Intent(getContext(), WechatGroupSendGroupActivity.class));
                                    break;
                                case 18:
                                    startActivity(new Intent(getContext(), WechatGroupSendFriendsActivity.class));
                                    break;
                                case 19:
                                    startActivity(new Intent(getContext(), GroupassistantActivity.class));
                                    break;
                                case 20:
                                    startActivity(new Intent(getContext(), WechaatAddContactsMainActivity.class));
                                    break;
                                case 21:
                                    startActivity(new Intent(getContext(), NoauthenticationActivity.class));
                                    break;
                                case 22:
                                    startActivity(new Intent(getContext(), WechatAddTagsActivity.class));
                                    break;
                                case 23:
                                    startActivity(new Intent(getContext(), WechatAddNotesActivity.class));
                                    break;

                            }

                        } else if (codeentity.getCode() == -2) {
                            // Code -2 wipes the four stored login fields, so later taps take the
                            // logged-out paths until the user signs in again.
                            SharedUtil.putString("userID", null);
                            SharedUtil.putString("headimgurl", null);
                            SharedUtil.putString("username", null);
                            SharedUtil.putString("phonenumber", null);
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else if (codeentity.getCode() == -3) {
                            // Code -3 opens the same screens as code 1, except types 6, 7 and 8,
                            // which show the member-only notice. Type 15 shows a dialog
                            // instead.
                            switch (type) {
                                //朋友圈点赞
                                case 1:
                                    startActivity(new Intent(getContext(), WechatFriendsActivity.class));
                                    break;
                                case 2:
                                    startActivity(new Intent(getContext(), WechatSportsActivity.class));
                                    break;
                                case 3:
                                    startActivity(new Intent(getContext(), WechatAddNearbyActivity.class));
                                    break;
                                case 4:
                                    startActivity(new Intent(getContext(), WechatAddGroupFriendsActivity.class));
                                    break;
                                case 5:
                                    startActivity(new Intent(getContext(), WechatAddGroupChatFriendsActivity.class));
                                    break;
                                case 6:
                                case 7:
                                case 8:
                                    showdiog();
                                    break;
                                case 10:
                                    startActivity(new Intent(getContext(), WechatForwardActivity.class));
                                    break;
                                case 11:
                                    startActivity(new Intent(getActivity(), WechatNoFriendsActivity.class));
                                    break;

                                case 13:
                                    startActivity(new Intent(getContext(), GroupexchangeActivity.class));
                                    break;
                                case 14:
                                    startActivity(new Intent(getContext(), AutomaticverificationActivity.class));
                                    break;
                                case 15:
                                    // The stored clearmesss count chooses the dialog. At 0,
                                    // Showdiogfree.end is shown. Otherwise the free-use message is
                                    // shown with the count over 1, for example "1/1".
                                    if (SharedUtil.getInt("clearmesss") == 0) {
                                        new Showdiogfree().end(getActivity());
                                    } else {
                                        new Showdiogfree().showdiogfreefrequencys(getActivity(), "非会员每天可免费使用一次，开通会员即可无限制使用哦~", SharedUtil.getInt("clearmesss") + "/1");
                                    }


                                    break;
                                case 16:
                                    startActivity(new Intent(getContext(), SendNoFoldActivity.class));
                                    break;
                                case 17:
                                    startActivity(new Intent(getContext(), WechatGroupSendGroupActivity.class));
                                    break;
                                case 18:
                                    startActivity(new Intent(getContext(), WechatGroupSendFriendsActivity.class));
                                    break;
                                case 19:
                                    startActivity(new Intent(getContext(), GroupassistantActivity.class));
                                    break;
                                case 20:
                                    startActivity(new Intent(getContext(), WechaatAddContactsMainActivity.class));
                                    break;
                                case 21:
                                    startActivity(new Intent(getContext(), NoauthenticationActivity.class));
                                    break;
                                case 22:
                                    startActivity(new Intent(getContext(), WechatAddTagsActivity.class));
                                    break;
                                case 23:
                                    startActivity(new Intent(getContext(), WechatAddNotesActivity.class));
                                    break;
                            }
                        }
                    }
                }));


    }

    //会员到期提示窗口
    public void showdiog() {
        // The layout's cancel button dismisses the dialog and opens MemberPrivilegesActivity. Its
        // confirm button only dismisses.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_jurisdiction, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                startActivity(new Intent(getActivity(),MemberPrivilegesActivity.class));
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // The builder's own buttons are not used. Both actions come from listeners on the inflated
        // view.
        alertDialog = new AlertDialog.Builder(getContext()).setView(view).create();
        alertDialog.show();
    }

    //获取次日零点的毫秒数
    public static long gettimelong() {

        // Relies on Calendar's default lenient mode, where hour 24 rolls into the next day.
        // Clearing minutes, seconds and milliseconds then gives the next local midnight.
        Calendar calendar = Calendar.getInstance();
        // For example, 15:20:33.123 on one day becomes 00:00:00.000 on the following day. The same
        // holds at 00:00 exactly, which also moves a full day ahead.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * Starts with the stored android_id text and appends one digit per Build field: the field's
     * length mod 10. Because the left operand is a String, the digits are concatenated, not added.
     * For example, a BOARD of length 7 contributes "7", and one of length 12 contributes "2". If
     * the stored id is null, Java's concatenation writes the text null in its place.
     */
    public static String getPesudoUniqueID() {
        //主板名称
        return SharedUtil.getString("android_id") + Build.BOARD.length() % 10
                //造商的名称
                + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10
                //硬件厂商
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
    }

    public static String getID(Context context) {
        //获取 ANDROID_ID
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + Build.SERIAL;
    }

    //自定义Holder，需要实现Holder接口
    public static class NetworkImageHolderView implements Holder<Bannerentity.DataBean> {
        /**
         * Lives for one banner page. createView caches the child views, and UpdateUI later fills
         * them for the page's data item.
         */
        private CountdownView dateCountdownView;
        private ImageView imageView;

        /**
         * Inflated with a null parent and attachToRoot false; the banner attaches the returned
         * view itself.
         */
        @Override
        public View createView(Context context) {
            //获取View
            View view = LayoutInflater.from(context).inflate(R.layout.item_homebanner, null, false);
            imageView = view.findViewById(R.id.imagebaner);
            dateCountdownView = view.findViewById(R.id.banertime);
            return view;
        }

        /**
         * Transforms apply in order: centre-crop to the view's bounds first, then round the
         * corners with a 30-pixel radius. The rounding therefore follows the cropped image's
         * edges.
         */
        @Override
        public void UpdateUI(final Context context, final int position, final Bannerentity.DataBean data) {
            //绑定数据
            Glide.with(context).load(data.getLink()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(30))).into(imageView);
        }
    }

    /**
     * Sends the stored userID and the app's joinType, then shows or hides the promotion icon from
     * the result. It runs on every resume and on each matching EventBus message, so the icon
     * tracks the server state.
     */
    private void isshow() {
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getIcon(
                SharedUtil.getString("userID")
                , getString(R.string.joinType)

        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Iconentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the icon keeps its previous visibility, image and click target.
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(final Iconentity response) {
                        System.out.println(response);
                        Log.d("print", this.getClass().getSimpleName() + ">>>>------------->" + response);
                        // Only status "1" shows the icon. Any other status hides it with GONE, so
                        // it also takes up no layout space.
                        if (response.getStatus().equals("1")) {
                            promotionimage.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(response.getData().getIcon()).into(promotionimage);

                            promotionimage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i = new Intent(getActivity(), MemberCenterActivity.class);
                                    // The jump URL from this response is attached as the "url"
                                    // extra. Each refresh installs a new listener carrying the
                                    // latest URL.
                                    i.putExtra("url", response.getData().getJumpUrl());
                                    startActivity(i);
                                }
                            });
                        } else promotionimage.setVisibility(View.GONE);


                    }
                }));
    }


    public void getAbstatus() {
        // Sends only the joinType and decides which of the two home layouts is visible.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getAbstatus(
                getString(R.string.joinType)

        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Abstatusentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(final Abstatusentity response) {
                        System.out.println(response);
                        Log.d("print", this.getClass().getSimpleName() + ">>>>------------->" + response);
                        // Status "1" stores false, and any other status stores true. The flag is
                        // persisted, so it survives beyond this response.
                        if (response.getStatus().equals("1")) {
                            SharedUtil.putBoolean("weishangpro", false);
                        } else SharedUtil.putBoolean("weishangpro", true);


                        // The flag is read back from storage rather than from the response.
                        // Exactly one of the two layouts becomes visible: weishangpro when the
                        // flag is true, yunyingbao otherwise.
                        if (SharedUtil.getBoolean("weishangpro")) {
                            yunyingbao.setVisibility(View.GONE);
                            weishangpro.setVisibility(View.VISIBLE);
                        } else {
                            yunyingbao.setVisibility(View.VISIBLE);
                            weishangpro.setVisibility(View.GONE);
                        }


                    }
                }));
    }




}
