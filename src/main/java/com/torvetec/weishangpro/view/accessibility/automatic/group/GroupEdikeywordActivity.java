/*
 * Shows one saved keyword-reply entry from the Gson-serialised PersonalAutoentity list stored
 * under "groupkeywordlist", chosen by the "keyword" Intent extra. onCreate parses the store once,
 * keeps the matching InfoBean in a field and fills the reply, picture and keyword grid from it.
 * The delete button opens a confirmation dialog. Its confirm handler parses the store again,
 * removes the entry with an equal keyword string and saves the rest. The save button forwards the
 * keyword string to GroupAddkeywordActivity. Either action ends with finish.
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

public class GroupEdikeywordActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private KeywordlookAdapter myAdapter;
    private List<String> listkey;
    private AlertDialog alertDialog;
    /**
     * Matched entry from onCreate. It remains null if no stored entry's keyword string equals
     * keywordstr, and every use checks it first.
     */
    private PersonalAutoentity.InfoBean infoBean;
    /**
     * Value of the "keyword" extra, compared with equals against each stored keyword string both
     * when loading and when deleting.
     */
    private String keywordstr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edikeyword);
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
        String personallist = SharedUtil.getString("groupkeywordlist");
        if (personallist != null) {
            PersonalAutoentity entity = new Gson().fromJson(personallist, PersonalAutoentity.class);
            // The loop does not stop at a match, so with duplicate keyword strings the last
            // matching entry is kept.
            for (int i = 0; i < entity.getInfo().size(); i++) {
                //如果数据里面有当前关键字的信息
                if (entity.getInfo().get(i).getKeywordstr().equals(keywordstr)) {
                    infoBean = entity.getInfo().get(i);
                }
            }
        }
        TextView edireply = findViewById(R.id.edireply);
        // Reply and picture views become visible only for non-empty values; empty or null ones
        // leave the layout's default visibility.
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
        // Keyword grid: three columns, vertical scrolling.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        myAdapter = new KeywordlookAdapter(this);
        recyclerView.setAdapter(myAdapter);
        //关键字分割成list集合,设置到适配器
        if (infoBean != null) {
            // Turns the list-print form back into items: "[a, b\r\n]" becomes "a, b\r\n" without
            // brackets, then "a, b" without line breaks, then ["a", "b"] after splitting on ", ".
            listkey = Arrays.asList(infoBean.getKeywordstr().replace("[", "").replace("]", "").replaceAll("\r\n|\r|\n", "").split(", "));
            myAdapter.setDatas(listkey);
        }
        //删除当前信息
        TextView cancel = findViewById(R.id.cancel);
        // Selected state lets a selector background or text colour in the layout style this
        // button.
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
                Intent intent = new Intent(GroupEdikeywordActivity.this, GroupAddkeywordActivity.class);
                // The stored keyword string goes out unchanged under "keyword", and finishing here
                // keeps this screen off the back stack behind the editor.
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
                // The field is set by builder.create() before show(), so the dialog exists
                // whenever this listener runs.
                alertDialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PersonalAutoentity.InfoBean> alllist = new ArrayList<>();
                String personallist = SharedUtil.getString("groupkeywordlist");
                if (personallist != null) {
                    PersonalAutoentity entity = new Gson().fromJson(personallist, PersonalAutoentity.class);
                    // Removals act on the list Gson produced, which is the same list serialised
                    // below.
                    alllist = entity.getInfo();
                    for (int i = 0; i < alllist.size(); i++) {
                        if (alllist.get(i).getKeywordstr().equals(keywordstr)) {
                            alllist.remove(i);//移除当前集合内容
                            i--;
                        }
                    }
                }

                // Everything left is saved back with flag true; if the store was empty, an empty
                // list replaces it.
                PersonalAutoentity personalAutoentity = new PersonalAutoentity(true, alllist);
                String json = new Gson().toJson(personalAutoentity);
                SharedUtil.putString("groupkeywordlist", json);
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
