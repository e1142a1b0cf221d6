/*
 * Lets the user import the device's contacts and tick names, handing both results to the calling
 * screen through SharedUtil string keys instead of an activity result. Tapping the import label
 * checks READ_CONTACTS through EasyPermissions; when it is granted, loadcontactslist reads raw
 * contacts and their phone rows on a worker thread, then posts back to the main thread to hide the
 * progress bar, save the contacts as JSON under "addfriendcontactsnamelist" and show them. Every
 * tick or untick rewrites the ticked names as JSON under "addfriendnamelistsendmessage", which
 * WechaatAddContactsMainActivity reads in its onResume. onResume restores the saved contacts, so
 * an earlier import is shown again without querying.
 */
package com.torvetec.weishangpro.view.accessibility.addfriend;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.adapter.GroupnameContactsAdapter;
import com.torvetec.weishangpro.entity.Contact;
import com.torvetec.weishangpro.entity.Groupnameentity;
import com.torvetec.weishangpro.entity.Groupnamesentity;
import com.weixin.tool.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SelectaddFriendssNameActivity extends AppCompatActivity {

    /**
     * Permissions that must all be held before an import can run; only READ_CONTACTS is listed.
     */
    String[] mPermissionList = new String[]{
            Manifest.permission.READ_CONTACTS,
    };
    private RecyclerView recyclerView;
    private GroupnameContactsAdapter groupnameContactsAdapter;
    private Button checkselect;
    private TextView addcontactlist,allchoice;
    /**
     * Names currently ticked, with no duplicates; the item listener edits it and writes it to
     * shared storage after every change.
     */
    private List<String> list = new ArrayList<>();

    private ProgressBar bufferid;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * loading thread run where views and the adapter may be touched.
     */
    Handler handler = new Handler();
    List<Contact> nameslist = new ArrayList<>();
    /**
     * Contacts built by the latest import; cleared at the start of each load.
     */
    private List<Contact> datas = new ArrayList<>();


    private ContentResolver contentResolver;
    private Uri uri_phone;
    private Uri uri_add;

    {
        // The instance initializer runs before onCreate, so both content URIs are set before any
        // query: one for phone data rows, one for raw contact rows.
        uri_phone = Uri.parse("content://com.android.contacts/data/phones");//内容提供者联系人电话地址
        uri_add = Uri.parse("content://com.android.contacts/raw_contacts");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectadd_friendss_name);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bufferid=findViewById(R.id.bufferid);
        contentResolver = getContentResolver();
        addcontactlist=findViewById(R.id.addcontactlist);
        addcontactlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EasyPermissions.hasPermissions(SelectaddFriendssNameActivity.this, mPermissionList)) {
                    loadcontactslist();
                } else {
                    // Request code 1; this branch only asks for the permission, and the load
                    // itself runs only from the branch above.
                    EasyPermissions.requestPermissions(SelectaddFriendssNameActivity.this, "导入通讯录需要获取读写权限", 1, mPermissionList);
                }
            }
        });
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        groupnameContactsAdapter = new GroupnameContactsAdapter(this);
        recyclerView.setAdapter(groupnameContactsAdapter);
        groupnameContactsAdapter.setOnItemClickListener(new GroupnameContactsAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String name, boolean isselect) {
                // Keyed by display name, so two contacts with the same name share one entry:
                // ticking either adds it once, unticking either removes it.
                if (isselect) {
                    if (!list.contains(name)) {
                        list.add(name);
                    }
                } else {
                    if (list.contains(name)) {
                        list.remove(name);
                    }
                }
                // The whole list is written on every click so storage always matches the ticks;
                // for example tick A, tick B, untick A leaves ["B"] stored.
                Groupnameentity groupnameentity = new Groupnameentity();
                groupnameentity.setList(list);
                SharedUtil.putString("addfriendnamelistsendmessage", new Gson().toJson(groupnameentity));
                Log.d("print", this.getClass().getSimpleName() + ">>>>-------xx------>" + list.size());
            }
        });
        allchoice=findViewById(R.id.allchoice);
        allchoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(allchoice.getText().toString().contains("全选")){
                    allchoice.setText("取消");
                    list = groupnameContactsAdapter.selectall(true);
                    Toast.makeText(SelectaddFriendssNameActivity.this,"已经全部勾选",Toast.LENGTH_SHORT).show();
                }else{
                    allchoice.setText("全选");
                    list = groupnameContactsAdapter.selectall(false);
                    Toast.makeText(SelectaddFriendssNameActivity.this,"已经清空",Toast.LENGTH_SHORT).show();
                }
                Groupnameentity groupnameentity = new Groupnameentity();
                groupnameentity.setList(list);
                SharedUtil.putString("addfriendnamelistsendmessage", new Gson().toJson(groupnameentity));

            }
        });
        // Only closes the screen; the selection is already saved on each tick, so nothing more
        // needs writing here.
        checkselect=findViewById(R.id.checkselect);
        checkselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the progress bar, then queries contacts off the main thread and hands the result to
     * the adapter and storage on the main thread.
     */
    private void loadcontactslist(){
        bufferid.setVisibility(View.VISIBLE);
        // Cleared on the calling thread before the worker starts, so a repeated import replaces
        // rather than appends to the previous result.
        datas.clear();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // No projection, selection or sort; when the cursor is null or empty the empty
                // result is posted back, which hides the progress bar and empties the list.
                Cursor cursor_add = contentResolver.query(uri_add, null, null, null, null);
                if (cursor_add != null && cursor_add.getCount() > 0) {
                    while (cursor_add.moveToNext()) {
                        Contact contact = new Contact();
                        int id = cursor_add.getInt(cursor_add.getColumnIndex("_id"));//这后面还可以获取无数的东西,数据库有多少字段,这后面就可以取多少东西
                        String name = cursor_add.getString(cursor_add.getColumnIndex("display_name"));
                        contact.setId(id);
                        contact.setName(name);
                        Log.d("print", "----->" + "联系人：" + id + "   " + name);
                        // Phone rows are matched by raw_contact_id, passed as the id turned into a
                        // string.
                        Cursor cursor = contentResolver.query(uri_phone, null, "raw_contact_id = ?", new String[]{id + ""}, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            // One entry is added per phone row, each with the number of its own
                            // row; a contact with no phone row is not added.
                            while (cursor.moveToNext()) {
                                String number = cursor.getString(cursor.getColumnIndex("data1"));
                                // The number type is read only for the log line below.
                                int type = cursor.getInt(cursor.getColumnIndex("data2"));
                                contact.setPhone(number);
                                Log.d("print", "----->" + "电话：" + number + "   " + type);
                                datas.add(contact);
                                contact = new Contact();
                                contact.setId(id);
                                contact.setName(name);
                            }
                        }
                        cursor.close();
                    }
                }
                if (cursor_add != null) {
                    cursor_add.close();
                }
                // Views, adapter and storage are touched only inside this posted runnable,
                // back on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bufferid.setVisibility(View.GONE);
                        Groupnamesentity groupnamesentity = new Groupnamesentity();
                        groupnamesentity.setList(datas);
                        // Saved so onResume can refill the list later without another query.
                        SharedUtil.putString("addfriendcontactsnamelist", new Gson().toJson(groupnamesentity));
                        groupnameContactsAdapter.setDatas(datas);
                        Log.d("print", "----->" + "数据源：" + String.valueOf(datas));
                    }
                });
            }
        }.start();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The selection key is cleared first, so when no contacts are stored it stays null and the
        // main screen shows no selection.
        SharedUtil.putString("addfriendnamelistsendmessage", null);

        String s = SharedUtil.getString("addfriendcontactsnamelist");
        if (s != null) {
            // Parses the JSON written by the import; nameslist then replaces the adapter's data.
            Groupnamesentity groupnamesentity = new Gson().fromJson(s, Groupnamesentity.class);
            nameslist = groupnamesentity.getList();
            groupnameContactsAdapter.setDatas(nameslist);
            Groupnameentity groupnameentity = new Groupnameentity();
            // Writes back the names ticked earlier in this instance, so returning here keeps the
            // main screen's count in step with list.
            groupnameentity.setList(list);
            SharedUtil.putString("addfriendnamelistsendmessage", new Gson().toJson(groupnameentity));
        }
    }
}
