/*
 * Shows one saved keyword auto-reply rule and lets the user delete it or edit it. The rule is
 * found by matching the "keyword" intent extra against the rules stored as JSON under
 * "keywordlist" in SharedUtil. onCreate shows the rule's reply text, its picture and its keyword
 * chips in a grid. The cancel button opens showdiogdelete, whose confirm button rewrites the
 * stored list without the rule. The save button passes the keyword string to AddkeywordActivity
 * and closes this screen.
 */
package com.torvetec.weishangpro.view.accessibility.automatic.personal;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.adapter.KeywordlookAdapter;
import com.torvetec.weishangpro.entity.PersonalAutoentity;
import com.weixin.tool.util.SharedUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EdikeywordActivity extends AppCompatActivity {
    private KeywordlookAdapter myAdapter;
    private RecyclerView recyclerView;
    /**
     * The rule whose keyword string equals keywordstr. It stays null when nothing is stored or no
     * entry matches, so every use below checks it first.
     */
    private PersonalAutoentity.InfoBean infoBean;
    private List<String> listkey;
    /**
     * Raw keyword string from the launching intent, used as the lookup key both in onCreate and in
     * the delete confirm handler.
     */
    private String keywordstr;
    /**
     * Kept in a field so the dialog's own cancel button can dismiss it.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edikeyword);
        // Dark status-bar icons need API 23, so older devices keep the default look.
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
        String json = SharedUtil.getString("keywordlist");
        // On a null result the lookup is skipped and infoBean stays null.
        if (json != null) {
            PersonalAutoentity keywordlistentity = new Gson().fromJson(json, PersonalAutoentity.class);
            // The scan never stops early, so if two entries share the same keyword string, the
            // last one wins.
            for (int i = 0; i < keywordlistentity.getInfo().size(); i++) {
                if(keywordlistentity.getInfo().get(i).getKeywordstr().equals(keywordstr)){
                    infoBean=keywordlistentity.getInfo().get(i);
                }
            }
        }
        TextView edireply=findViewById(R.id.edireply);

        // The reply text and picture views become visible only when the rule actually has that
        // part.
        if(infoBean != null && !TextUtils.isEmpty(infoBean.getReplystr())){
            edireply.setVisibility(View.VISIBLE);
            edireply.setText(infoBean.getReplystr());
        }
        ImageView imageView=findViewById(R.id.addimage);
        if (infoBean != null && !TextUtils.isEmpty(infoBean.getPicturepath())) {
            imageView.setVisibility(View.VISIBLE);
            // Glide loads the stored picture path into the view asynchronously, tied to this
            // activity.
            Glide.with(EdikeywordActivity.this).load(infoBean.getPicturepath()).into(imageView);

        }

        recyclerView = findViewById(R.id.rv);
        // Three keyword cells per row, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(EdikeywordActivity.this, 3,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        myAdapter = new KeywordlookAdapter(EdikeywordActivity.this);
        recyclerView.setAdapter(myAdapter);
        if (infoBean != null) {
            // The stored keyword string has the shape of a printed list, so the brackets and line
            // breaks are stripped and the rest is split on ", ". For example, "[price, shipping]"
            // becomes ["price", "shipping"]. Arrays.asList gives a fixed-size list.
            listkey = Arrays.asList(infoBean.getKeywordstr().replace("[", "").replace("]", "").replaceAll("\r\n|\r|\n", "").split(", "));
            myAdapter.setDatas(listkey);
        }
        TextView cancel=findViewById(R.id.cancel);
        cancel.setSelected(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This button does not just close the screen; it asks for confirmation before
                // deleting the rule.
                showdiogdelete();


            }
        });
        TextView save=findViewById(R.id.save);
        save.setSelected(true);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing is handed to AddkeywordActivity with the same keyword string, and
                // finish() removes this screen from the back stack.
                Intent intent=new Intent(EdikeywordActivity.this, AddkeywordActivity.class);
                intent.putExtra("keyword",keywordstr);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Inflates the delete confirmation layout and shows it; only the confirm button touches
     * storage.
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

                List<PersonalAutoentity.InfoBean> infoBeanlist = new ArrayList<>();
                // Storage is read again here instead of reusing the data from onCreate, so the
                // rewrite starts from what is stored now.
                String json1 = SharedUtil.getString("keywordlist");
                if (json1 != null) {
                    PersonalAutoentity keywordlistentity1 = new Gson().fromJson(json1, PersonalAutoentity.class);
                    infoBeanlist = keywordlistentity1.getInfo();
                    for (int i = 0; i < infoBeanlist.size(); i++) {
                        if (infoBeanlist.get(i).getKeywordstr().equals(keywordstr)) {
                            infoBeanlist.remove(i);
                            i--;
                        }

                    }

                }

                // When nothing is stored, infoBeanlist stays empty and confirm writes a list of
                // zero rules. The first constructor argument is always true here.
                PersonalAutoentity keywordlistentity = new PersonalAutoentity(true, infoBeanlist);
                String json = new Gson().toJson(keywordlistentity);

                // Replaces the whole "keywordlist" value, which is the value onCreate reads the
                // next time.
                SharedUtil.putString("keywordlist", json);
                Log.d("print", getClass().getSimpleName() + ">>>>--------数据----->" + json);
                // Closes the dialog and this screen right after saving.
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
