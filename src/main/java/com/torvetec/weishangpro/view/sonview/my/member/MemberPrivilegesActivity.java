/*
 * A static page that sets the layout, writes the fixed title into the shared title bar, and makes
 * the close icon finish the activity. Nothing is loaded or stored.
 */
package com.torvetec.weishangpro.view.sonview.my.member;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvetec.weishangpro.R;

/**
 * Lists what a membership gives.
 */
public class MemberPrivilegesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_privileges);
        ((TextView) findViewById(R.id.titletext)).setText("会员特权");
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
