/*
 * A focusable view that draws the launcher icon as a square centred in itself and resizes it when
 * the D-pad up or down key is pressed.
 */
package com.norlavo.sweet_driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.norlavo.sweet_driver.R;

public class Zoom extends View {

    ImageButton img,img1;
    /**
     * Half the square's side in pixels: 20 gives a 40 pixel icon, and each key press moves it by
     * 10.
     */
    private int zoomControler = 20;
    private Drawable image;


    public Zoom(Context context) {
        super(context);


        image = context.getResources().getDrawable(R.mipmap.ic_launcher);
        // Focus lets the view receive the key events handled in onKeyDown.
        this.setFocusable(true);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For a 200 by 100 view at 20, the bounds run from 80,30 to 120,70.
        image.setBounds((getWidth() / 2) - zoomControler, (getHeight() / 2) - zoomControler, (getWidth() / 2) + zoomControler, (getHeight() / 2) + zoomControler);
        image.draw(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                zoomControler += 10;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:

                zoomControler -= 10;
                break;
            default:
                // Other keys, such as Back, go on to the activity.
                return super.onKeyDown(keyCode, event);
        }

        // The floor of 10 keeps the square at least 20 pixels wide; growth has no cap.
        if (zoomControler < 10)
            zoomControler = 10;

        // Schedules onDraw so the new size shows.
        invalidate();

        return true;
    }
}
