/*
 * Personal auto-reply home: lists the stored keyword replies ("keywordlist") and the
 * keyword-to-group rules ("keywordgotogrouplist"). A tap on a rule opens its view screen with the
 * stored keyword string as the "keyword" extra, and each add button opens the screen that makes a
 * new one. The lists are read again on every resume.
 */
package com.torvetec.weishangpro.view.accessibility.automatic;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.entity.PersonalAutogotogroupentity;
import com.torvetec.weishangpro.view.accessibility.automatic.personal.AddkeywordActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.personal.AddkeywordGroupnameActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.personal.EdikeywordActivity;
import com.torvetec.weishangpro.view.accessibility.automatic.personal.EdikeywordGroupnameActivity;
import com.weixin.tool.util.SharedUtil;

public class PersonalAutoActivity extends AppCompatActivity {
    private LinearLayout keywordlist;
    private LinearLayout groupnamelist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_auto);
        // The light status bar flag exists only from API 23 (M), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both containers are filled in onResume rather than here, so they must be found before
        // the first resume.
        keywordlist = findViewById(R.id.keywordlist);
        groupnamelist = findViewById(R.id.groupnamelist);
        findViewById(R.id.addkeyword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalAutoActivity.this, AddkeywordActivity.class));
            }
        });
        findViewById(R.id.addgroupname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalAutoActivity.this, AddkeywordGroupnameActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reuses the group screen's list builder for keyword replies, so these rows look the same;
        // a tap opens EdikeywordActivity.
        GroupAutoActivity.showlist(this, keywordlist, "keywordlist", EdikeywordActivity.class);
        // Cleared first because onResume runs after every return from an add or edit screen;
        // without this, rows would pile up.
        groupnamelist.removeAllViews();
        String json = SharedUtil.getString("keywordgotogrouplist");
        // No stored string means no rules yet and leaves the list empty. A stored string must hold
        // an info list, since getInfo is iterated without a null check.
        if (json != null) {
            for (PersonalAutogotogroupentity.InfoBean infoBean : new Gson().fromJson(json, PersonalAutogotogroupentity.class).getInfo()) {
                // Each row shows the rule's keywords and "拉群:" plus its group name. A tap opens
                // EdikeywordGroupnameActivity with the stored keyword string; for example "[a, b]"
                // goes as the extra and addrow shows it as "a, b".
                GroupAutoActivity.addrow(this, groupnamelist, infoBean.getKeywordstr(), "拉群:" + infoBean.getGroupname(), EdikeywordGroupnameActivity.class);
            }
        }
    }
}
