/*
 * Checks the app's custom views. The four text-based views draw in ActivityHelper.FONT_NAME, and
 * Zoom's drawn size changes with the D-pad. The painted helper renders a Zoom into a 200x100
 * bitmap and samples a pixel on its horizontal centre line, so each pair of asserts bounds how far
 * the drawing reaches from the centre.
 */
package com.norlavo.sweet_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.widget.TextView;

import com.norlavo.sweet_driver.utilities.ActivityHelper;
import com.norlavo.sweet_driver.view.MyButton;
import com.norlavo.sweet_driver.view.MyEditText;
import com.norlavo.sweet_driver.view.MyRadio;
import com.norlavo.sweet_driver.view.MyTextView;
import com.norlavo.sweet_driver.view.Zoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void textViewsDrawInTheAppFont() {
        // MyTextView, MyButton, MyEditText and MyRadio are each expected to set the same typeface
        // in their constructor.
        for (TextView view : new TextView[]{new MyTextView(context), new MyButton(context), new MyEditText(context), new MyRadio(context)}) {
            // Robolectric's legacy typeface shadow records the font description the typeface was
            // made from, whose family name is compared here.
            ShadowLegacyTypeface font = Shadow.extract(view.getTypeface());
            assertEquals(ActivityHelper.FONT_NAME, font.getFontDescription().getFamilyName());
        }
    }

    /** Whether the 200x100 zoom paints the pixel x columns right of its centre. */
    private static boolean painted(Zoom zoom, int x) {
        // A new ARGB bitmap starts fully transparent, so any nonzero pixel was drawn by the zoom.
        // For example, x = 15 samples pixel (115, 50).
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        zoom.draw(new Canvas(bitmap));
        return bitmap.getPixel(100 + x, 50) != 0;
    }

    /**
     * Native graphics mode is needed so that the Canvas actually writes pixels into the bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void zoomGrowsAndShrinksByTenWithTheDpadNeverBelowTen() {
        Zoom zoom = new Zoom(context);
        // The layout gives the view its 200x100 bounds, which puts the centre at (100, 50).
        zoom.layout(0, 0, 200, 100);
        assertTrue(painted(zoom, 15));
        assertFalse(painted(zoom, 25));
        // The event is passed as null for D-pad keys, so the test expects onKeyDown to use only
        // the key code for them.
        zoom.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
        assertTrue(painted(zoom, 25));
        zoom.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
        zoom.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
        zoom.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
        // If the extent starts at 20, say, UP gives 30 and the three DOWNs give 20, 10 and then 10
        // again, which paints at 5 but not at 15.
        assertTrue(painted(zoom, 5));
        assertFalse(painted(zoom, 15));
        // Back is expected to return false, so the zoom leaves that key unhandled.
        assertFalse(zoom.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }
}
