/*
 * Measures itself to the parent's full width. Its height fits a card whose width is the parent
 * width minus two horizontal margins and whose height is 1.7 times that width, while leaving
 * minReservedHeight of the parent's height free.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dravinix.memory_butler.R;

public class CardListContainer extends FrameLayout {

    /**
     * Both are read in pixels from the CardListContainer attributes and default to 0.
     */
    private int minCardHorizontalMargin;
    private int minReservedHeight;

    public CardListContainer(Context context) {
        this(context, null);
    }

    public CardListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardListContainer);//引入自定义的CardListContainer属性
        minCardHorizontalMargin = a.getDimensionPixelSize(R.styleable.CardListContainer_minCardHorizontalMargin, 0);
        minReservedHeight = a.getDimensionPixelSize(R.styleable.CardListContainer_minReservedHeight, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Unbounded specs throw IllegalArgumentException, because both sides come from the
        // parent's sizes.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            throw new IllegalArgumentException("width mode can't be UNSPECIFIED");
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            throw new IllegalArgumentException("height mode can't be UNSPECIFIED");
        }

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        // card height is 1.7 times its width
        int specWidth = parentWidth - 2 * minCardHorizontalMargin;
        // Example: a width of 1080 with 40 px margins gives 1000, so the height by width is 1700.
        int heightByWidth = (int) (specWidth * 1.7F);

        int specHeight;
        // When the reserved height takes all of the parent's height, the container measures to a
        // height of 0.
        if (parentHeight <= minReservedHeight) {
            specHeight = 0;
        } else {
            int availableHeight = parentHeight - minReservedHeight;
            // Continuing the example: a parent height of 1920 minus 400 reserved is 1520, which is
            // smaller than 1700, so the height is 1520.
            specHeight = Math.min(availableHeight, heightByWidth);
        }

        // The width passed on is the full parent width; the margins only shape the height and do
        // not shrink the width.
        super.onMeasure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.EXACTLY));
    }
}
