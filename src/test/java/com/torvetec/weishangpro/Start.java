/*
 * Launches the main activity under Robolectric after the Hosts setup calls and checks that the
 * first fragment's view is shown. It prints the visible text of the whole window, then renders the
 * decor view to a 720 by 1280 PNG under target. Finally it taps the mytab view and checks that the
 * second fragment's view is shown and the first one's is not.
 */
package com.torvetec.weishangpro;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvetec.weishangpro.view.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start example: does the host's part (the server stand-in on 127.0.0.1, WeChat's stand-in
 * package), launches MainActivity under Robolectric, prints what the home screen shows and saves
 * a picture of it as target/start.png. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Both Hosts calls come before buildActivity, so they are already in place when the
        // activity goes through setup.
        Hosts.server();
        Hosts.wechat();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Hosts.idle();
        // Index 0 of the fragment list is taken as the home fragment, and index 1 as the second
        // tab further down, so the order in which the activity adds its fragments matters here.
        View home = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(home.isShown());
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("home screen:" + texts);

        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 720 by 1280, the bitmap's size, so
        // the drawing fills the picture at a known size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The result of mkdirs is ignored; it is false when target already exists, and
        // FileOutputStream only needs the directory to be present.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.mytab).performClick();
        Hosts.idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1).getView().isShown());
        // home is the view captured before the click, so this proves switching tabs hid the first
        // fragment and did not just show the second one on top of it.
        assertTrue(!home.isShown());
    }

    /**
     * Appends the text of each shown, non-empty TextView as " [text]", visiting a parent before
     * its children and children in index order; labels A then B give " [A] [B]". Buttons and
     * EditTexts match too, since they are TextViews.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
