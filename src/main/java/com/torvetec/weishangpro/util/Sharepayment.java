/*
 * Shows a list dialog of two pay methods built from the caller's prices and month count, and
 * routes each tap back through one of the three listener methods. The dialog itself takes no
 * payment step.
 */
package com.torvetec.weishangpro.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Pay-method chooser for a plan of the given months: WeChat Pay or Alipay, each with its price;
 * "取消" calls onCancel.
 */
public class Sharepayment {

    public interface OnClicklistener {
        void onClickwx();

        void onClickzfb();

        void onCancel();
    }

    public void showDialog(Context context, String alipayPrice, String wxPrice, int month, final OnClicklistener listener) {
        // The item order sets the index the click handler tests: 0 is WeChat Pay and 1 is Alipay.
        // The prices are shown as given, without formatting.
        String[] ways = {"微信支付 ￥" + wxPrice, "支付宝支付 ￥" + alipayPrice};
        new AlertDialog.Builder(context)
                .setTitle("开通" + month + "个月会员")
                .setItems(ways, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Any index other than 0 counts as Alipay; with the two items shown, that
                        // is only index 1.
                        if (i == 0) {
                            listener.onClickwx();
                        } else {
                            listener.onClickzfb();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
