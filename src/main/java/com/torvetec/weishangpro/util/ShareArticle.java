/*
 * Builds and shows a two-button alert dialog in one call and keeps no reference to it, so the
 * caller can't close it later. Only the cancel button reports back to the caller; sharing goes
 * straight to the system chooser and the caller is not told.
 */
package com.torvetec.weishangpro.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Share dialog: shows the link; "分享" hands it to the system share sheet, "取消" calls onCancel.
 */
public class ShareArticle {

    public interface Isshowlistener {
        void onCancel();
    }

    public void showDialog(final Context context, final String url, final Isshowlistener listener) {
        new AlertDialog.Builder(context)
                .setTitle("分享给好友")
                .setMessage(url)
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, url);
                        // Wrapping the ACTION_SEND text intent in createChooser makes the system
                        // ask for the target app every time instead of using a default.
                        context.startActivity(Intent.createChooser(intent, "分享到"));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The listener is called without a null check, so callers must pass one.
                        listener.onCancel();
                    }
                })
                .show();
    }
}
