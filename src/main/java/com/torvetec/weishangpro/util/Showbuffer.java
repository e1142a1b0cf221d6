/*
 * Wraps one Dialog holding an indeterminate ProgressBar. Both show methods build a fresh dialog
 * through show and return this, so the caller keeps the returned object and later calls
 * closedialog on it.
 */
package com.torvetec.weishangpro.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.ProgressBar;

import com.torvetec.weishangpro.R;

/**
 * Loading dialog: showdialog and showdialoggolden (gold spinner, for the member center) show it
 * and return this, closedialog closes it.
 */
public class Showbuffer {

    /**
     * Only the latest dialog is held, so showing twice on one instance replaces the reference and
     * closedialog can dismiss only the second.
     */
    private Dialog dialog;

    public Showbuffer showdialog(Context context) {
        return show(context, new ProgressBar(context));
    }

    public Showbuffer showdialoggolden(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#F1CD8D")));
        return show(context, progressBar);
    }

    private Showbuffer show(Context context, ProgressBar progressBar) {
        dialog = new Dialog(context, R.style.TransparentDialog);
        dialog.setContentView(progressBar);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return this;
    }

    public void closedialog() {
        // Does nothing if no dialog was shown or it is already gone, so a second call has no
        // effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
