/*
 * Entry screen for the contact-adding run: shows how many names were picked, takes a message text,
 * and starts the other app together with FloatingButtonService. The selection travels through the
 * SharedUtil key "addfriendnamelistsendmessage": onCreate clears it, SelectaddFriendssNameActivity
 * writes it, and onResume parses it back into list and updates the count label. The start button
 * then needs a stored userID, a true Permissionutil.ispremission, a non-empty list and either
 * membership or the free-use dialog, and writes Constant.flagstart and Constant.sendingtext on the
 * way.
 */
package com.torvetec.weishangpro.view.accessibility.addfriend;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.entity.Groupnameentity;
import com.torvetec.weishangpro.util.OnMultiClickListener;
import com.torvetec.weishangpro.util.Showdiogfree;
import com.torvetec.weishangpro.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.torvetec.weishangpro.view.accessibility.wechatphonetutil.Permissionutil;
import com.torvetec.weishangpro.view.sonview.my.login.LoginActivity;
import com.weixin.tool.util.Constant;
import com.weixin.tool.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

public class WechaatAddContactsMainActivity extends AppCompatActivity {
    /**
     * Holds the names read from shared storage; replaced by the parsed list in onResume and
     * cleared when the key is null.
     */
    private List<String> list = new ArrayList<>();
    private TextView addfriendsnumbertext;
    private EditText timenumber;
    private EditText senttext;
    private Switch updateremarks;
    private Switch updatetags;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechaat_add_contacts_main);

        Window window = WechaatAddContactsMainActivity.this.getWindow();
        // From Lollipop the content is laid out under a transparent status bar; KitKat only has
        // the translucent-status flag for the same look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WechaatAddContactsMainActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
        }
        // Cleared on creation so a selection left from an earlier visit does not show; the first
        // onResume then finds null and shows the prompt text.
        SharedUtil.putString("addfriendnamelistsendmessage", null);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the picker; its result comes back through shared storage and is read in onResume,
        // not through an activity result.
        findViewById(R.id.selectaddfriendlist).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(WechaatAddContactsMainActivity.this, SelectaddFriendssNameActivity.class));
            }
        });
        addfriendsnumbertext = findViewById(R.id.addfriendsnumbertext);
        senttext = findViewById(R.id.senttext);
        findViewById(R.id.gotowechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null userID means not logged in: the login screen opens and nothing else runs.
                String userID = SharedUtil.getString("userID");
                if (userID == null) {
                    startActivity(new Intent(WechaatAddContactsMainActivity.this, LoginActivity.class));
                    Toast.makeText(WechaatAddContactsMainActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    if (Permissionutil.ispremission(WechaatAddContactsMainActivity.this)) {
                        // The launch intent is fetched before the list check and held for either
                        // the member path or the free-dialog callback below.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        // Set before the empty-list check, so it holds 39 even when this click
                        // returns early.
                        Constant.flagstart = 39;
                        if (list.size() == 0) {
                            Toast.makeText(WechaatAddContactsMainActivity.this, "请选择添加的名单", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // An empty field stores "" rather than leaving the earlier text, so an old
                        // message is never reused.
                        if (!TextUtils.isEmpty(senttext.getText().toString())) {
                            Constant.sendingtext = senttext.getText().toString();
                        } else {
                            Constant.sendingtext = "";
                        }
                        // Non-members never launch directly: with a non-zero "addsearchfriend"
                        // value the dialog shows it as "n/3" (for example "2/3") and launching
                        // happens only in onCancelfree; with zero the end dialog shows and nothing
                        // launches. Members launch at once.
                        if (!SharedUtil.getBoolean("ismember")) {
                            if (SharedUtil.getInt("addsearchfriend") != 0) {
                                new Showdiogfree().start(WechaatAddContactsMainActivity.this, "非会员每天可添加3个用户，开通会员即可无限制使用哦~", SharedUtil.getInt("addsearchfriend") + "/3", WechaatAddContactsMainActivity.class, new Showdiogfree.Isfreelistener() {
                                    @Override
                                    public void onCancelfree() {
                                        if (launchIntent != null)
                                            startActivity(launchIntent);
                                        WechaatAddContactsMainActivity.this.startService(new Intent(WechaatAddContactsMainActivity.this, FloatingButtonService.class));
                                    }
                                });
                            } else {
                                new Showdiogfree().end(WechaatAddContactsMainActivity.this);
                            }
                            return;
                        } else {
                            if (launchIntent != null)
                                startActivity(launchIntent);
                            WechaatAddContactsMainActivity.this.startService(new Intent(WechaatAddContactsMainActivity.this, FloatingButtonService.class));
                        }
                    }

                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example three ticked names give the label "已选择需要添加的好友(3)"; a null key resets list
        // and shows the prompt.
        String s1 = SharedUtil.getString("addfriendnamelistsendmessage");
        if (s1 != null) {
            Groupnameentity groupnameentity = new Gson().fromJson(s1, Groupnameentity.class);
            list = groupnameentity.getList();
            addfriendsnumbertext.setText("已选择需要添加的好友(" + list.size() + ")");
        } else {
            list.clear();
            addfriendsnumbertext.setText("选择需要添加的手机号");
        }
    }
}
