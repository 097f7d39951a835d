/*
 * Draws a small progress indicator centred in the view. It has an outlined circle of radius 8dp
 * and, inside it, a filled pie wedge of radius 6dp whose sweep is the progress fraction times 360
 * degrees. onSizeChanged sets the centre, and setCurrent stores the fraction and redraws. The
 * completion listener is only stored.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dravinix.memory_butler.Utils.UiUtil;

public class DownProgressView extends View {

    private static final String TAG = "DownProgressView";
    //最大最小半径，圆心坐标
    private int smallR, bigR, centerX, centerY;
    //大圆画笔，设置为空心
    private Paint mPaintOut;
    //小圆画笔，设置为实心
    private Paint mPaintCurrent;
    //小圆扇形弧度
    private double mCurrent;
    //动画结束监听
    private OnLoadingCompleteListener mLoadingCompleteListener;

    public DownProgressView(Context context) {
        this(context, null);
    }

    public DownProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mPaintOut = new Paint();
        mPaintOut.setStyle(Paint.Style.STROKE);
        // The outline is 1dp wide, and both paints use the same translucent white.
        mPaintOut.setStrokeWidth(UiUtil.dip2px(1));
        mPaintOut.setColor(Color.parseColor("#44ffffff"));
        mPaintOut.setAntiAlias(true);
        mPaintCurrent = new Paint();

        mPaintCurrent.setStyle(Paint.Style.FILL);
        mPaintCurrent.setColor(Color.parseColor("#44ffffff"));
        mPaintCurrent.setAntiAlias(true);

        smallR = UiUtil.dip2px(6);
        bigR = UiUtil.dip2px(8);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division, so a 49-pixel width puts the centre at 24.
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline is drawn first, so the wedge paints over it.
        drawBackground(canvas);
        drawCurrentProgress(canvas);
    }

    /**
     * 绘制进度
     *
     * @param canvas
     */
    private void drawCurrentProgress(Canvas canvas) {
        // mCurrent is a fraction: 0.25 gives 90 degrees. A value of 1 or more gives a full disc,
        // because drawArc draws the whole oval when the sweep reaches 360.
        float angle = (float) (mCurrent * 360);
        RectF rectF = new RectF(centerX - smallR, centerY - smallR, centerX + smallR, centerY + smallR);
        // Logs on every draw.
        Log.i(TAG, "drawCurrentProgress: " + angle + "****" + mCurrent);
        // Starts at 0 degrees, the three o'clock position, and sweeps clockwise. useCenter true
        // closes the arc through the centre as a pie wedge.
        canvas.drawArc(rectF, 0, angle, true, mPaintCurrent);
    }


    /**
     * 绘制背景边框
     *
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, bigR, mPaintOut);
    }


    /**
     * Calls invalidate, so each progress update triggers a redraw.
     */
    public void setCurrent(double current) {
        this.mCurrent = current;
        invalidate();
    }

    public void setOnLoadingCompleteListener(OnLoadingCompleteListener listener) {
        this.mLoadingCompleteListener = listener;
    }

    public interface OnLoadingCompleteListener {
        void complete();
    }
}
