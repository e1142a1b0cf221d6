/*
 * Creates or edits one rule that links keywords to a group name. All rules are kept as one Gson
 * JSON string under the shared key "keywordgotogrouplist". onCreate fills the form from the rule
 * whose stored keyword string equals the "keyword" extra. Keywords are collected through the same
 * small input dialog as GroupAddkeywordActivity and shown by KeywordAdapter. Save reloads the rule
 * set, removes the rule being edited, blocks keywords another rule already has, appends the new
 * rule and writes everything back.
 */
package com.torvetec.weishangpro.view.accessibility.automatic.personal;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.adapter.KeywordAdapter;
import com.torvetec.weishangpro.entity.PersonalAutogotogroupentity;
import com.torvetec.weishangpro.view.accessibility.automatic.group.GroupAddkeywordActivity;
import com.weixin.tool.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

public class AddkeywordGroupnameActivity extends AppCompatActivity {
    private KeywordAdapter myAdapter;
    /**
     * Keyword string of the rule being edited, from the "keyword" extra; null for a new rule.
     */
    private String keywordstr;
    /**
     * The keywords on screen. The adapter is given this list after every change, and save stores
     * its toString, such as "[a, b]".
     */
    private List<String> listkey = new ArrayList<>();
    private EditText edigroupname;
    /**
     * Holds the keyword dialog shown last, so its buttons can dismiss it.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addkeywordgroupname);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Null when opened from the add button on PersonalAutoActivity, which starts this screen
        // without extras.
        keywordstr = getIntent().getStringExtra("keyword");
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        myAdapter = new KeywordAdapter(this);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new KeywordAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
            }

            @Override
            public void onLongClick(View v, int position) {
            }

            // List remove takes out only the first equal string, so if a keyword was entered
            // twice, one tap removes one copy; the adapter is then given the list again.
            @Override
            public void deleteposition(int position, String keyword) {
                listkey.remove(keyword);
                myAdapter.setDatas(listkey);
            }

            @Override
            public void addonClick() {
                showdiog();
            }
        });
        edigroupname = findViewById(R.id.edigroupname);
        String keywordgotogrouplist = SharedUtil.getString("keywordgotogrouplist");
        // With no keyword extra the form stays empty, and save treats the rule as new.
        if (keywordgotogrouplist != null && keywordstr != null) {
            PersonalAutogotogroupentity entity = new Gson().fromJson(keywordgotogrouplist, PersonalAutogotogroupentity.class);
            for (PersonalAutogotogroupentity.InfoBean infoBean : entity.getInfo()) {
                // Matches the whole stored string, so "[a, b]" finds only a rule saved in exactly
                // that form. The list from GroupAddkeywordActivity.getlist then replaces listkey,
                // so later adds and deletes change that list.
                if (infoBean.getKeywordstr().equals(keywordstr)) {
                    listkey = GroupAddkeywordActivity.getlist(infoBean.getKeywordstr());
                    myAdapter.setDatas(listkey);
                    edigroupname.setText(infoBean.getGroupname());
                }
            }
        }
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView save = findViewById(R.id.save);
        save.setSelected(true);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupname = edigroupname.getText().toString();
                // A rule needs at least one keyword and a group name.
                if (listkey.size() == 0) {
                    Toast.makeText(AddkeywordGroupnameActivity.this, "请编辑关键字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(groupname)) {
                    Toast.makeText(AddkeywordGroupnameActivity.this, "请编辑群名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Starts empty, so when nothing is stored yet the new rule becomes the only one
                // and no duplicate check runs.
                List<PersonalAutogotogroupentity.InfoBean> listright = new ArrayList<>();
                String json1 = SharedUtil.getString("keywordgotogrouplist");
                if (json1 != null) {
                    // Reads the stored set again instead of using the copy read in onCreate, so
                    // any change written under the key after onCreate is kept.
                    listright = new Gson().fromJson(json1, PersonalAutogotogroupentity.class).getInfo();
                    // The rule's previous copy goes first, so its own keywords are no duplicates
                    // and the save replaces it.
                    for (int i = listright.size() - 1; i >= 0; i--) {
                        // Walking backward keeps the indexes still to be visited valid after a
                        // remove. A null keywordstr (a new rule) equals no stored string, so
                        // nothing is removed.
                        if (listright.get(i).getKeywordstr().equals(keywordstr)) {
                            listright.remove(i);
                        }
                    }
                    // Each keyword on screen is tested against every remaining rule with
                    // iskeyequals. The first hit shows a toast and returns before anything is
                    // written, so storage stays unchanged.
                    for (String s : listkey) {
                        for (PersonalAutogotogroupentity.InfoBean infoBean : listright) {
                            if (GroupAddkeywordActivity.iskeyequals(infoBean.getKeywordstr(), s)) {
                                Toast.makeText(AddkeywordGroupnameActivity.this, "关键词不能重复", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }
                // listkey.toString gives the bracketed, comma-separated form; for example the
                // keywords a and b become "[a, b]", the string onCreate and the home list later
                // match and display.
                listright.add(new PersonalAutogotogroupentity.InfoBean(listkey.toString(), groupname));
                // The true flag and the list are wrapped in one entity, and the whole set
                // overwrites the key, so an edited rule ends up last in the list.
                String json = new Gson().toJson(new PersonalAutogotogroupentity(true, listright));
                SharedUtil.putString("keywordgotogrouplist", json);
                Log.d("print", getClass().getSimpleName() + ">>>>--------数据----->" + json);
                // When this screen was started from PersonalAutoActivity, that screen's onResume
                // then rebuilds its list and shows the saved rule.
                finish();
            }
        });
    }

    /**
     * Dialog with one text field; confirm adds non-empty text to the keywords and closes.
     */
    public void showdiog() {
        // A new dialog is built on every add tap and replaces alertDialog, which both of its
        // buttons dismiss.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_addkeyword, null);
        final EditText edikeyword = view.findViewById(R.id.edikeyword);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyword = edikeyword.getText().toString();
                // Empty text keeps the dialog open and shows a toast. Any other text is added
                // exactly as typed, without trimming.
                if (!TextUtils.isEmpty(keyword)) {
                    listkey.add(keyword);
                    myAdapter.setDatas(listkey);
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(AddkeywordGroupnameActivity.this, "请编辑关键词", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        alertDialog.show();
    }
}
