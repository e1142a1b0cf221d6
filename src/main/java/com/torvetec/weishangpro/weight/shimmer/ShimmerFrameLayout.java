package com.torvetec.weishangpro.weight.shimmer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's shimmer container: the shimmer library's layout as it is.
 */
public class ShimmerFrameLayout extends com.facebook.shimmer.ShimmerFrameLayout {

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
