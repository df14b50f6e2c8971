/*
 * Opens the about screen, checks its version label, then draws the whole window into a bitmap to
 * prove the back button has visibly dark pixels, and finally clicks it. NATIVE graphics mode makes
 * draw produce real pixels, which the colour scan reads.
 */
package com.pelvalix.othree.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.pelvalix.othree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutActivityTest {

    // The version shows and the top bar's back button is seen (tinted dark on the white bar) and goes back
    @Test
    public void showsVersionAndGoesBack() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.1", activity.version.getText().toString());
        View back = activity.findViewById(R.id.topbar_right_btn);
        View root = activity.getWindow().getDecorView();
        // setup() has run layout, so the decor view has a size to draw into.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        // The bitmap is drawn from the decor view's origin, so window coordinates index it
        // directly.
        back.getLocationInWindow(at);
        boolean dark = false;
        for (int x = at[0]; x < at[0] + back.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + back.getHeight(); y++) {
                int pixel = screen.getPixel(x, y);
                // A pixel counts as dark when its channels sum below 384, an average under 128;
                // for example (60,60,60) sums to 180. One dark pixel anywhere in the button is
                // enough.
                dark |= Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 3 * 128;
            }
        }
        assertTrue(dark);
        // The button is topbar_right_btn; its click should finish the screen.
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
