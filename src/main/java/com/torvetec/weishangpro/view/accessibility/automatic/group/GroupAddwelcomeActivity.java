/*
 * Edits the single group welcome message stored under the shared key "groupwelcome". The saved
 * text is loaded into the field on open and written back on save, and both close buttons just
 * finish.
 */
package com.torvetec.weishangpro.view.accessibility.automatic.group;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvetec.weishangpro.R;
import com.weixin.tool.util.SharedUtil;

public class GroupAddwelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupaddwelcome);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EditText ediwelcome=findViewById(R.id.ediwelcome);
       String  greeting=SharedUtil.getString("groupwelcome");
        if (greeting!=null){
            ediwelcome.setText(greeting);
            // Moves the cursor past the loaded text so typing continues at the end.
            ediwelcome.setSelection(greeting.length());
        }
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView save=findViewById(R.id.save);
        save.setSelected(true);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores whatever is in the field with no check, an empty string included; the
                // next open reads this value back.
                SharedUtil.putString("groupwelcome",ediwelcome.getText().toString());
                finish();
            }
        });

    }
}
