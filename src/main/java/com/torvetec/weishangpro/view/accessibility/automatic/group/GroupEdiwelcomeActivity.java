/*
 * Shows the group welcome text stored under "groupwelcome" and offers to delete it or to edit it.
 * onCreate loads the stored text into the view when there is one. The delete button opens a
 * confirmation dialog whose confirm handler clears the stored value and closes the screen. The
 * edit button opens GroupAddwelcomeActivity with no extras and closes this screen.
 */
package com.torvetec.weishangpro.view.accessibility.automatic.group;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torvetec.weishangpro.R;
import com.weixin.tool.util.SharedUtil;

public class GroupEdiwelcomeActivity extends AppCompatActivity {
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ediwelcome);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置回复礼言
        TextView ediwelcome = findViewById(R.id.ediwelcome);
        // A single plain string is stored here, not a JSON list; when it is null the view keeps
        // its layout text.
        String greeting = SharedUtil.getString("groupwelcome");
        if (greeting != null) {
            ediwelcome.setText(greeting);
        }

        //删除当前信息
        TextView cancel = findViewById(R.id.cancel);
        // Selected state lets selector resources in the layout style this button.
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
                // No extras are sent, and finish keeps this screen out of the back stack.
                Intent intent = new Intent(GroupEdiwelcomeActivity.this, GroupAddwelcomeActivity.class);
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
                // alertDialog is assigned before show(), so it is set when this runs.
                alertDialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting stores null under "groupwelcome", which the null check in onCreate
                // treats as nothing to show.
                SharedUtil.putString("groupwelcome", null);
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
