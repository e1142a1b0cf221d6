package com.torvetec.weishangpro.view.accessibility.groupsend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvetec.weishangpro.R;

/**
 * Opened only by a home tile, and nothing says what it does: a plain screen with the common title
 * bar.
 */
public class WechatGroupSendFriendsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_titlebar);
        ((TextView) findViewById(R.id.titletext)).setText("群发微信好友");
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
