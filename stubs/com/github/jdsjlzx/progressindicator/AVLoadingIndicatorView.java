// Stand-in for LRecyclerView 1.4.x's AVLoadingIndicatorView (not served): a spinning busy indicator.
package com.github.jdsjlzx.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a ring of dots whose bright dot goes round while the view is shown. Every indicator id
 * gets this one style; the colour is the one set.
 */
public class AVLoadingIndicatorView extends View {

    private static final int DOTS = 8;
    private static final int FRAME_MS = 100;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mFrame;
    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            mFrame = (mFrame + 1) % DOTS;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
    }

    /** Every id shows the same ring of dots. */
    public void setIndicatorId(int indicatorId) {
    }

    public void setIndicatorColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float dot = Math.min(cx, cy) / 5f;
        float radius = Math.min(cx, cy) - dot;
        int alpha = mPaint.getAlpha();
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            int age = (mFrame - i + DOTS) % DOTS;
            mPaint.setAlpha(255 - age * 200 / DOTS);
            canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), dot, mPaint);
        }
        mPaint.setAlpha(alpha);
    }

    /**
     * Frames run for as long as the view is attached, even while it is invisible or gone, whereas
     * the library's view ends its animation when set invisible or gone.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mNextFrame);
        postDelayed(mNextFrame, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextFrame);
        super.onDetachedFromWindow();
    }
}
