/*
 * Collects a tag text for chosen WeChat friends and starts the automated run. "Detect friends"
 * sets Constant.flagstart to 46, and "start" sets it to 10 and puts the tag in
 * Constant.sendingtext; both then launch WeChat and FloatingButtonService. Friend selection
 * happens in SelectFriendsNameActivity and needs a stored "userID". onResume rereads "addmaillist"
 * and "nofriendnamelistsendmessage" to show counts and gate the start button. Both lists must be
 * non-empty and a tag must be entered before anything is launched.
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

public class WechatAddTagsActivity extends AppCompatActivity {
    /**
     * settext holds the tag the user types. Only its text is read.
     */
    private TextView friendsnumbertext, selectfriendnamenumber, settext;
    /**
     * Detected friend names. Only the size is checked before starting.
     */
    private List<String> friendnameslist = new ArrayList<>();
    /**
     * Selected names, rebuilt from the shared key on every resume.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_add_tags);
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

        // Does nothing unless Permissionutil.ispremission returns true. The flag is set before
        // startService, so it is in place when the service starts.
        findViewById(R.id.friendslist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Permissionutil.ispremission(WechatAddTagsActivity.this)) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    if (intent != null)
                        WechatAddTagsActivity.this.startActivity(intent);
                    Constant.flagstart = 46;
                    startService(new Intent(WechatAddTagsActivity.this, FloatingButtonService.class));
                }


            }
        });
        // A non-null "userID" counts as logged in. Otherwise LoginActivity opens with a hint.
        findViewById(R.id.selectfriendsname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") != null) {
                    Intent intent = new Intent(WechatAddTagsActivity.this, SelectFriendsNameActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WechatAddTagsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(WechatAddTagsActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Checks run in this order: login, permission, detected friends, selection, tag text. Any
        // failure shows a toast or redirect and returns before WeChat is launched.
        findViewById(R.id.gotowechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") != null) {
                    if (Permissionutil.ispremission(WechatAddTagsActivity.this)) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (friendnameslist.size() == 0) {
                            Toast.makeText(WechatAddTagsActivity.this, "请重新检测微信微信好友", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (list.size() == 0) {

                            Toast.makeText(WechatAddTagsActivity.this, "请选择需要打标签的好友", Toast.LENGTH_SHORT).show();
                            return;

                        }
                        if (!TextUtils.isEmpty(settext.getText().toString())) {

                            // Tag and flag go into Constant's static fields before WeChat and the
                            // service start. That is the only channel to the service shown here.
                            Constant.sendingtext = settext.getText().toString();
                            Constant.flagstart = 10;
                            if (intent != null)
                                WechatAddTagsActivity.this.startActivity(intent);
                            startService(new Intent(WechatAddTagsActivity.this, FloatingButtonService.class));
                        } else {

                            Toast.makeText(WechatAddTagsActivity.this, "请编辑标签", Toast.LENGTH_SHORT).show();
                        }

                    }


                } else {
                    Intent intent = new Intent(WechatAddTagsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(WechatAddTagsActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();

                }
            }
        });

        friendsnumbertext = findViewById(R.id.friendsnumbertext);
        selectfriendnamenumber = findViewById(R.id.selectfriendnamenumber);
        // The selection key is shared with WechatAddNotesActivity. Clearing it on creation keeps a
        // selection made for notes from carrying over to tagging.
        SharedUtil.putString("nofriendnamelistsendmessage", null);


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on every resume, including the return from SelectFriendsNameActivity or
        // WeChat. Example: 5 stored friends show "(5个)".
        String namelist = SharedUtil.getString("addmaillist");
        if (namelist != null) {
            Groupnameentity groupnameentity = new Gson().fromJson(namelist, Groupnameentity.class);
            friendnameslist = groupnameentity.getList();
            friendsnumbertext.setText("检测微信好友(" + friendnameslist.size() + "个)");
        } else {
            // With no stored friend list, size 0 makes the start handler ask for detection again.
            friendnameslist.clear();
            friendsnumbertext.setText("检测微信好友");

        }
        String nameslist = SharedUtil.getString("nofriendnamelistsendmessage");
        if (nameslist != null) {
            Groupnameentity groupnameentity = new Gson().fromJson(nameslist, Groupnameentity.class);
            // The field is replaced by the deserialized list. Example: [A, B, C] shows "(3)".
            list = groupnameentity.getList();
            selectfriendnamenumber.setText("选择需要打标签的好友(" + list.size() + ")");


        } else {
            // An absent key means no selection, so start is refused with the "choose friends to
            // tag" toast.
            list.clear();
            selectfriendnamenumber.setText("选择需要打标签的好友");

        }
    }
}
