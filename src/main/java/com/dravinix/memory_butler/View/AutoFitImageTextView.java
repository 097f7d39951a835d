/*
 * Picks one of three fixed text sizes and a gravity from the current line count whenever the text
 * or the view size changes. Both onTextChanged and onSizeChanged feed refitText, which does
 * nothing until the view has a positive width and height. Text set before the first layout is
 * therefore sized by the later size change. Sizes are kept in sp and turned into pixels with sp2px
 * before setTextSize is called in pixel units.
 */
package com.dravinix.memory_butler.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class AutoFitImageTextView extends TextView {

    private static final String TAG = "AutoFitImageTextView";

    /**
     * Sizes in sp, chosen by line count: 20 for up to three lines, 18 for four or five, and 16
     * beyond that.
     */
    private static final float DEFAULT_MAX_TEXT_SIZE = 20;
    private static final float DEFAULT_MIDDLE_TEXT_SIZE = 18;
    private static final float DEFAULT_MIN_TEXT_SIZE = 16;

    private float maxTextSize;
    private float minTextSize;

    private TextPaint textPaint;

    public AutoFitImageTextView(Context context) {
        this(context, null);
    }

    public AutoFitImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAutoFit();
    }

    /**
     * Copies the view's paint and takes the current text size in pixels as maxTextSize, raising it
     * to 20 when it is 16 or less. minTextSize is fixed at 16.
     */
    private void initAutoFit() {
        textPaint = new TextPaint();
        textPaint.set(getPaint());
        maxTextSize = getTextSize();
        if (maxTextSize <= DEFAULT_MIN_TEXT_SIZE) {
            maxTextSize = DEFAULT_MAX_TEXT_SIZE;
        }
        minTextSize = DEFAULT_MIN_TEXT_SIZE;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        String string = text.toString();
        // Before the first layout the width and height are 0, so the refit below is skipped.
        int tvWidth = getWidth();

        int tvHeight = getHeight();

        refitText(string, tvWidth, tvHeight);
    }

    @Override
    protected void onSizeChanged(int newLine, int newHsi, int oldLine, int oldHsi) {
        Log.i(TAG, "newLine" + newLine + "**" + newHsi + "  oldLine" + oldLine+"**"+ oldHsi);
        // The first and second arguments are the new width and height. A refit runs only when
        // either differs from its old value.
        if (newLine != oldLine || newHsi != oldHsi) {
            String string = getText().toString();
            refitText(string, newLine, newHsi);
        }
    }

    /**
     * Runs only for a positive width and height; the size chosen rests on getLineCount alone.
     */
    private void refitText(String string, int textWidth, int textHeight) {
        float newTextSize;
        if (textWidth > 0 && textHeight > 0) {
            // Line count of the current layout. It is 0 when no layout exists yet, which falls
            // into the largest size.
            int lineCount = getLineCount();
            Log.i(TAG, "refitText: 行数** "+ lineCount);

            switch (lineCount) {
                case 0:
                case 1:
                case 2:
                case 3:
                    newTextSize = sp2px(DEFAULT_MAX_TEXT_SIZE);
                    // A single line is centered both ways; zero, two or three lines are only
                    // centered vertically.
                    if (lineCount == 1) {
                        setGravity(Gravity.CENTER);
                    } else {

                        setGravity(Gravity.CENTER_VERTICAL);
                    }
                    break;
                case 4:
                case 5:
                    newTextSize = sp2px(DEFAULT_MIDDLE_TEXT_SIZE);
                    setGravity(Gravity.CENTER_VERTICAL);
                    break;
                case 6:
                case 7:
                case 8:
                    newTextSize = sp2px(DEFAULT_MIN_TEXT_SIZE);
                    setGravity(Gravity.CENTER_VERTICAL);
                    break;
                // More than eight lines: smallest size, multi-line mode and at most eight lines
                // shown.
                default:
                    newTextSize = sp2px(DEFAULT_MIN_TEXT_SIZE);
                    setSingleLine(false);
                    setMaxLines(8);
                    setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    break;

            }

            textPaint.setTextSize(newTextSize);

            // Pixel units, since sp2px has already applied the scaled density.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);


        }
    }

    /**
     * Rounds half away from zero: 3 dp at density 1.5 gives 4.5 + 0.5 = 5, and -3 gives -4.5 - 0.5
     * = -5.
     */
    private int dipToPx(float v) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int)(density * v + (v >= 0.0F?1:-1) * 0.5F);
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: 18 sp at scaledDensity 2.75 gives 49.5 +
     * 0.5 = 50 px.
     */
    public int sp2px(float spValue) {
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }


    // rounds half up using 24-bit fixed point
    public static int round(float f) {
        // Example: 2.5 scales by 2^24 to 41943040, adding 2^23 gives 50331648, and shifting right
        // 24 gives 3. For -2.5 the sum is -33554432, which shifts to -2, so halves go toward
        // positive infinity.
        return (int) (((long) (f * 1.6777216E07F) + 8388608L) >> 24);
    }
}
