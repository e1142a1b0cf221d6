/*
 * Lets the user create or edit one group auto-reply rule made of typed keywords, plus reply text,
 * an image, or both. All rules are kept as one Gson JSON string under the shared key
 * "groupkeywordlist". onCreate finds the rule whose stored keyword string equals the "keyword"
 * extra and fills the form from it. Keywords are collected in listkey through a small input dialog
 * and shown by KeywordAdapter, and the image path comes back through onActivityResult. Save
 * reloads the rule set, removes the rule being edited, blocks keywords another rule already has,
 * appends the new rule and writes everything back.
 */
package com.torvetec.weishangpro.view.accessibility.automatic.group;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import java.util.List;

public class GroupAddkeywordActivity extends AppCompatActivity {
    private KeywordAdapter myAdapter;
    private RecyclerView recyclerView;
    /**
     * Bracketed keyword string of the rule being edited, from the "keyword" extra. It is null when
     * adding a new rule, and then no stored rule is removed on save.
     */
    private String keywordstr;
    /**
     * Keywords now in the form, shared with the adapter by passing this list to setDatas after
     * each change. onCreate swaps it for a modifiable copy when it prefills.
     */
    private List<String> listkey = new ArrayList<>();
    private EditText edireply;
    private ImageView delete;
    /**
     * Path of the chosen image, or null when there is none. Null is also what allows a tap on
     * addimage to open the picker.
     */
    private String photoPaths;
    private ImageView addimage;
    private PersonalAutoentity.InfoBean infoBean;
    /**
     * Kept as a field so the dialog's own cancel and confirm listeners can dismiss it. It is
     * assigned before show, so it is set by the time either button can be tapped.
     */
    private AlertDialog alertDialog;

    /**
     * Shared key the rules are kept under; AddkeywordActivity names its own.
     */
    protected String key() {
        return "groupkeywordlist";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addkeyword);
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
        String groupkeywordlist = SharedUtil.getString(key());
        // Matching is an exact compare of the whole stored string, and later matches overwrite
        // earlier ones. For example, an extra of "[hi, price]" only finds a rule saved with
        // exactly that text.
        if (groupkeywordlist != null) {
            PersonalAutoentity personalAutoentity2 = new Gson().fromJson(groupkeywordlist, PersonalAutoentity.class);
            for (int i = 0; i < personalAutoentity2.getInfo().size(); i++) {
                if (personalAutoentity2.getInfo().get(i).getKeywordstr().equals(keywordstr)) {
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
                // Removes the first list entry equal to the tapped keyword, so if the same keyword
                // was added twice, one copy stays.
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
                // Resetting the path drops the image from the next save and lets addimage open the
                // picker again.
                photoPaths = null;
                delete.setVisibility(View.GONE);
                Glide.with(GroupAddkeywordActivity.this).load(R.drawable.icon_commodity).into(addimage);
            }
        });


        addimage = findViewById(R.id.addimage);
        addimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an image already chosen, taps are ignored until delete clears it.
                if (photoPaths == null)
                    callGallery();
            }
        });
        if (infoBean != null) {
            // getlist hands back an ArrayList, so the confirm dialog and delete handler can still
            // add to and remove from listkey after prefill.
            listkey = getlist(infoBean.getKeywordstr());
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
                // toString gives "[a, b]", the form getlist and iskeyequals split on ", ". A
                // keyword that itself contains ", " would come back as two keywords.
                String keystr = listkey.toString();
                String keyreplystr = edireply.getText().toString();
                // Saving requires at least one keyword and either reply text or an image.
                if (listkey.size() != 0) {
                    if (TextUtils.isEmpty(keyreplystr) && TextUtils.isEmpty(photoPaths)) {
                        Toast.makeText(GroupAddkeywordActivity.this, "请编辑回复信息或图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PersonalAutoentity.InfoBean infoBean = new PersonalAutoentity.InfoBean(keystr, keyreplystr, photoPaths);
                    List<PersonalAutoentity.InfoBean> listright = new ArrayList<>();
                    String json1 = SharedUtil.getString(key());
                    if (json1 != null) {
                        PersonalAutoentity personalAutoentity2 = new Gson().fromJson(json1, PersonalAutoentity.class);
                        listright = personalAutoentity2.getInfo();
                        // When editing, the rule's previous copy is removed first, so its own
                        // keywords are not counted as duplicates and the save replaces it rather
                        // than adding a second copy.
                        if (keywordstr != null) {
                            for (int i = 0; i < listright.size(); i++) {
                                if (listright.get(i).getKeywordstr().equals(keywordstr)) {
                                    listright.remove(listright.get(i));
                                    i--;
                                }

                            }
                        }

                        // Each form keyword is checked against every other saved rule. The first
                        // hit shows a toast and returns before anything is written.
                        for (String s : listkey) {
                            for (PersonalAutoentity.InfoBean infoBean1 : listright) {
                                if (iskeyequals(infoBean1.getKeywordstr(), s)) {
                                    Toast.makeText(GroupAddkeywordActivity.this, "关键词不能重复", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                    // If nothing was saved before, listright is the fresh empty list, so the first
                    // rule goes in with no duplicate check.
                    listright.add(infoBean);
                    // The complete rule set is serialized and stored under "groupkeywordlist", the
                    // key onCreate reads on the next open.
                    PersonalAutoentity personalAutoentity = new PersonalAutoentity(true, listright);
                    String json = new Gson().toJson(personalAutoentity);
                    SharedUtil.putString(key(), json);
                    Log.d("print", getClass().getSimpleName() + ">>>>--------数据----->" + json);
                    finish();
                } else {
                    Toast.makeText(GroupAddkeywordActivity.this, "请编辑关键字", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * Parses the toString form back into a mutable list: brackets and line breaks are removed and
     * the text is split on ", ". For example, "[hi, price]" becomes ["hi", "price"]. The copy into
     * an ArrayList matters because Arrays.asList cannot grow or shrink.
     */
    public static List<String> getlist(String keywordstr) {
        return new ArrayList<>(Arrays.asList(keywordstr.replace("[", "").replace("]", "").
                replaceAll("\r\n|\r|\n", "").split(", ")));
    }

    /**
     * True when key equals one entry of the stored bracketed string, using the same parsing as
     * getlist. For example, "[hi, price]" with "price" gives true, but "pri" gives false, because
     * entries must match whole and in the same case.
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
     * Shows a dialog with one text field. Confirm appends non-empty text to listkey and closes,
     * and cancel just closes.
     */
    public void showdiog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_addkeyword, null);

        EditText edikeyword = view.findViewById(R.id.edikeyword);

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
                // Empty input keeps the dialog open with a toast. Non-empty text is added as
                // typed, without trimming or a check against keywords already listed.
                if (!TextUtils.isEmpty(keyword)) {
                    listkey.add(keyword);
                    myAdapter.setDatas(listkey);
                    alertDialog.dismiss();

                } else {
                    Toast.makeText(GroupAddkeywordActivity.this, "请编辑关键词", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        alertDialog.show();
     }

    /**
     * Console demo of the round trip getlist relies on. It prints "[你好, 你好MA, 你好AA]", then each
     * item on its own line.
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
     * Opens the Matisse picker limited to one JPEG, PNG or GIF, with camera capture through the
     * app's ".provider" authority. The result arrives in onActivityResult as request code 1.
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
        // Ignores cancelled picks and other request codes, so the current image stays.
        if (resultCode == RESULT_OK && data != null && requestCode == 1) {
            // Only one item can be selected, so index 0 is the pick. Its URI is turned into a file
            // path that the rule stores and Glide loads.
            List<Uri> result = Matisse.obtainResult(data);

            Log.d("printm", getClass().getSimpleName() + ">>>>------------->" + result.get(0));
            //获取图片真实路径
            photoPaths = SDCardUtil.getphonepath(this, result.get(0));
            delete.setVisibility(View.VISIBLE);

            Glide.with(this).load(photoPaths).into(addimage);


        }

    }
}
