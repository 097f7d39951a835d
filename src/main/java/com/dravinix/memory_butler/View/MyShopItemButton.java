/*
 * Sets the button to 60% opacity when a gesture starts and back to full when it ends or is
 * cancelled, then passes every event on unchanged.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The get / price / progress / open button of a shop package row. Its rows act on the release
 * through their own touch listeners, which may take the whole gesture, so the button dims itself
 * while pressed here, before any listener runs.
 */
public class MyShopItemButton extends AppCompatButton {

    private static final float PRESSED_ALPHA = 0.6f;

    public MyShopItemButton(Context context) {
        super(context);
    }

    public MyShopItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyShopItemButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL restores it too, so a gesture taken over by a parent does not leave the
            // button dimmed.
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1f);
                break;
            default:
                break;
        }
        // The alpha is set before normal dispatch, and the result returned is whatever normal
        // dispatch returns, so clicks and listeners work as on a plain button.
        return super.dispatchTouchEvent(event);
    }
}
