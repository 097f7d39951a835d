/*
 * Keeps its height at a fixed fraction of its measured width. The fraction is 0.35 unless the
 * widthHeightRate attribute sets another value.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dravinix.memory_butler.R;

public class AutoScaleRelativeLayout extends RelativeLayout {

    /**
     * 高度宽度比例,默认是0.35*宽
     */
    private float widthHeightRate = 0.35f;

    public AutoScaleRelativeLayout(Context context,
                                   AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only the widthHeightRate index of the card styleable is handled, and any other attribute
        // in it is skipped. The TypedArray is recycled afterwards, as the framework requires.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.card, 0, 0);
        final int attCount = ta.getIndexCount();
        for (int i = 0; i < attCount; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                //获取布局属性widthHeightRate设置的值
                case R.styleable.card_widthHeightRate:
                    widthHeightRate = ta.getFloat(attr, widthHeightRate);
                    break;
            }
        }
        ta.recycle();
    }

    public AutoScaleRelativeLayout(Context context) {
        this(context, null);
    }

    public AutoScaleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured width of 1000 px at rate 0.35 gives a height of 350 px, with any
        // fraction truncated.
        int height = (int) (getMeasuredWidth() * widthHeightRate);

        // Measured again at that height, so this pass takes it and no further layout is asked.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }



}
