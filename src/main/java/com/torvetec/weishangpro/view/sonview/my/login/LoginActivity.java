/*
 * Sign-in screen: the phone number is sent to the server, which finds or creates the account. On
 * code 1 the user id and the profile keys the other screens read are stored, the membership keys
 * are refreshed through MainActivity.getUserInfo and the screen closes. An empty number is refused
 * with a toast and nothing is sent. bannerClickLog reports a tap on a promotion entry, and logout
 * clears what a session leaves behind that the profile's logout button does not.
 */
package com.torvetec.weishangpro.view.sonview.my.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.api.ApiRetrofit;
import com.torvetec.weishangpro.entity.Codeentity;
import com.torvetec.weishangpro.entity.FirstEvent;
import com.torvetec.weishangpro.entity.UserInfoentity;
import com.torvetec.weishangpro.view.main.activity.MainActivity;
import com.weixin.tool.util.SharedUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends AppCompatActivity {
    private EditText phoneedit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneedit = findViewById(R.id.phoneedit);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    //手机号登录
    private void login() {
        String phone = phoneedit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiRetrofit.getInstance().getApiService().login(phone, getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(LoginActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(UserInfoentity userInfoentity) {
                        System.out.println(userInfoentity);
                        if (userInfoentity.getCode() != 1) {
                            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The same keys and placeholder rule as MyFragment.getUserInfo, so every
                        // screen sees the new session before that refresh answers.
                        UserInfoentity.InfoBean info = userInfoentity.getInfo();
                        SharedUtil.putString("userID", info.getUserid());
                        SharedUtil.putString("username", info.getNickname().contains("普通用户") ? "绑定微信" : info.getNickname());
                        SharedUtil.putString("headimgurl", info.getHeadTmg());
                        SharedUtil.putString("phonenumber", new String(Base64.decode(info.getPhone().getBytes(), Base64.DEFAULT)));
                        SharedUtil.putString("artifact", info.getAccount());
                        SharedUtil.putString("registertime", info.getRegTime());
                        MainActivity.getUserInfo(getString(R.string.joinType));
                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /**
     * Reports a tap on a promotion entry under its click id, for the stored user if any. The
     * answer is not used.
     */
    public static void bannerClickLog(String clickid) {
        ApiRetrofit.getInstance().getApiService().clickLog(SharedUtil.getString("userID"), clickid)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                    }
                });
    }

    /**
     * Called by the logout button after it has cleared the login keys: drops the membership gate
     * and the profile keys it leaves, so a signed-out user is no member, and tells the home tab.
     */
    public static void logout() {
        SharedUtil.putBoolean("ismember", false);
        SharedUtil.putString("registertime", null);
        SharedUtil.putString("artifact", null);
        SharedUtil.putString("InvitationUrl", null);
        SharedUtil.putString("membershipstatus", null);
        EventBus.getDefault().post(new FirstEvent("HomeFragment"));
    }
}
