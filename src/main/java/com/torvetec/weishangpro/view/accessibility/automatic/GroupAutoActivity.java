/*
 * Group auto-reply home: lists the stored scheduled replies ("grouptiemlist"), keyword replies
 * ("groupkeywordlist") and the welcome text ("groupwelcome"). A tap on a rule opens its view screen
 * with the stored keyword string as the "keyword" extra, and each add button opens the screen that
 * makes a new one. The lists are read again on every resume, so they are current after an add,
 * edit or delete.
 */
package com.torvetec.weishangpro.view.accessibility.automatic;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.entity.PersonalAutoentity;
import com.torvetec.weishangpro.view.accessibility.automatic.group.GroupAddTimeActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.group.GroupAddkeywordActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.group.GroupAddwelcomeActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.group.GroupEdiTimeActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.group.GroupEdikeywordActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.group.GroupEdiwelcomeActivity;
import com.weixin.tool.util.SharedUtil;

public class GroupAutoActivity extends AppCompatActivity {
    private LinearLayout timelist;
    private LinearLayout keywordlist;
    private LinearLayout welcomelist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_auto);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        timelist = findViewById(R.id.timelist);
        keywordlist = findViewById(R.id.keywordlist);
        welcomelist = findViewById(R.id.welcomelist);
        findViewById(R.id.addtime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GroupAutoActivity.this, GroupAddTimeActivity.class));
            }
        });
        findViewById(R.id.addkeyword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GroupAutoActivity.this, GroupAddkeywordActivity.class));
            }
        });
        findViewById(R.id.addwelcome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GroupAutoActivity.this, GroupAddwelcomeActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showlist(this, timelist, "grouptiemlist", GroupEdiTimeActivity.class);
        showlist(this, keywordlist, "groupkeywordlist", GroupEdikeywordActivity.class);
        welcomelist.removeAllViews();
        String greeting = SharedUtil.getString("groupwelcome");
        if (!TextUtils.isEmpty(greeting)) {
            addrow(this, welcomelist, null, greeting, GroupEdiwelcomeActivity.class);
        }
    }

    /**
     * Lists the reply rules stored under key, each with its reply text and a mark for a picture.
     */
    public static void showlist(Activity activity, LinearLayout list, String key, Class<?> edi) {
        list.removeAllViews();
        String json = SharedUtil.getString(key);
        if (json != null) {
            for (PersonalAutoentity.InfoBean infoBean : new Gson().fromJson(json, PersonalAutoentity.class).getInfo()) {
                String reply = infoBean.getReplystr() == null ? "" : infoBean.getReplystr();
                addrow(activity, list, infoBean.getKeywordstr(), TextUtils.isEmpty(infoBean.getPicturepath()) ? reply : reply + "[图片]", edi);
            }
        }
    }

    /**
     * Adds one row for a stored rule: its keywords (or times) and what it answers. A tap opens the
     * rule's view screen with the stored keyword string as the "keyword" extra.
     */
    public static void addrow(final Activity activity, LinearLayout list, final String keywordstr, String text, final Class<?> edi) {
        View row = LayoutInflater.from(activity).inflate(R.layout.item_autorule, list, false);
        TextView keyword = row.findViewById(R.id.keyword);
        if (keywordstr != null) {
            keyword.setText(keywordstr.replace("[", "").replace("]", ""));
        } else {
            keyword.setVisibility(View.GONE);
        }
        ((TextView) row.findViewById(R.id.reply)).setText(text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, edi);
                intent.putExtra("keyword", keywordstr);
                activity.startActivity(intent);
            }
        });
        list.addView(row);
    }
}
