/*
 * A TextView that switches to the app's asset font from whichever of its three constructors builds
 * it. The cart rows of CartAdapter use it for name, quantity and price.
 */
package com.norlavo.sweet_driver.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norlavo.sweet_driver.utilities.ActivityHelper;

@SuppressLint("AppCompatCustomView")
public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTextView(Context context) {
        super(context);
        init();
    }

    //INIT FUNCTION
    public void init() {
        // Draws in the asset font named by ActivityHelper.FONT_NAME, keeping the style that the
        // layout gives.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), ActivityHelper.FONT_NAME);
        // When no typeface was set, getTypeface returns null and NORMAL is used instead. The asset
        // is loaded again for each view created.
        setTypeface(tf, getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
    }
}
