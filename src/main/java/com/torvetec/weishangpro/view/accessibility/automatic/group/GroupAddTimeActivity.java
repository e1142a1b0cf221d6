/*
 * Lets the user create or edit one scheduled group-reply rule made of HH:mm times picked in a time
 * dialog, plus reply text, an image, or both. Every rule lives in one Gson JSON string under the
 * shared key "grouptiemlist". onCreate looks up the rule whose stored keyword string equals the
 * "keyword" extra and fills the form from it. Times are held in listkey and shown by
 * KeywordAdapter, and the image path comes back through onActivityResult. Save reloads the full
 * rule set, drops the rule being edited, rejects any time another rule already uses, and writes
 * the set back.
 */
package com.torvetec.weishangpro.view.accessibility.automatic.group;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.adapter.KeywordAdapter;
import com.torvetec.weishangpro.comm.MyGlideEngine;
import com.torvetec.weishangpro.entity.PersonalAutoentity;
import com.torvetec.weishangpro.util.SDCardUtil;
import com.weixin.tool.util.SharedUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class GroupAddTimeActivity extends AppCompatActivity {
    private KeywordAdapter myAdapter;
    private RecyclerView recyclerView;
    /**
     * Stored keyword string of the rule being edited, taken from the "keyword" extra. It is null
     * for a new rule, and then save removes nothing.
     */
    private String keywordstr;
    /**
     * Times currently in the form. The adapter is handed this same list after every change, and
     * onCreate replaces it with a modifiable copy parsed from the stored rule.
     */
    private List<String> listkey = new ArrayList<>();
    private EditText edireply;
    private ImageView delete;
    /**
     * Local path of the chosen image. Null means there is no image, and it is also the condition
     * that lets a tap on addimage open the picker.
     */
    private String photoPaths;
    private ImageView addimage;
    /**
     * Stored rule matching keywordstr, or null when nothing matched. It is only read in onCreate,
     * to prefill the form.
     */
    private PersonalAutoentity.InfoBean infoBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupaddtime);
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
        String grouptiemlist = SharedUtil.getString("grouptiemlist");
            // The loop keeps overwriting infoBean, so if several rules share the same keyword
            // string the last one wins. The match is an exact string compare, so the extra must be
            // in the bracketed form save writes, e.g. "[09:05, 18:30]".
            if (grouptiemlist!=null){
                PersonalAutoentity personalAutoentity2 = new Gson().fromJson(grouptiemlist, PersonalAutoentity.class);
                for (int i=0;i<personalAutoentity2.getInfo().size();i++){
                    if (personalAutoentity2.getInfo().get(i).getKeywordstr().equals(keywordstr)){
                        infoBean = personalAutoentity2.getInfo().get(i);
                    }
                }
            }
        recyclerView = findViewById(R.id.rv);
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

            @Override
            public void deleteposition(int position, String keyword) {
                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + keyword);
                // List.remove(Object) drops only the first entry equal to the tapped text, so of
                // two identical times only one disappears.
                listkey.remove(keyword);
                myAdapter.setDatas(listkey);
            }

            @Override
            public void addonClick() {
                showdiog();
            }


        });
        edireply = findViewById(R.id.edireply);
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the path removes the image from what save will store. It also
                // re-enables the picker, because addimage only opens it while photoPaths is null.
                photoPaths = null;
                delete.setVisibility(View.GONE);
                Glide.with(GroupAddTimeActivity.this).load(R.drawable.icon_commodity).into(addimage);
            }
        });



        addimage = findViewById(R.id.addimage);
        addimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While an image is set, taps here do nothing; the user must clear it with delete
                // first.
                if (photoPaths == null)
                    callGallery();
            }
        });
        // Prefill runs after every view is bound. getlist returns a modifiable list, so later add
        // and remove calls on listkey keep working.
        if (infoBean!=null){
            listkey=getlist(infoBean.getKeywordstr());
            myAdapter.setDatas(listkey);
            edireply.setText(infoBean.getReplystr());
            photoPaths = infoBean.getPicturepath();
            if (!TextUtils.isEmpty(photoPaths)) {
                delete.setVisibility(View.VISIBLE);
                Glide.with(this).load(infoBean.getPicturepath()).into(addimage);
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
                // List.toString produces the bracketed form that getlist and iskeyequals parse
                // back; ["09:05", "18:30"] becomes "[09:05, 18:30]".
                String keystr = listkey.toString();
                String keyreplystr = edireply.getText().toString();
                // A rule needs at least one time and also reply text or an image. An empty time
                // list goes straight to the else-branch toast.
                if (listkey.size()!=0){
                    if (TextUtils.isEmpty(keyreplystr)&&TextUtils.isEmpty(photoPaths)){
                        Toast.makeText(GroupAddTimeActivity.this,"请编辑回复信息或图片",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PersonalAutoentity.InfoBean infoBean = new PersonalAutoentity.InfoBean(keystr, keyreplystr, photoPaths);
                    List<PersonalAutoentity.InfoBean> listright = new ArrayList<>();
                    String json1 = SharedUtil.getString("grouptiemlist");
                    if (json1 != null){
                        PersonalAutoentity personalAutoentity2 = new Gson().fromJson(json1, PersonalAutoentity.class);
                        listright=personalAutoentity2.getInfo();
                        // When editing, the old copy of this rule is dropped first. This stops its
                        // own times from tripping the duplicate check below, and the new copy
                        // replaces it rather than being added alongside it.
                        if (keywordstr!=null){
                            for (int i = 0; i < listright.size(); i++) {
                                if (listright.get(i).getKeywordstr().equals(keywordstr)){
                                    listright.remove(listright.get(i));
                                    i--;
                                }

                            }
                        }

                        // Any form time that already appears in another saved rule stops the save
                        // with a toast, and nothing is written.
                        for (String s : listkey) {
                            for (PersonalAutoentity.InfoBean infoBean1 : listright) {
                                if (iskeyequals(infoBean1.getKeywordstr(),s)){
                                    Toast.makeText(GroupAddTimeActivity.this,"关键词不能重复",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                    // With no saved data, listright is still the empty list created above, so the
                    // first rule is saved without any duplicate check.
                    listright.add(infoBean);
                    // The whole rule set is rewritten on each save under "grouptiemlist", the same
                    // key onCreate reads.
                    PersonalAutoentity personalAutoentity = new PersonalAutoentity(true, listright);
                    String json = new Gson().toJson(personalAutoentity);
                    SharedUtil.putString("grouptiemlist", json);
                    Log.d("print", getClass().getSimpleName() + ">>>>--------数据----->" + json);
                    finish();
                }
                else {
                    Toast.makeText(GroupAddTimeActivity.this,"请编辑关键字",Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * Turns the bracketed toString form back into a list by stripping the brackets and line breaks
     * and splitting on ", ". For example, "[09:05, 18:30]" gives ["09:05", "18:30"]. The result is
     * copied into an ArrayList because Arrays.asList is fixed-size, and listkey is later added to
     * and removed from.
     */
    public static List<String> getlist(String keywordstr) {
        return new ArrayList<>(Arrays.asList(keywordstr.replace("[", "").replace("]", "").
                replaceAll("\r\n|\r|\n", "").split(", ")));
    }

    /**
     * Reports whether key is one entry of a stored bracketed string, using the same parsing as
     * getlist. The match is exact and case-sensitive, so "[09:05, 18:30]" with "18:30" gives true,
     * but with "18:3" gives false.
     */
    public static boolean iskeyequals(String keywordstr, String key) {
        List<String> keys = Arrays.asList(keywordstr.replace("[", "").replace("]", "").
                replaceAll("\r\n|\r|\n", "").split(", "));
        for (String s : keys) {
            if (s.equals(key)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Opens a 24-hour time picker seeded with the current hour and minute. Each confirmed time is
     * appended to listkey, with no check against times already in the list.
     */
    public void showdiog() {
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog.OnTimeSetListener listener=new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + hourOfDay+"  "+minute);
                // Zero-pads both parts so every time reads HH:mm; for example, hour 9 and minute 5
                // become "09:05". This keeps the text uniform for the exact string matching in
                // iskeyequals.
                String stringTime = (hourOfDay<10?"0"+hourOfDay:hourOfDay+"")+":"+(minute<10?"0"+minute:minute+"");
                listkey.add(stringTime);
                myAdapter.setDatas(listkey);
            }
        };

        new TimePickerDialog(this,0,listener,calendar.get(Calendar.HOUR_OF_DAY) ,calendar.get(Calendar.MINUTE),true).show();
     }

    /**
     * Stand-alone run of the toString-and-split round trip used by getlist. It prints "[你好, 你好MA,
     * 你好AA]", then each of the three items on its own line.
     */
    public static void main(String[] args) {

        List<String> objects = new ArrayList<>();
        objects.add("你好");
        objects.add("你好MA");
        objects.add("你好AA");
        System.out.println(objects.toString());


        List<String> listkey = Arrays.asList(objects.toString().replace("[", "").replace("]", "").
                replaceAll("\r\n|\r|\n", "").split(", "));

        for (String s : listkey) {
            System.out.println(s);
        }
    }

    /**
     * Launches the Matisse picker for a single JPEG, PNG or GIF, with camera capture through the
     * app's ".provider" authority. The pick comes back to onActivityResult under request code 1.
     */
    private void callGallery() {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))//图片类型
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())
                .captureStrategy(new CaptureStrategy(true, getApplicationContext().getPackageName() + ".provider"))
                .forResult(1);
    }

    //获取图片路径
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is used; cancelling leaves the current image
        // as it was.
        if (resultCode == RESULT_OK && data != null && requestCode == 1) {
            // maxSelectable(1) makes the first URI the only one. It is converted to a file path so
            // it can be stored in the rule and loaded by Glide later.
            List<Uri> result = Matisse.obtainResult(data);

            Log.d("printm", getClass().getSimpleName() + ">>>>------------->" + result.get(0));
            //获取图片真实路径
            photoPaths = SDCardUtil.getphonepath(this, result.get(0));
            delete.setVisibility(View.VISIBLE);

            Glide.with(this).load(photoPaths).into(addimage);


        }

    }
}
