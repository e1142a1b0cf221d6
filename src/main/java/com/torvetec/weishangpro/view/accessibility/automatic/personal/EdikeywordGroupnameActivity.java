/*
 * Shows one saved rule that links keywords to a group name, and lets the user delete it or edit
 * it. The rule is found by comparing the "keyword" intent extra with the rules stored as JSON
 * under "keywordgotogrouplist" in SharedUtil. onCreate fills in the group name and lays out the
 * keyword chips in a grid. The cancel button opens showdiogdelete, which rewrites the stored list
 * without the rule. The save button reopens the rule in AddkeywordGroupnameActivity and closes
 * this screen.
 */
package com.torvetec.weishangpro.view.accessibility.automatic.personal;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.adapter.KeywordlookAdapter;
import com.torvetec.weishangpro.entity.PersonalAutogotogroupentity;
import com.weixin.tool.util.SharedUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EdikeywordGroupnameActivity extends AppCompatActivity {
    private KeywordlookAdapter myAdapter;
    private RecyclerView recyclerView;
    /**
     * The matching rule. It stays null when nothing is stored or no keyword string matches, and
     * each use below checks it first.
     */
    private PersonalAutogotogroupentity.InfoBean infoBean;
    private List<String> listkey;
    /**
     * Keyword string from the intent, used as the key for both the lookup and the deletion.
     */
    private String keywordstr;
    private TextView edigroupname;
    /**
     * Kept in a field so the dialog's cancel button can dismiss it.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edikeywordgroupname);
        // Dark status-bar icons are applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        keywordstr=getIntent().getStringExtra("keyword");
        String json1 = SharedUtil.getString("keywordgotogrouplist");
        // A null read skips the lookup and leaves infoBean null.
        if (json1 != null) {
            PersonalAutogotogroupentity keywordlistentity1 = new Gson().fromJson(json1, PersonalAutogotogroupentity.class);
            // Every entry is checked with no break, so with duplicate keyword strings the last
            // match is kept.
            for (int i = 0; i < keywordlistentity1.getInfo().size(); i++) {
                if(keywordlistentity1.getInfo().get(i).getKeywordstr().equals(keywordstr)){
                 infoBean=keywordlistentity1.getInfo().get(i);
                }
            }
        }

        edigroupname=findViewById(R.id.edigroupname);

        // The group name is written only when the rule has a non-empty one; otherwise the layout's
        // own text stays.
        if(infoBean != null && !TextUtils.isEmpty(infoBean.getGroupname())){
            edigroupname.setText(infoBean.getGroupname());

        }


        recyclerView = findViewById(R.id.rv);
        // Keyword chips are shown three to a row, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(EdikeywordGroupnameActivity.this, 3,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        myAdapter = new KeywordlookAdapter(EdikeywordGroupnameActivity.this);
        recyclerView.setAdapter(myAdapter);
        if (infoBean != null) {
            // The keyword string is stored in printed-list form, so brackets and line breaks are
            // removed and the rest is split on ", ". For example, "[join, group]" yields ["join",
            // "group"] in a fixed-size list.
            listkey = Arrays.asList(infoBean.getKeywordstr().replace("[", "").replace("]", "").replaceAll("\r\n|\r|\n", "").split(", "));
            myAdapter.setDatas(listkey);
        }
        TextView cancel=findViewById(R.id.cancel);
        cancel.setSelected(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button leads to deletion after confirmation, not to a plain exit.
                showdiogdelete();

            }
        });
        TextView save=findViewById(R.id.save);
        save.setSelected(true);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing happens in AddkeywordGroupnameActivity, which receives the same keyword
                // string; finish() drops this screen from the back stack.
                Intent intent=new Intent(EdikeywordGroupnameActivity.this, AddkeywordGroupnameActivity.class);
                intent.putExtra("keyword",keywordstr);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Builds and shows the delete confirmation dialog; only the confirm button changes storage.
     */
    public void showdiogdelete(){

        // 引入窗口配置文件
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_deletekeyword, null);
        View cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        View confirm = view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<PersonalAutogotogroupentity.InfoBean> infoBeanlist = new ArrayList<>();
                // The stored list is read again at confirm time rather than reusing the data from
                // onCreate.
                String json1 = SharedUtil.getString("keywordgotogrouplist");
                if (json1 != null) {
                    PersonalAutogotogroupentity keywordlistentity1 = new Gson().fromJson(json1, PersonalAutogotogroupentity.class);
                    infoBeanlist = keywordlistentity1.getInfo();
                    for (int i = 0; i < infoBeanlist.size(); i++) {
                        // Matching uses string equality against keywordstr, the same rule as the
                        // lookup in onCreate.
                        if (infoBeanlist.get(i).getKeywordstr().equals(keywordstr)) {
                            infoBeanlist.remove(i);
                            i--;
                        }

                    }

                }

                // When nothing was stored, this writes an empty rule list. The first argument is
                // always true here.
                PersonalAutogotogroupentity keywordlistentity = new PersonalAutogotogroupentity(true, infoBeanlist);
                String json = new Gson().toJson(keywordlistentity);

                // Overwrites the entire "keywordgotogrouplist" value that onCreate reads.
                SharedUtil.putString("keywordgotogrouplist", json);
                Log.d("print", getClass().getSimpleName() + ">>>>--------数据----->" + json);
                // Closes the dialog and this screen once the new list is saved.
                alertDialog.dismiss();
                finish();
            }
        });

        alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        alertDialog.show();
    }
}
