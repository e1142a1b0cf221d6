/*
 * Collects a remark text for chosen WeChat friends and starts the automated run. "Detect friends"
 * and "start" both launch WeChat and FloatingButtonService after setting Constant.flagstart, to 46
 * and 45 respectively. "Start" also puts the text in Constant.sendingtext. Choosing friends goes
 * through SelectFriendsNameActivity, which requires a stored "userID". onResume refreshes both
 * counters from the shared keys "addmaillist" (detected friends) and "nofriendnamelistsendmessage"
 * (selection), and start is refused unless both lists are non-empty.
 */
package com.torvetec.weishangpro.view.accessibility.automatic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.entity.Groupnameentity;
import com.torvetec.weishangpro.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.torvetec.weishangpro.view.accessibility.wechatphonetutil.Permissionutil;
import com.torvetec.weishangpro.view.sonview.my.login.LoginActivity;
import com.weixin.tool.util.Constant;
import com.weixin.tool.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

public class WechatAddNotesActivity extends AppCompatActivity {
    /**
     * settext holds the remark the user types. Only its text is read.
     */
    private TextView friendsnumbertext, selectfriendnamenumber, settext;
    /**
     * Detected friend names. Only its size is used, as a gate before starting.
     */
    private List<String> friendnameslist = new ArrayList<>();
    /**
     * Names picked in SelectFriendsNameActivity, reloaded from the shared key on every resume.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_add_notes);

        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        settext = findViewById(R.id.settext);

        // Runs only when Permissionutil.ispremission returns true; otherwise the click does
        // nothing. The flag is assigned before startService, so it is set by the time the service
        // starts.
        findViewById(R.id.friendslist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Permissionutil.ispremission(WechatAddNotesActivity.this)) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    if (intent != null)
                        WechatAddNotesActivity.this.startActivity(intent);
                    Constant.flagstart = 46;
                    startService(new Intent(WechatAddNotesActivity.this, FloatingButtonService.class));
                }


            }
        });
        // A non-null "userID" counts as logged in. Otherwise the user is sent to LoginActivity
        // with a hint.
        findViewById(R.id.selectfriendsname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") != null) {
                    Intent intent = new Intent(WechatAddNotesActivity.this, SelectFriendsNameActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WechatAddNotesActivity.this, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(WechatAddNotesActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Checks run in this order: login, permission, detected friends, selection, remark text.
        // The first one that fails shows a toast or redirect and stops, so WeChat is launched only
        // when all pass.
        findViewById(R.id.gotowechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") != null) {
                    if (Permissionutil.ispremission(WechatAddNotesActivity.this)) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (friendnameslist.size() == 0) {
                            Toast.makeText(WechatAddNotesActivity.this, "请重新检测微信微信好友", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(list.size()==0){
                            Toast.makeText(WechatAddNotesActivity.this, "请选择需要备注的好友", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!TextUtils.isEmpty(settext.getText().toString())) {

                            // Text and flag are stored in Constant's static fields before WeChat
                            // and the service start. The service can only see them through these
                            // fields.
                            Constant.sendingtext = settext.getText().toString();
                            Constant.flagstart = 45;

                            if (intent != null)
                                WechatAddNotesActivity.this.startActivity(intent);
                            startService(new Intent(WechatAddNotesActivity.this, FloatingButtonService.class));
                        } else {

                            Toast.makeText(WechatAddNotesActivity.this, "请编辑备注", Toast.LENGTH_SHORT).show();
                        }

                    }


                } else {
                    Intent intent = new Intent(WechatAddNotesActivity.this, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(WechatAddNotesActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();

                }
            }
        });

        friendsnumbertext = findViewById(R.id.friendsnumbertext);
        selectfriendnamenumber = findViewById(R.id.selectfriendnamenumber);
        // Both this screen and WechatAddTagsActivity use this key for their selection. Clearing it
        // here stops a selection made for the other screen from being reused.
        SharedUtil.putString("nofriendnamelistsendmessage", null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when returning from SelectFriendsNameActivity or WeChat, so the
        // counts always reflect the latest stored lists. Example: 3 stored names show "(3个)".
        String namelist = SharedUtil.getString("addmaillist");
        if (namelist != null) {
            Groupnameentity groupnameentity = new Gson().fromJson(namelist, Groupnameentity.class);
            friendnameslist = groupnameentity.getList();
            friendsnumbertext.setText("检测微信好友(" + friendnameslist.size() + "个)");
        } else {
            // With no stored friend list, the gate in the start handler sees size 0 and refuses to
            // start.
            friendnameslist.clear();
            friendsnumbertext.setText("检测微信好友");

        }
        String nameslist = SharedUtil.getString("nofriendnamelistsendmessage");
        if (nameslist != null) {
            Groupnameentity groupnameentity = new Gson().fromJson(nameslist, Groupnameentity.class);
            // The field is replaced by the deserialized list. Example: a stored selection of [A,
            // B] shows "(2)".
            list = groupnameentity.getList();
            selectfriendnamenumber.setText("选择需要备注的好友(" + list.size() + ")");


        } else {
            // An absent key means nothing is selected, so start is blocked with the "choose
            // friends" toast.
            list.clear();
            selectfriendnamenumber.setText("选择需要备注的好友");

        }
    }
}
