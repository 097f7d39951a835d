/*
 * Draws a colored bar under a horizontal row of tabs and moves it as pages scroll. onMeasure adds
 * the bar's height below the children and centers the bar under the first tab. scroll shifts the
 * bar's left edge by tab widths, and onDraw paints it at the current spot.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.dravinix.memory_butler.R;

public class Indicator extends LinearLayout {

    private int mTop;
    /**
     * Bar thickness is 3 dp in pixels; getContext() already works in a field initializer because
     * View's constructor has run.
     */
    private int mHeight = dip2px(getContext(), 3);
    private int mWidth;
    private Paint mPaint;
    private int mLeft;
    private Rect rect;
    private int mColor;
    private int mChildCount;
    int newleft;
    private int half_mWidth;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        // Index 0 of the Indicator styleable gives the bar color, which falls back to the
        // systemGreen resource.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Indicator, 0, 0);
        mColor = a.getColor(0, getResources().getColor(R.color.systemGreen));
        a.recycle();
        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // There must be at least one child, since onMeasure divides by this count.
        mChildCount = getChildCount();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bar's top is the measured height before the bar is added, so the bar sits just below
        // the tab row.
        mTop = getMeasuredHeight();
        Log.e("这里是indicator的onMeasure", "getMeasuredHeight  " + mTop);
        int childWidth = getMeasuredWidth();//获得总宽度
        int childHeight = getMeasuredHeight() + mHeight;//加上指示条的高度
        // This is one tab's width. For example, at 1080 px wide with 3 children and density 2: the
        // tab width is 360, the bar width is (int)(42*2+0.5) = 84, and the starting left edge is
        // 180 - 42 = 138, centered under the first tab.
        half_mWidth = childWidth / mChildCount;
        mWidth = dip2px(getContext(), 42);
        newleft = (childWidth / mChildCount / 2 - mWidth / 2);
        setMeasuredDimension(childWidth, childHeight);//重新设置总的View宽高
    }

    /**
     * 记录当前的滚动
     * 移动过程 左部固定 207 --右部固定 747
     * 根据位置和偏移量，按每个tabItem的宽度移动指示器
     *
     * @param position
     * @param positionOffset
     */
    public void scroll(int position, double positionOffset) {
        // The step (position + positionOffset, negative to the left) is scaled to tab widths
        // before the cast, so fractional steps move the bar too; each call moves it on from where
        // it is. Movement stops once newleft passes the 207 and 747 pixel bounds.
        if (position < 0) {
            if (newleft > 207) {
                newleft = (int) ((position + positionOffset) * half_mWidth) + (newleft);
            }
        } else {
            if (newleft < 747) {
                newleft = (int) ((position + positionOffset) * half_mWidth) + (newleft);
            }
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect = new Rect(newleft, mTop, newleft + mWidth, mTop + mHeight);
        Log.e("song_new", "  newleft ==" + newleft + "  mTop ==" + mTop + "   newleft+mWidth ===" + (newleft + mWidth) + "   mTop+mHeight ====" + (mTop + mHeight));
        canvas.drawRect(rect, mPaint);
        super.onDraw(canvas);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel.
        return (int) (dpValue * scale + 0.5f);
    }
}
