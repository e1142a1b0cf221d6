/*
 * The form trims the text, refuses it if empty, and sends it on each tap with the stored userID
 * and the device's brand and model. A -2 answer opens LoginActivity and leaves this form open with
 * its text, so the user can submit again after signing in. Any other code counts as success: the
 * user is thanked and the form closes. A network error only shows a toast and keeps the text.
 */
package com.torvetec.weishangpro.view.sonview.my;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.api.ApiRetrofit;
import com.torvetec.weishangpro.entity.Codeentity;
import com.torvetec.weishangpro.view.sonview.my.login.LoginActivity;
import com.weixin.tool.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Feedback form. The text goes to the server through the same report call the home tiles use
 * (addAPPBehavior, screen "意见反馈"), which the server keeps for the signed-in user.
 */
public class FeedbackActivity extends AppCompatActivity {

    private EditText feedbacktext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.titletext)).setText("意见反馈");
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        feedbacktext = findViewById(R.id.feedbacktext);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text made only of spaces counts as empty, so it is refused with a toast and
                // nothing is sent.
                if (TextUtils.isEmpty(feedbacktext.getText().toString().trim())) {
                    Toast.makeText(FeedbackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                submit(feedbacktext.getText().toString().trim());
            }
        });
    }

    private void submit(String text) {
        // Brand and model are joined with no separator into the single device argument.
        ApiRetrofit.getInstance().getApiService().addAPPBehavior(SharedUtil.getString("userID"), "意见反馈", text, Build.BRAND + Build.MODEL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(FeedbackActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        // -2: the stored login is no longer valid.
                        if (codeentity.getCode() == -2) {
                            startActivity(new Intent(FeedbackActivity.this, LoginActivity.class));
                        } else {
                            Toast.makeText(FeedbackActivity.this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
    }
}
