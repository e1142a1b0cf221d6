/*
 * Lets the user choose which detected WeChat friends an action applies to, either one at a time in
 * a two-column grid or in blocks of 50 through six checkboxes. Names come from the JSON stored
 * under "addmaillist". The chosen names live in `list`, and after every change `list` is written
 * back as Groupnameentity JSON under "nofriendnamelistsendmessage". WechatAddNotesActivity and
 * WechatAddTagsActivity read that key in their onResume. onResume clears the key, reloads the
 * adapter, and then rewrites the current selection. Closing and confirming both just finish,
 * because the selection is already stored.
 */
package com.torvetec.weishangpro.view.accessibility.automatic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.adapter.GroupnameAdapter;
import com.torvetec.weishangpro.entity.Groupnameentity;
import com.weixin.tool.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//联系人选择的名单
public class SelectFriendsNameActivity extends AppCompatActivity {
    /**
     * Each box covers a fixed index range of the adapter data: [0,50), [50,100), … [250,300).
     * Names at index 300 or beyond can only be picked one by one.
     */
    private CheckBox checknumber1, checknumber2, checknumber3, checknumber4, checknumber5, checknumber6;
    private TextView allchoice;
    private Button checkselect;
    private RecyclerView recyclerView;
    private GroupnameAdapter groupnameAdapter;
    private String page, settext;

    /**
     * Current selection in picking order. The contains checks before every add keep it free of
     * duplicates. It is the only list that gets persisted.
     */
    private List<String> list = new ArrayList<>();
    List<String> nameslist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friends_name);
        Window window = getWindow();
        // On API 21+ the layout is drawn behind a transparent status bar. On API 19–20 the status
        // bar is only made translucent.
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
        recyclerView = findViewById(R.id.rv);
        // Two columns filled vertically, with items of different heights staggered.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        groupnameAdapter = new GroupnameAdapter(this);
        recyclerView.setAdapter(groupnameAdapter);
        groupnameAdapter.setOnItemClickListener(new GroupnameAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String name, boolean isSelected) {
                // The adapter passes the item's new state. Adding is skipped if the name is
                // already present, and removing is skipped if it is absent, so repeated clicks
                // cannot corrupt `list`.
                if (isSelected) {
                    if (!list.contains(name)) {
                        list.add(name);

                    }
                } else {
                    if (list.contains(name)) {
                        list.remove(name);

                    }
                }

                // The whole selection is rewritten on each click, so the stored key always mirrors
                // `list`. For example, picking "A" and then "B" stores a list of [A, B].
                Groupnameentity groupnameentity = new Groupnameentity();
                groupnameentity.setList(list);
                SharedUtil.putString("nofriendnamelistsendmessage", new Gson().toJson(groupnameentity));
                Log.d("print", this.getClass().getSimpleName() + ">>>>-------xx------>" + list.size());
            }
        });
        // Each checkbox hands its own index range to checknumber. The box is passed in so
        // checknumber can untick it when its range holds no names.
        checknumber1 = findViewById(R.id.checknumber1);
        checknumber1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checknumber(checknumber1, b, 0, 50);
            }
        });
        checknumber2 = findViewById(R.id.checknumber2);
        checknumber2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checknumber(checknumber2, b, 50, 100);
            }
        });
        checknumber3 = findViewById(R.id.checknumber3);
        checknumber3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checknumber(checknumber3, b, 100, 150);
            }
        });
        checknumber4 = findViewById(R.id.checknumber4);
        checknumber4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checknumber(checknumber4, b, 150, 200);
            }
        });
        checknumber5 = findViewById(R.id.checknumber5);
        checknumber5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checknumber(checknumber5, b, 200, 250);
            }
        });
        checknumber6 = findViewById(R.id.checknumber6);
        checknumber6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checknumber(checknumber6, b, 250, 300);
            }
        });

        allchoice = findViewById(R.id.allchoice);
        allchoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text chooses the mode. Text containing 全选 selects every block and
                // switches the label to 取消; any other text clears every block. setChecked only
                // fires the listener when the state actually changes, so checknumber runs just for
                // boxes that flip. Boxes whose range starts past the data size are unticked again
                // by checknumber.
                if (allchoice.getText().toString().contains("全选")) {
                    allchoice.setText("取消");
                    checknumber1.setChecked(true);
                    checknumber2.setChecked(true);
                    checknumber3.setChecked(true);
                    checknumber4.setChecked(true);
                    checknumber5.setChecked(true);
                    checknumber6.setChecked(true);
                    Toast.makeText(SelectFriendsNameActivity.this, "已经全部勾选", Toast.LENGTH_SHORT).show();

                } else {
                    // Unticking a block removes every name in its range from `list`, including
                    // names the user picked individually.
                    allchoice.setText("全选");
                    checknumber1.setChecked(false);
                    checknumber2.setChecked(false);
                    checknumber3.setChecked(false);
                    checknumber4.setChecked(false);
                    checknumber5.setChecked(false);
                    checknumber6.setChecked(false);
                    Toast.makeText(SelectFriendsNameActivity.this, "已经清空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // These extras are null when the caller does not supply them.
        Intent intent = getIntent();
        if (intent != null) {
            page = intent.getStringExtra("page");
            settext = intent.getStringExtra("settext");
        }
        checkselect = findViewById(R.id.checkselect);
        // Confirming only closes the screen, because every change has already been written to the
        // shared key.
        checkselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The key is cleared first. If "addmaillist" is missing, the key stays null, and the
        // calling screens then show no selection.
        SharedUtil.putString("nofriendnamelistsendmessage", null);

        String namelist = SharedUtil.getString("addmaillist");
        if (namelist != null) {
            nameslist.clear();

            // The stored list from "addmaillist" becomes the adapter data, and its size decides
            // which block checkboxes are visible.
            Groupnameentity groupnameentity = new Gson().fromJson(namelist, Groupnameentity.class);
            List<String> members = groupnameentity.getList();
            groupnameAdapter.setDatas(members);
            int sum = members.size();
            sethide(sum);
            // Re-stores the in-memory selection. That selection is empty on a freshly created
            // activity, so opening this screen starts from an empty stored selection.
            Groupnameentity groupnameentity2 = new Groupnameentity();
            groupnameentity2.setList(list);
            SharedUtil.putString("nofriendnamelistsendmessage", new Gson().toJson(groupnameentity2));

        }
    }


    // Each checkbox covers a block of 50 names; only show the blocks that contain names
    private void sethide(int sum) {
        // Example: with 120 names, boxes 1–3 are shown (120 > 100) and boxes 4–6 are hidden (120
        // is not > 150).
        checknumber1.setVisibility(sum > 0 ? View.VISIBLE : View.GONE);
        checknumber2.setVisibility(sum > 50 ? View.VISIBLE : View.GONE);
        checknumber3.setVisibility(sum > 100 ? View.VISIBLE : View.GONE);
        checknumber4.setVisibility(sum > 150 ? View.VISIBLE : View.GONE);
        checknumber5.setVisibility(sum > 200 ? View.VISIBLE : View.GONE);
        checknumber6.setVisibility(sum > 250 ? View.VISIBLE : View.GONE);

    }

    /**
     * Marks adapter items [start, end) as selected or not, and updates `list` to match. The
     * upper bound is clamped to the data size. Example: with 120 names, box 3 (100, 150) covers
     * indices 100–119. Box 4 (150, 200) fails the size check, so it is unticked and the method
     * returns false; the shown callers ignore the return value.
     */
    public boolean checknumber(CheckBox view, boolean checked, int start, int end) {
        List<String> lists = groupnameAdapter.getDatas();


        if (lists.size() > start) {
            if (lists.size() < end) {
                // The clamp keeps lists.get(i) inside bounds when the last block is only partly
                // filled.
                end = lists.size();
            }
            if (checked) {
                for (int i = start; i < end; i++) {
                    // The grid shows every name in range as selected. Names containing "不发(" are
                    // still left out of `list`, so they are never stored.
                    groupnameAdapter.mSelectMap.put(lists.get(i), true);
                    if (!list.contains(lists.get(i)) && !lists.get(i).contains("不发(")) {
                        list.add(lists.get(i));
                        Log.d("print", this.getClass().getSimpleName() + ">>>>-----add-------->" + lists.get(i));
                    }
                }
                // Redraws the whole grid so the new states in mSelectMap become visible.
                groupnameAdapter.notifyDataSetChanged();
            } else {
                for (int i = start; i < end; i++) {
                    // Deselecting removes each name in range from `list`, whatever way it was
                    // first added.
                    groupnameAdapter.mSelectMap.put(lists.get(i), false);
                    if (list.contains(lists.get(i))) {
                        list.remove(lists.get(i));
                    }
                }
                groupnameAdapter.notifyDataSetChanged();
            }
            // Persists the updated selection so the calling screen sees it on resume.
            Groupnameentity groupnameentity = new Groupnameentity();
            groupnameentity.setList(list);

            SharedUtil.putString("nofriendnamelistsendmessage", new Gson().toJson(groupnameentity));


        } else {
            // Unticking fires the listener again with checked = false, which re-enters here and
            // takes this branch once more. Setting an already-unticked box fires nothing, so the
            // recursion stops.
            view.setChecked(false);
            return false;
        }
        return true;
    }
}
