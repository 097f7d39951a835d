/*
 * A WebView that always declines touch events and calls an optional listener after each of its
 * draws.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The WebView that shows a card side. It takes no touches, so a tap or a drag on the page reaches
 * the card around it (flip, swipe); long pages are read through the card's "full text" button. It
 * tells its OnDrawListener after each draw.
 */
public class NoClickWebView extends WebView {

    private OnDrawListener onDrawListener;

    public NoClickWebView(Context context) {
        super(context);
    }

    public NoClickWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoClickWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the gesture from its down event, so the view gets no more of it
        // and the events stay with the parent views.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no listener set, drawing is unchanged. The listener runs after every frame the
        // WebView draws, so it should stay cheap.
        if (onDrawListener != null) {
            onDrawListener.onDraw();
        }
    }
}
