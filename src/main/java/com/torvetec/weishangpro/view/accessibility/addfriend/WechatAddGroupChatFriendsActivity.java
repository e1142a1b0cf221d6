/*
 * Settings screen for the group-chat friend-adding run: collects a message text, the interval
 * between actions and how many friends to add, writes them into Constant together with flagstart
 * 42, then starts the other app and FloatingButtonService. The start button passes the same login,
 * Permissionutil and membership gates as the contacts screen, but counts free use under
 * "addgroupchatfriends". The two number fields are filled with 1 and 40 at the end of onCreate and
 * read only when the button is clicked. The underlined guide link opens a dialog that closes on a
 * tap anywhere in its content.
 */
package com.torvetec.weishangpro.view.accessibility.addfriend;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.util.NumberUtil;
import com.torvetec.weishangpro.util.OnMultiClickListener;
import com.torvetec.weishangpro.util.Showdiogfree;
import com.torvetec.weishangpro.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.torvetec.weishangpro.view.accessibility.wechatphonetutil.Permissionutil;
import com.torvetec.weishangpro.view.sonview.my.login.LoginActivity;
import com.weixin.tool.util.Constant;
import com.weixin.tool.util.SharedUtil;

public class WechatAddGroupChatFriendsActivity extends AppCompatActivity {
    /**
     * Both fields are assigned at the end of onCreate, after the listener that reads them is set;
     * this works because clicks arrive only after onCreate returns.
     */
    private EditText timenumber;
    private EditText addnumber;
    /**
     * Kept in a field so the tap listener on its content can dismiss it; each showdiog call
     * replaces it with a new dialog.
     */
    private AlertDialog alertDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_add_group_chat_friends);
        Window window = WechatAddGroupChatFriendsActivity.this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WechatAddGroupChatFriendsActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView look = findViewById(R.id.lookguide);
        // setFlags replaces the paint's flags, so anti-aliasing is set again next to the
        // underline.
        look.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        look.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showdiog();
            }
        });
        EditText senttext = findViewById(R.id.senttext);
        findViewById(R.id.gotowechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userID = SharedUtil.getString("userID");
                if (userID == null) {
                    startActivity(new Intent(WechatAddGroupChatFriendsActivity.this, LoginActivity.class));
                    Toast.makeText(WechatAddGroupChatFriendsActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                // When this check is false the click does nothing further.
                if (Permissionutil.ispremission(WechatAddGroupChatFriendsActivity.this)) {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    // Set before the field checks, so it holds 42 on every path past the
                    // permission check, including the non-member return.
                    Constant.flagstart = 42;
                    if (!TextUtils.isEmpty(senttext.getText().toString())) {
                        Constant.sendingtext = senttext.getText().toString();
                    } else {
                        Constant.sendingtext = "";
                    }
                    // A positive number is used as given; zero, a negative value, an empty field or
                    // text that is no int all become 1 with a toast. For example "5" gives 5, "0",
                    // "" and "99999999999" give 1.
                    if (!TextUtils.isEmpty(timenumber.getText().toString())) {
                        if (NumberUtil.parseint(timenumber.getText().toString()) > 0) {
                            Constant.timeinterval = NumberUtil.parseint(timenumber.getText().toString());
                        } else {
                            Constant.timeinterval = 1;
                            Toast.makeText(WechatAddGroupChatFriendsActivity.this, "最低时间间隔为1秒", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Constant.timeinterval = 1;
                        Toast.makeText(WechatAddGroupChatFriendsActivity.this, "最低时间间隔为1秒", Toast.LENGTH_SHORT).show();
                    }

                    // Same rule for the friend count: "40" gives 40, while "0", a negative value
                    // or "" give 1 with a toast.
                    if (!TextUtils.isEmpty(addnumber.getText().toString())) {
                        if (NumberUtil.parseint(addnumber.getText().toString()) > 0) {
                            Constant.friendsnumber = NumberUtil.parseint(addnumber.getText().toString());
                        } else {
                            Constant.friendsnumber = 1;
                            Toast.makeText(WechatAddGroupChatFriendsActivity.this, "最少添加一个好友", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Constant.friendsnumber = 1;
                        Toast.makeText(WechatAddGroupChatFriendsActivity.this, "最少添加一个好友", Toast.LENGTH_SHORT).show();
                    }
                    // Non-members never launch directly: a non-zero "addgroupchatfriends" value is
                    // shown as "n/3" and launching waits for onCancelfree; zero shows the end
                    // dialog and nothing launches.
                    if (!SharedUtil.getBoolean("ismember")) {
                        if (SharedUtil.getInt("addgroupchatfriends") != 0) {

                            new Showdiogfree().start(WechatAddGroupChatFriendsActivity.this, "非会员每天可添加3个用户，开通会员即可无限制使用哦~", SharedUtil.getInt("addgroupchatfriends") + "/3", WechatAddGroupChatFriendsActivity.class, new Showdiogfree.Isfreelistener() {
                                @Override
                                public void onCancelfree() {
                                    if (launchIntent != null)
                                        startActivity(launchIntent);
                                    WechatAddGroupChatFriendsActivity.this.startService(new Intent(WechatAddGroupChatFriendsActivity.this, FloatingButtonService.class));
                                }
                            });
                        } else {
                            new Showdiogfree().end(WechatAddGroupChatFriendsActivity.this);
                        }
                        return;
                    } else {
                        if (launchIntent != null)
                            startActivity(launchIntent);
                        WechatAddGroupChatFriendsActivity.this.startService(new Intent(WechatAddGroupChatFriendsActivity.this, FloatingButtonService.class));
                    }
                }
            }
        });
        timenumber = findViewById(R.id.timenumber);
        timenumber.setText("1");
        // The cursor index must not exceed the text length or setSelection throws; 1 places it
        // after the one-character default "1".
        timenumber.setSelection(1);
        addnumber = findViewById(R.id.addnumber);
        addnumber.setText("40");
        // 2 places the cursor after the two-character default "40"; change it together with that
        // default text.
        addnumber.setSelection(2);
    }

    /**
     * Builds a fresh dialog from the guide layout on every call; the listener is set before
     * alertDialog is assigned, which is fine because a tap can only come after show.
     */
    public void showdiog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_addgroupchatfriends, null);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(this).setView(inflate).create();
        alertDialog.show();
    }
}
