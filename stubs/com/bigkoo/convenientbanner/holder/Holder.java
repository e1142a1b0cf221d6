/*
 * Stand-in for the banner library's page holder (no registry here serves that library): makes one
 * page's view and fills it for its data item. Own code, called members only.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
