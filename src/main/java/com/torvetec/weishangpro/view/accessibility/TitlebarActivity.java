package com.torvetec.weishangpro.view.accessibility;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvetec.weishangpro.R;

/**
 * The screens that only a home tile opens, and that nothing says more of: a plain screen with the
 * common title bar (close button, the tile's title).
 */
public abstract class TitlebarActivity extends AppCompatActivity {

    private final String title;

    protected TitlebarActivity(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_titlebar);
        ((TextView) findViewById(R.id.titletext)).setText(title);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
