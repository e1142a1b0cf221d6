package com.torvetec.weishangpro.view.sonview.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvetec.weishangpro.R;

/**
 * Contact page: the title from the "title" extra ("联系客服" when opened without one) and how to
 * reach the service staff.
 */
public class ContactmeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactme);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.titletext)).setText(title == null ? "联系客服" : title);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
