package com.torvetec.weishangpro.view.accessibility.wechatphonetutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Checks that the app may draw its floating button over other apps before a run starts.
 */
public class Permissionutil {

    /**
     * True when the overlay may be shown. Otherwise a toast asks for it, the system screen that
     * grants it opens for this package, and the answer is false.
     */
    public static boolean ispremission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            return true;
        }
        Toast.makeText(context, "请开启悬浮窗权限", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return false;
    }
}
