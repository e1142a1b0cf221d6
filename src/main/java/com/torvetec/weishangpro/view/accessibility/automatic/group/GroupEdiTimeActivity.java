/*
 * Shows one saved entry from the Gson-serialised PersonalAutoentity list stored under
 * "grouptiemlist": its reply text, its picture and its keywords. The entry is picked by the
 * "keyword" Intent extra. onCreate reads the store once, keeps the matching InfoBean in a field
 * and fills the views from it. The delete button opens a confirmation dialog whose confirm handler
 * reloads the store, drops the entry whose keyword string equals keywordstr and writes the list
 * back. The save button passes the keyword string on to GroupAddTimeActivity, and both actions
 * finish this screen.
 */
package com.torvetec.weishangpro.view.accessibility.automatic.group;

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

public class GroupEdiTimeActivity extends AppCompatActivity {
    private AlertDialog alertDialog;
    private KeywordlookAdapter myAdapter;
    private List<String> listkey;
    private RecyclerView recyclerView;
    /**
     * Entry matched in onCreate; it stays null when no stored entry has an equal keyword string,
     * and every use checks it first.
     */
    private PersonalAutoentity.InfoBean infoBean;
    /**
     * Raw "keyword" extra, used both for the lookup in onCreate and for choosing what to delete,
     * so both compare the whole stored string with equals.
     */
    private String keywordstr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupeditime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        keywordstr = getIntent().getStringExtra("keyword");
        //设置回复礼言
        String personallist = SharedUtil.getString("grouptiemlist");
        if (personallist != null) {
            PersonalAutoentity entity = new Gson().fromJson(personallist, PersonalAutoentity.class);
            // There is no break, so when several entries share the keyword string the last one
            // becomes infoBean.
            for (int i = 0; i < entity.getInfo().size(); i++) {
                //如果数据里面有当前关键字的信息
                if (entity.getInfo().get(i).getKeywordstr().equals(keywordstr)) {
                    infoBean = entity.getInfo().get(i);
                }
            }
        }
        TextView edireply = findViewById(R.id.edireply);
        // The reply text and the picture are shown only when their values are non-empty; otherwise
        // those views keep the visibility set in the layout.
        if (infoBean != null && !TextUtils.isEmpty(infoBean.getReplystr())) {
            edireply.setVisibility(View.VISIBLE);
            edireply.setText(infoBean.getReplystr());
        }
        ImageView addimage = findViewById(R.id.addimage);
        if (infoBean != null && !TextUtils.isEmpty(infoBean.getPicturepath())) {
            addimage.setVisibility(View.VISIBLE);
            Glide.with(this).load(infoBean.getPicturepath()).into(addimage);
        }
        //设置关键字信息
        recyclerView = findViewById(R.id.rv);
        // Keywords are laid out three per row, scrolling vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        myAdapter = new KeywordlookAdapter(this);
        recyclerView.setAdapter(myAdapter);
        //关键字分割成list集合,设置到适配器
        if (infoBean != null) {
            // The keyword string is stored in list-print form and split back into items, e.g.
            // "[hi, price\n]" loses its brackets to give "hi, price\n", then its line breaks to
            // give "hi, price", then splits on ", " into ["hi", "price"].
            listkey = Arrays.asList(infoBean.getKeywordstr().replace("[", "").replace("]", "").replaceAll("\r\n|\r|\n", "").split(", "));
            myAdapter.setDatas(listkey);
        }
        //删除当前信息
        TextView cancel = findViewById(R.id.cancel);
        // Puts the button in the selected drawable state, which selector resources in the layout
        // can key on.
        cancel.setSelected(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdiogdelete();
            }
        });
        //编辑当前信息
        TextView save = findViewById(R.id.save);
        save.setSelected(true);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupEdiTimeActivity.this, GroupAddTimeActivity.class);
                // The unsplit keyword string is passed on under the same "keyword" extra this
                // screen reads, and finish removes this screen so going back from the editor does
                // not return here.
                intent.putExtra("keyword", keywordstr);
                startActivity(intent);
                finish();
            }
        });
    }

    public void showdiogdelete() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_deletekeyword, null);
        //初始化布局中的控件
        View cancel = inflate.findViewById(R.id.cancel);
        View confirm = inflate.findViewById(R.id.confirm);
        //取消事件
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertDialog is assigned before show() below, so it is set by the time either
                // button can be clicked.
                alertDialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PersonalAutoentity.InfoBean> alllist = new ArrayList<>();
                String personallist = SharedUtil.getString("grouptiemlist");
                if (personallist != null) {
                    PersonalAutoentity entity = new Gson().fromJson(personallist, PersonalAutoentity.class);
                    // alllist is the deserialised list itself, so the removals below change
                    // exactly what is serialised and saved.
                    alllist = entity.getInfo();
                    for (int i = 0; i < alllist.size(); i++) {
                        if (alllist.get(i).getKeywordstr().equals(keywordstr)) {
                            alllist.remove(i);//移除当前集合内容
                            i--;
                        }
                    }
                }

                // The store is rewritten with flag true and the remaining entries; when nothing
                // was stored, an empty list is written.
                PersonalAutoentity personalAutoentity = new PersonalAutoentity(true, alllist);
                String json = new Gson().toJson(personalAutoentity);
                SharedUtil.putString("grouptiemlist", json);
                Log.d("print", this.getClass().getSimpleName() + ">>>>--------数据----->" + json);
                alertDialog.dismiss();
                finish();
            }
        });

        //dialog参数设置
        AlertDialog.Builder builder = new AlertDialog.Builder(this); //先得到构造器
        builder.setView(inflate); //设置布局
        alertDialog = builder.create();
        alertDialog.show();
    }
}
