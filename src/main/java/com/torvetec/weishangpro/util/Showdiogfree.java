package com.torvetec.weishangpro.util;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torvetec.weishangpro.R;
import com.torvetec.weishangpro.view.accessibility.addfriend.WechaatAddContactsMainActivity;
import com.torvetec.weishangpro.view.accessibility.addfriend.WechatAddGroupChatFriendsActivity;
import com.torvetec.weishangpro.view.accessibility.groupsend.GroupassistantActivity;
import com.torvetec.weishangpro.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.torvetec.weishangpro.view.accessibility.wechatphonetutil.Permissionutil;
import com.torvetec.weishangpro.view.sonview.my.member.MemberCenterActivity;
import com.weixin.tool.util.Constant;
import com.weixin.tool.util.SharedUtil;

/**
 * The non-member gate. The callers read today's free count of their screen and only call start
 * while it is above 0; going on for free takes one off that count here, then the caller's
 * listener starts the run. The counts are refilled once a day by the start.
 */
public class Showdiogfree {
    private AlertDialog alert;

    public interface Isfreelistener {
        void onCancelfree();
    }

    /**
     * Shows the text and the count (for example "2/3"). "免费使用" uses one of today's free runs of
     * the calling screen and calls onCancelfree; "开通会员" opens the member center.
     */
    public void start(Activity activity, String text, String count, Class<?> cls, Isfreelistener isfreelistener) {
        String key = getkey(cls);
        showfree(activity, text, count, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                SharedUtil.putInt(key, SharedUtil.getInt(key) - 1);
                isfreelistener.onCancelfree();
            }
        });
    }

    /**
     * The free dialog of the home tile that clears unread messages (count under "clearmesss"):
     * going on for free uses one run and starts the same run a member starts from that tile.
     */
    public void showdiogfreefrequencys(Activity activity, String text, String count) {
        showfree(activity, text, count, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (Permissionutil.ispremission(activity)) {
                    SharedUtil.putInt("clearmesss", SharedUtil.getInt("clearmesss") - 1);
                    Constant.flagstart = 23;
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    if (launchIntent != null)
                        activity.startActivity(launchIntent);
                    activity.startService(new Intent(activity, FloatingButtonService.class));
                }
            }
        });
    }

    /**
     * Today's free runs are used up: "开通会员" opens the member center, "取消" only closes.
     */
    public void end(Activity activity) {
        View ivdialog = LayoutInflater.from(activity).inflate(R.layout.dialog_freeend, null);
        ivdialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        ivdialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                activity.startActivity(new Intent(activity, MemberCenterActivity.class));
            }
        });
        alert = new AlertDialog.Builder(activity, R.style.TransparentDialog).setView(ivdialog).create();
        alert.show();
    }

    private void showfree(Activity activity, String text, String count, View.OnClickListener onfree) {
        View ivdialog = LayoutInflater.from(activity).inflate(R.layout.dialog_free, null);
        TextView freetext = ivdialog.findViewById(R.id.freetext);
        TextView freenumber = ivdialog.findViewById(R.id.freenumber);
        freetext.setText(text);
        freenumber.setText("今日剩余免费次数：" + count);
        ivdialog.findViewById(R.id.cancel).setOnClickListener(onfree);
        ivdialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                activity.startActivity(new Intent(activity, MemberCenterActivity.class));
            }
        });
        alert = new AlertDialog.Builder(activity, R.style.TransparentDialog).setView(ivdialog).create();
        alert.show();
    }

    // Each screen's free count lives under its own key, as its caller reads it.
    private static String getkey(Class<?> cls) {
        if (cls == WechaatAddContactsMainActivity.class) {
            return "addsearchfriend";
        } else if (cls == WechatAddGroupChatFriendsActivity.class) {
            return "addgroupchatfriends";
        } else if (cls == GroupassistantActivity.class) {
            return "Groupassistant";
        }
        return cls.getSimpleName();
    }
}
