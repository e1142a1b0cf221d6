/*
 * Shows a membership purchase screen with four plan tiles, reloads their prices from the server on
 * every resume and lets the user pay for a plan through Alipay or WeChat. Tapping a tile stores
 * the plan's vtype, opens a chooser dialog, and the chosen branch asks the server for an order
 * before handing it to the payment SDK. Alipay results come back on a background thread and are
 * relayed to the UI through mHandler; WeChat requests go to the WeChat client, and a sticky
 * FirstEvent whose message contains success later triggers the same success dialog. Leaving by the
 * close button or back key goes through showdiog, which picks one of two retention dialogs. The
 * plan list in info, the shared alert field and the vtype, userID and registertime values in
 * SharedUtil are the state these steps share.
 */
package com.torvetec.weishangpro.view.sonview.my.member;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.api.ApiRetrofit;
import com.torvetec.weishangpro.entity.Alipayentity;
import com.torvetec.weishangpro.entity.FirstEvent;
import com.torvetec.weishangpro.entity.MemberEntity;
import com.torvetec.weishangpro.entity.Wxplyentity;
import com.torvetec.weishangpro.util.NetWorkUtils;
import com.torvetec.weishangpro.util.PayResult;
import com.torvetec.weishangpro.util.Sharepayment;
import com.torvetec.weishangpro.util.Showbuffer;
import com.torvetec.weishangpro.util.ToastUtil;
import com.torvetec.weishangpro.view.main.activity.MainActivity;
import com.torvetec.weishangpro.view.sonview.my.ContactmeActivity;
import com.torvetec.weishangpro.view.sonview.my.login.LoginActivity;
import com.torvetec.weishangpro.weight.CountdownView;
import com.torvetec.weishangpro.weight.CountdowngoldenView;
import com.torvetec.weishangpro.weight.shimmer.ShimmerFrameLayout;
import com.torvetec.weishangpro.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weixin.tool.util.SharedUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered as its own click listener for the close button and the four plan tiles; onClick tells
 * them apart by view id.
 */
public class MemberCenterActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Plan tiles in display order; onClick maps them to info indices 0 to 3 and to month counts 1,
     * 2, 3 and 5, so this array, the server list and that switch must stay aligned.
     */
    private int []rids={R.id.purchase1,R.id.purchase2,R.id.purchase3,R.id.purchase5};
    /**
     * The second tile, whose background getprice swaps between two drawables depending on whether
     * the countdown offer is shown.
     */
    private FrameLayout purchase2;
    /**
     * Created anew each time a WeChat order succeeds; null until then.
     */
    private IWXAPI api;
    private ShimmerFrameLayout container;
    private TextView pricetext1;
    private TextView pricetext2;
    /**
     * Plan list from the last successful getMemberInfo reply; null until one arrives, and onClick
     * refuses to pay while it is null. getprice and onClick read indices 0 to 3, so the reply
     * needs at least four entries.
     */
    private List<MemberEntity.InfoBean> info;
    private TextView pricetext3;
    private TextView pricetext5;
    /**
     * Countdown at the top of the screen, given an absolute end time in epoch milliseconds by
     * getprice.
     */
    private CountdownView countdownView;
    /**
     * datetimely and timehd are shown together with the countdown offer, timenohd is shown instead
     * when there is none; every branch of getprice sets all three.
     */
    private LinearLayout datetimely;
    private TextView timehd;
    private TextView timenohd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        // API 23 is the first level with a light status bar, so the dark-icon flag is only set
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        imgclose=findViewById(R.id.imgclose);
         pricetext1= findViewById(R.id.pricetext1);
         pricetext2= findViewById(R.id.pricetext2);
         pricetext3= findViewById(R.id.pricetext3);
         pricetext5= findViewById(R.id.pricetext5);
         purchase2=findViewById(R.id.purchase2);
         timehd=findViewById(R.id.timehd);
         timenohd=findViewById(R.id.timenohd);
         countdownView=findViewById(R.id.datetimeid);
         datetimely=findViewById(R.id.datetimely);
         imgclose.setOnClickListener(this);
        // Must run after setContentView, since it looks up the tile ids in the inflated layout.
        bindEvent();
        container = findViewById(R.id.shimmer_view_container);
        container.startShimmer();
        // Registering here delivers any FirstEvent already posted as sticky straight to
        // onMsgEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Prices are fetched on every resume, not only on create, so returning from login or
        // another app refreshes info and the countdown state for the current user.
        getprice();
    }

    private ImageView imgclose;
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.imgclose){
            showdiog();
            return;
        }
        // For a plan tile, the tap is stopped with a toast until getprice has filled info;
        // otherwise the tile's index and month count are passed to payment.
        if (info==null){
            Toast.makeText(this,"支付系统故障",Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.purchase1:
                payment(info.get(0),1);
                break;
            case R.id.purchase2:
                payment(info.get(1),2);
                break;
            case R.id.purchase3:
                payment(info.get(2),3);
                break;
            case R.id.purchase5:
                payment(info.get(3),5);
                break;
        }
    }
    /**
     * findViewById returns null for an id missing from the layout, so every id in rids must exist
     * in activity_member_center or the listener call throws.
     */
    private void bindEvent() {
        for (int rid : rids) {
            findViewById(rid).setOnClickListener(this);
        }

    }


    /**
     * Saves the plan's vtype first because alipay and addPreTradingRecord read it back from
     * SharedUtil rather than taking it as a parameter. The chooser gets both prices, Vprice for
     * Alipay and Wxvprice for WeChat, plus the month count, and each button sends its own price
     * on; cancel does nothing. With no network neither the dialog nor a request is made.
     */
    public void payment(MemberEntity.InfoBean plan,int month){
        //设置VType
        SharedUtil.putString("vtype",plan.getVtype()+"");
        if (NetWorkUtils.isNetworkAvailable(this)) {
            new Sharepayment().showDialog(this, plan.getVprice() + "", plan.getWxvprice() + "", month, new Sharepayment.OnClicklistener() {
                @Override
                public void onClickwx() {
                    addPreTradingRecord(plan.getWxvprice() + "");
                }

                @Override
                public void onClickzfb() {
                    alipay(plan.getVprice() + "");
                }

                @Override
                public void onCancel() {
                }
            });
        }else {
            Toast.makeText(this,"请检查网络",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created on the main thread with the no-argument constructor, so it uses that thread's
     * looper; the pay thread in alipay posts its result here so the dialog is shown on the UI
     * thread. Only SDK_PAY_FLAG messages are acted on.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.d("print",getClass().getSimpleName()+">>>>------支付成功------->");
                        // The success dialog gets this fixed text as the member number, unlike
                        // onMsgEvent, which builds a random one.
                        showdiogsuccess("25687");
                    } else {
                        // Any other status only logs; no dialog or toast is shown.
                        Log.d("print",getClass().getSimpleName()+">>>>------支付失败------->");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /*
   获取价格
    */
    private void getprice(){
        // The Showbuffer loading dialog stays up until the request completes or fails; both
        // callbacks close it.
        final Showbuffer showbuffer = new Showbuffer().showdialoggolden(this);
        // When no userID is stored the literal "no" is sent instead, so visitors without one still
        // get prices. The request runs on the io scheduler and its callbacks on the main thread,
        // which lets onNext touch views directly.
        ApiRetrofit.getInstance().getApiService().getMemberInfo(getString(R.string.joinType),"1",SharedUtil.getString("userID")==null?"no":SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MemberEntity>() {
                    @Override
                    public void onCompleted() {
                        showbuffer.closedialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        showbuffer.closedialog();
                    }
                    @Override
                    public void onNext(MemberEntity entity) {
                        System.out.println(entity);
                        Log.d("print",getClass().getSimpleName()+">>>>------------->" +entity.toString());
                        // Only code 1 updates the screen; any other code, like an error, leaves
                        // info and the labels as they were, so a failed first load keeps purchases
                        // blocked.
                        if (entity.getCode()==1){
                            info = entity.getInfo();
                            //设置价格
                            pricetext1.setText("￥"+entity.getInfo().get(0).getVprice()+"元");
                            pricetext2.setText("￥"+entity.getInfo().get(1).getVprice()+"元");
                            pricetext3.setText("￥"+entity.getInfo().get(2).getVprice()+"元");
                            pricetext5.setText("￥"+entity.getInfo().get(3).getVprice()+"元");
                            // Three offer states follow: no userID shows a countdown to the coming
                            // local midnight, ThreeuseType 1 shows a countdown to one day after
                            // registertime, and anything else hides the countdown and gives the
                            // second tile its plain background. Each branch returns, so only one
                            // applies.
                            if (SharedUtil.getString("userID")==null){
                                countdownView.setlongtime(gettimelong());
                                datetimely.setVisibility(View.VISIBLE);
                                purchase2.setBackgroundResource(R.drawable.icon_member_02);
                                timehd.setVisibility(View.VISIBLE);
                                timenohd.setVisibility(View.GONE);
                                return;
                            }
                            if (entity.getThreeuseType()==1){
                                datetimely.setVisibility(View.VISIBLE);
                                purchase2.setBackgroundResource(R.drawable.icon_member_02);
                                timehd.setVisibility(View.VISIBLE);
                                timenohd.setVisibility(View.GONE);
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                long ts = 0;
                                try {
                                    // 1000*60*60*24 is 86,400,000 ms, one day, so a registertime
                                    // of 10:00:00 gives an end time of 10:00:00 the next day. If
                                    // parsing throws, setlongtime is skipped.
                                    ts = simpleDateFormat.parse(SharedUtil.getString("registertime")).getTime()+1000*60*60*24;
                                    countdownView.setlongtime(ts);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                return;
                            }
                            timehd.setVisibility(View.GONE);
                            timenohd.setVisibility(View.VISIBLE);
                            datetimely.setVisibility(View.GONE);
                            purchase2.setBackgroundResource(R.drawable.icon_member_04);
                        }
                    }
                });
    }



    /**
     * Setting HOUR_OF_DAY to 24 on the default lenient Calendar rolls into the next day, and
     * zeroing minutes, seconds and milliseconds gives that day's 00:00:00.000 in local time.
     * Called at 15:30 it returns the epoch millis of the following midnight; called exactly at
     * midnight it returns the midnight a full day later.
     */
    public static long gettimelong(){
        Calendar calendar=Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() ;
    }

    /**
     * Shared by all three dialog methods: each overwrites it, and their button listeners dismiss
     * whatever alert holds when clicked, which is the dialog last shown.
     */
    private AlertDialog alert;
    /**
     * MainActivity.getUserInfo is called with the join type before the dialog is built. The dialog
     * cannot be cancelled by back or outside taps, so the screen closes only through its buttons:
     * cancel finishes, confirm opens ContactmeActivity and then finishes.
     */
    public  void showdiogsuccess(String memberID){
        MainActivity.getUserInfo(getString(R.string.joinType));
        final AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.TransparentDialog);
        View ivdialog = LayoutInflater.from(this).inflate(R.layout.dialog_membersuccess, null);
        ImageView gifimg = ivdialog.findViewById(R.id.gifimg);
        Glide.with(this).load(R.drawable.dialog_gif01).into(gifimg);
        TextView membernumberid = ivdialog.findViewById(R.id.membernumberid);
        // 设置号码
        membernumberid.setText(memberID);
        View cancel = ivdialog.findViewById(R.id.cancel);
        View confirm = ivdialog.findViewById(R.id.confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                finish();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                startActivity(new Intent(MemberCenterActivity.this, ContactmeActivity.class));
                finish();
            }
        });
        builder.setView(ivdialog);
        alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Chooses the leaving dialog: with no userID, a countdown dialog ending at the next midnight;
     * with a userID and the Discount flag set, a countdown ending 15 days after registertime;
     * otherwise the plain dialog from showdiogback.
     */
    public void showdiog(){
        //判断是否登录
        if (SharedUtil.getString("userID")==null){
            //会员不存在时候根据当前时间戳弹出dialog
            long longtime= gettimelong();
            Log.d("print",getClass().getSimpleName()+">>>>------------->" +longtime);
            showdiogtimeback(longtime);
        }else {
            //判断当前用户是否可以弹
            if (SharedUtil.getBoolean("Discount")){
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long ts = 0;
                try {
                    // 1000*60*60*24*15 is 1,296,000,000 ms, still below the int limit of
                    // 2,147,483,647, so the product is exact before it is added to the long time.
                    // On a parse failure no dialog is shown and the method still returns.
                    ts = simpleDateFormat.parse(SharedUtil.getString("registertime")).getTime() + 1000 * 60 * 60 * 24 * 15;
                    Log.d("print",getClass().getSimpleName()+">>>>------xx------->" + ts);
                    showdiogtimeback(ts);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return;
            }
            showdiogback();
        }

    };

    /**
     * Non-cancellable dialog: cancel dismisses it and finishes the activity, confirm only
     * dismisses it so the user stays on the purchase screen.
     */
    public void showdiogback(){
        //实例化布局对象
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.TransparentDialog);
        //绑定布局
        View ivdialog = LayoutInflater.from(this).inflate(R.layout.dialog_memberback, null);
        //gif播放
        ImageView gifimg = ivdialog.findViewById(R.id.gifimg);
        Glide.with(this).load(R.drawable.dialog_gif02).into(gifimg);

        View cancel = ivdialog.findViewById(R.id.cancel);
        View confirm = ivdialog.findViewById(R.id.confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                finish();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        //绑定dialog视图
        builder.setView(ivdialog);
        alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Same button behaviour as showdiogback; the argument is the epoch-millis end time handed to
     * the dialog's own countdown view, a separate view from the screen's countdownView field.
     */
    public void showdiogtimeback(long longtime){
        //实例化布局对象
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.TransparentDialog);
        //绑定布局
        View ivdialog = LayoutInflater.from(this).inflate(R.layout.dialog_membertimeback, null);
        //gif播放
        ImageView gifimg = ivdialog.findViewById(R.id.gifimg);
        Glide.with(this).load(R.drawable.dialog_gif02).into(gifimg);
        //设置时间
        CountdowngoldenView countdownView = ivdialog.findViewById(R.id.dialogdatetimeid);
        countdownView.setlongtime(longtime);
        countdownView.setVisibility(View.VISIBLE);
        View cancel = ivdialog.findViewById(R.id.cancel);
        View confirm = ivdialog.findViewById(R.id.confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                finish();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        //绑定dialog视图
        builder.setView(ivdialog);
        alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Back opens the leaving dialog instead of closing the screen; super is not called for it, so
     * leaving goes through the dialog's cancel button. Other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showdiog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Without a userID the login screen is opened and no order is requested. Otherwise the server
     * builds an order for this amount and the saved vtype; only a reply with code 1 goes on, and
     * its orderString is passed to the Alipay SDK. Errors are only logged.
     */
    public void alipay(String money){
        if (SharedUtil.getString("userID")==null){
            startActivity(new Intent(this, LoginActivity.class));
            Toast.makeText(this,"请登录后在进行操作",Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("print",getClass().getSimpleName()+">>>>------zh------->");
        ApiRetrofit.getInstance().getApiService().alipay(getString(R.string.joinType),SharedUtil.getString("userID"),money,SharedUtil.getString("vtype"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Alipayentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Log.d("print",getClass().getSimpleName()+">>>>------zh------->" + e);
                    }

                    @Override
                    public void onNext(final Alipayentity response) {
                        System.out.println(response.toString());
                        if (response.getCode()==1){
                            Log.d("print",getClass().getSimpleName()+">>>>---支付宝订单---------->" +response.toString());
                            // payV2 blocks until the Alipay flow ends, so it runs on a new thread;
                            // the second argument true lets the SDK show its loading view. The
                            // result map goes back to the UI thread through mHandler under
                            // SDK_PAY_FLAG.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(MemberCenterActivity.this);
                                    Map<String, String> result = alipay.payV2(response.getOrderString(), true);
                                    Log.i("msp", result.toString());
                                    Log.d("print",getClass().getSimpleName()+">>>>------------->" + result.toString());
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                        }
                    }


                });

    }

    /**
     * Message code shared by the pay thread and mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Same login gate as alipay, but with a loading dialog closed on completion or error, and a
     * failure toast on error. The reply's errorMsg must equal "success"; any other value shows the
     * reply's msg instead.
     */
    public void addPreTradingRecord(String totalFee){
        if (SharedUtil.getString("userID")==null){
            startActivity(new Intent(this, LoginActivity.class));
            Toast.makeText(this,"请登录后在进行操作",Toast.LENGTH_SHORT).show();
            return;
        }
        final Showbuffer showbuffer = new Showbuffer().showdialog(this);
        ApiRetrofit.getInstance().getApiService().addPreTradingRecord(getString(R.string.joinType),SharedUtil.getString("userID"),totalFee,SharedUtil.getString("vtype"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Wxplyentity>() {
                    @Override
                    public void onCompleted() {
                        showbuffer.closedialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showbuffer.closedialog();
                        System.out.println(e);
                        ToastUtil.showTextToas(MemberCenterActivity.this,"支付失败");
                    }

                    @Override
                    public void onNext(Wxplyentity response) {
                        System.out.println(response);
                        Log.d("print",getClass().getSimpleName()+">>>>------------->" + response);
                        if (response.getInfo().getErrorMsg().equals("success")){
                            // The API object is registered with the app id before use, and the
                            // install check stops the request when the WeChat client is missing.
                            api = WXAPIFactory.createWXAPI(MemberCenterActivity.this, WXEntryActivity.WX_APP_ID, true);
                            api.registerApp(WXEntryActivity.WX_APP_ID);
                            if (!api.isWXAppInstalled()) {
                                Toast.makeText(MemberCenterActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                            } else {
                                PayReq request = new PayReq();
                                request.appId = response.getInfo().getResponseData().getApp_response().getAppid();
                                request.partnerId = response.getInfo().getResponseData().getApp_response().getPartnerid();
                                request.prepayId = response.getInfo().getResponseData().getApp_response().getPrepayid();
                                request.nonceStr = response.getInfo().getResponseData().getApp_response().getNoncestr();
                                request.timeStamp = response.getInfo().getResponseData().getApp_response().getTimestamp()+"";
                                // Sign=WXPay is the fixed package value WeChat app payment
                                // expects; timeStamp is turned into a String because PayReq holds
                                // it as one.
                                request.packageValue = "Sign=WXPay";
                                request.sign = response.getInfo().getResponseData().getApp_response().getSign();
                                api.sendReq(request);
                            }
                        }else {
                            Toast.makeText(MemberCenterActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }
    // Called on the main thread when a sticky FirstEvent is posted
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMsgEvent(FirstEvent event){
        //对接收到的事件进行处理
        Log.d("printg",getClass().getSimpleName()+">>>>-----修改--onMsgEvent------>" +event.getMsg());
        // Removing the sticky copy stops the same event being delivered again the next time an
        // instance registers.
        EventBus.getDefault().removeStickyEvent(event);
        if ( event.getMsg().contains("success")){
            Log.d("print",getClass().getSimpleName()+">>>>------支付成功------->");
            // 10000 + nextInt(10000) + 20000 gives a number from 30000 to 39999; for example
            // nextInt returning 4321 shows 34321.
            showdiogsuccess(""+(10000+ new Random().nextInt(10000)+20000));
        }
    }
}
