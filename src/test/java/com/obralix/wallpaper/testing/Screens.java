/*
 * Renders an activity's decor view into an ARGB bitmap the size of the window and writes it as a
 * PNG under screens/ in the directory named by the screenshot.dir property, or target by default.
 * It then returns the texts of visible text views in depth-first order. Drawing real pixels needs
 * native graphics mode.
 */
package com.obralix.wallpaper.testing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a screen to target/screens/<name>.png (needs @GraphicsMode(NATIVE)) and lists the texts it
 * shows.
 */
public final class Screens {

    public static List<String> capture(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Uses the decor's laid-out size, so the activity must have gone through layout; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshot.dir", "target"), "screens/" + name + ".png");
        // Creates screens/ when it is missing; the result is not checked, and a failure shows up
        // when the stream opens.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 has no effect for lossless PNG; a false return from compress fails the
            // test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Screen " + name + " -> " + png + "\n  texts: " + texts);
        return texts;
    }

    /**
     * A hidden or off-screen group ends the walk there, so none of its children's texts are listed
     * either.
     */
    private static void collectTexts(View view, List<String> texts) {
        // Views off the screen (another pager page, scrolled away) show nothing.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped.
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
