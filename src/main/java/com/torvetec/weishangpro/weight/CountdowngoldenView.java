package com.torvetec.weishangpro.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The same countdown drawn in gold, for the member center's dialogs.
 */
public class CountdowngoldenView extends CountdownView {

    public CountdowngoldenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.parseColor("#F1CD8D"));
    }
}
