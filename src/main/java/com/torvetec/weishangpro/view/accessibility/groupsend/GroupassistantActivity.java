/*
 * Asks the user for a starting number, then launches the app with package "com.tencent.mm"
 * together with FloatingButtonService. The click handler checks, in order, for a stored "userID",
 * then for a permission via Permissionutil, then for valid input, then for membership. Settings
 * are handed on through the static fields Constant.flagstart and Constant.powder, not through the
 * intent. Non-members pass through Showdiogfree using the count stored under "Groupassistant".
 */
package com.torvetec.weishangpro.view.accessibility.groupsend;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.util.NumberUtil;
import com.torvetec.weishangpro.util.OnMultiClickListener;
import com.torvetec.weishangpro.util.Showdiogfree;
import com.torvetec.weishangpro.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.torvetec.weishangpro.view.accessibility.wechatphonetutil.Permissionutil;
import com.torvetec.weishangpro.view.sonview.my.login.LoginActivity;
import com.weixin.tool.util.Constant;
import com.weixin.tool.util.SharedUtil;

public class GroupassistantActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_groupassistant);
        Window window = getWindow();
        // From API 21 the window draws its own transparent status bar and lets the layout extend
        // behind it; API 19 and 20 fall back to the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        EditText fabulousnumber = findViewById(R.id.fabulousnumber);
        // The field is prefilled with "1", and the cursor index 1 equals that text's length, so
        // changing the default text needs a matching index.
        fabulousnumber.setText("1");
        fabulousnumber.setSelection(1);
        findViewById(R.id.gotoforward).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // With no stored "userID", the handler opens LoginActivity, shows a login prompt
                // and stops.
                if (SharedUtil.getString("userID") == null) {
                    Intent intent = new Intent(GroupassistantActivity.this, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(GroupassistantActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                // If Permissionutil.ispremission returns false, the handler does nothing further.
                if (Permissionutil.ispremission(GroupassistantActivity.this)) {

                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    // This is set before the input is validated, so it stays 34 even when the
                    // handler returns on bad input.
                    Constant.flagstart = 34;
                    if (!TextUtils.isEmpty(fabulousnumber.getText().toString())) {

                        // Values below 1, and text that is no int, reset powder to 1, show a toast
                        // and stop. For example, "0" is rejected, while "5" sets powder to 5.
                        if (NumberUtil.parseint(fabulousnumber.getText().toString()) < 1) {
                            Constant.powder = 1;
                            Toast.makeText(GroupassistantActivity.this, "选择勾选对象必须大于0", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Constant.powder=NumberUtil.parseint(fabulousnumber.getText().toString());

                        // Members skip the free-use check and launch straight away.
                        if (SharedUtil.getBoolean("ismember")) {
                            //正常操作
                            if (intent != null)
                                startActivity(intent);
                            startService(new Intent(GroupassistantActivity.this, FloatingButtonService.class));
                            return;
                        }
                        // A stored count of 0 shows Showdiogfree.end and blocks the launch.
                        if (SharedUtil.getInt("Groupassistant") == 0) {
                            new Showdiogfree().end(GroupassistantActivity.this);
                            return;
                        }
                        // Otherwise the count is shown as "n/1", and the app and service start
                        // only from the onCancelfree callback.
                        new Showdiogfree().start(GroupassistantActivity.this, "非会员每天可免费使用一次，开通会员即可无限制使用哦~", SharedUtil.getInt("Groupassistant") + "/1", GroupassistantActivity.class, new Showdiogfree.Isfreelistener() {
                            @Override
                            public void onCancelfree() {
                                if (intent != null)
                                    startActivity(intent);
                                startService(new Intent(GroupassistantActivity.this, FloatingButtonService.class));
                            }
                        });
                    } else {
                        // Empty input resets powder to 1 and shows a toast asking which friend to
                        // start from.
                        Constant.powder = 1;
                        Toast.makeText(GroupassistantActivity.this, "请选择从第几位好友开始", Toast.LENGTH_SHORT).show();

                    }

                }
            }

        });
    }
}
