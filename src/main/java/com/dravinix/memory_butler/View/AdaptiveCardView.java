/*
 * Sizes a card so its height fills the parent's height and its width is that height divided by
 * 1.7, capped at the parent's width. Both sides are then passed to CardView as EXACTLY.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class AdaptiveCardView extends CardView {

    public AdaptiveCardView(@NonNull Context context) {
        this(context, null);
    }

    public AdaptiveCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

         // An UNSPECIFIED spec on either side throws IllegalArgumentException during measurement,
         // because both sizes are taken from the parent's specs.
         if (widthMode == MeasureSpec.UNSPECIFIED) {
            throw new IllegalArgumentException("width mode can't be UNSPECIFIED");
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            throw new IllegalArgumentException("height mode can't be UNSPECIFIED");
        }

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        // card height is 1.7 times its width
        int specWidth = (int) (parentHeight / 1.7F);
        // Example: a 400 by 850 parent gives 850 / 1.7 = 500, capped to 400. The height stays 850,
        // so a clamped card is taller than 1.7 times its width.
        specWidth = Math.min(parentWidth, specWidth);

        super.onMeasure(MeasureSpec.makeMeasureSpec(specWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));
    }
}
