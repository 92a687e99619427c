/*
 * A radio button that, whichever of its three constructors runs, loads a font from the app assets
 * named by ActivityHelper.FONT_NAME and sets it in bold.
 */
package com.norlavo.sweet_driver.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.norlavo.sweet_driver.utilities.ActivityHelper;

@SuppressLint("AppCompatCustomView")
public class MyRadio extends RadioButton {

    public MyRadio(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRadio(Context context) {
        super(context);
        init();
    }

    //INIT FUNCTION
    public void init() {
        // Builds a fresh Typeface from the asset for each instance, since init runs once per
        // construction.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), ActivityHelper.FONT_NAME);
        setTypeface(tf, Typeface.BOLD);
    }
}
