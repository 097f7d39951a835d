/*
 * Draws a ring, an arc over it and a number, all sized from the smaller of the content width and
 * height, so the circle fits and is centred in any box. setData stores the clamped counts and
 * invalidates the view. onDraw then works out the stroke, radius, oval and text size again from
 * the current size on every draw, so the two counts are the only state kept.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dravinix.memory_butler.R;

/**
 * The progress ring of a card on its memory curve: a grey ring with a green arc for the periods
 * done out of all the curve's periods, and the count done in the middle. setData(8, 0) is an empty
 * ring, setData(all, all) a full one.
 */
public class PeriodCircle extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int allPeriod;
    private int nowPeriod;

    public PeriodCircle(Context context) {
        this(context, null);
    }

    public PeriodCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriodCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.lineColor));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.systemGreen));
        textPaint.setColor(ContextCompat.getColor(context, R.color.popupNumberText));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param allPeriod the number of periods of the card's curve
     * @param nowPeriod the periods done, shown as a part of the ring (clamped to 0..allPeriod)
     */
    public void setData(int allPeriod, int nowPeriod) {
        this.allPeriod = Math.max(allPeriod, 0);
        // nowPeriod is clamped against the already clamped allPeriod: setData(5, 9) stores 5 and
        // 5, and setData(-1, 3) stores 0 and 0.
        this.nowPeriod = Math.max(0, Math.min(nowPeriod, this.allPeriod));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // The stroke is a tenth of the size, and the radius leaves half a stroke inside the box:
        // at size 100 the stroke is 10 and the radius 45, so the outer edge lies exactly 50 from
        // the centre.
        float stroke = size / 10;
        ringPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(oval, ringPaint);
        // The arc starts at -90 degrees, the top, and sweeps clockwise: 3 of 8 periods is 360 * 3
        // / 8 = 135 degrees. No arc is drawn when nothing is done or there are no periods, which
        // also avoids dividing by zero.
        if (allPeriod > 0 && nowPeriod > 0) {
            canvas.drawArc(oval, -90, 360f * nowPeriod / allPeriod, false, arcPaint);
        }
        textPaint.setTextSize(size / 3);
        // Moving the baseline down by half of ascent plus descent centres the digits vertically on
        // cy.
        canvas.drawText(String.valueOf(nowPeriod), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
