/*
 * Resizes its text among 24, 20 and 16 sp by estimating how much of the view's first height the
 * wrapped text fills. onSizeChanged stores the height from its first call as textFullHeight.
 * Whenever the height grows or stays the same, it hands the current size to refitText2. refitText2
 * multiplies the text's one-line bound height by the line count and compares the result with
 * fractions of textFullHeight. It then sets the size in pixels, the gravity and, for long text, up
 * to 14 lines ending in an ellipsis.
 */
package com.dravinix.memory_butler.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class AutoFitTextView extends TextView {

    private static final String TAG = "AutoFitTextView";

    private static final float DEFAULT_MAX_TEXT_SIZE = 24;
    private static final float DEFAULT_MIDDLE_TEXT_SIZE = 20;
    private static final float DEFAULT_MIN_TEXT_SIZE = 16;

    private float maxTextSize;
    private float minTextSize;
    /**
     * Height from the first onSizeChanged call. Later size changes never update it, and both refit
     * methods measure against it.
     */
    private float textFullHeight;
    private TextPaint textPaint;
    private int mTextSize;
    private Paint mPaint;

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAutoFit();
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextView(Context context) {
        this(context, null);
    }

    private void initAutoFit() {
        textPaint = new TextPaint();
        textPaint.set(getPaint());

    }




    /**
     * Cleared after the first size change, so textFullHeight keeps that first height.
     */
    private boolean isFirst = true;
    @Override
    protected void onSizeChanged(int newLine, int newHsi, int oldLine, int oldHsi) {
        if(isFirst){
            textFullHeight = newHsi;
            isFirst = false;
            Log.e(TAG, "TextView全部的高 ： " + textFullHeight);
        }
        Log.e(TAG, "onSizeChanged:  Height:"+newHsi+"  oldHeight ："+ oldHsi);

        // The first call always passes, since the old height is 0 then. A shrinking height skips
        // the refit.
        if (newHsi >= oldHsi) {
            String string = getText().toString();
            refitText2(string, getWidth(), getHeight());
        }
    }

    /**
     * Chooses a size from the given height as a share of textFullHeight. Up to 45% gives 24 sp, up
     * to 95% gives 20 sp, and above that gives 16 sp with up to 14 lines and an end ellipsis.
     */
    private void refitText(String string, int textWidth, int textHeight) {
        float newTextSize = maxTextSize;
        if (textWidth > 0 && textHeight > 0) {
            textPaint.setTextSize(newTextSize);
            int lineCount = getLineCount();

            // Remeasures the view with unbounded specs; the resulting measured height is read only
            // for the log below.
            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            Log.i(TAG,"TextView的高 :"+ textHeight + "**" + getMeasuredHeight());

            double v = (double) textHeight;
            if (v <= textFullHeight*0.45) {
                Log.i(TAG,"20SP*****"+dip2px(160));
                newTextSize = sp2px(DEFAULT_MAX_TEXT_SIZE);
                if (lineCount == 1) {
                    setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                } else {
                    setGravity(Gravity.CENTER_VERTICAL);
                }
            }else  if (v >textFullHeight*0.45 && v <= textFullHeight*0.95) {
                Log.i(TAG,"18SP");

                newTextSize = sp2px(DEFAULT_MIDDLE_TEXT_SIZE);
                setGravity(Gravity.CENTER_VERTICAL);
            } else if (v > textFullHeight*0.95) {
                Log.i(TAG,"16SP*****"+dip2px(210));
                newTextSize = sp2px(DEFAULT_MIN_TEXT_SIZE);
                setGravity(Gravity.CENTER_VERTICAL);
                setSingleLine(false);
                setMaxLines(14);

                setEllipsize(TextUtils.TruncateAt.END);

                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }

            textPaint.setTextSize(newTextSize);

            setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);


        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i(TAG, "onDraw: ");
    }

    private void refitText2(String text, int tvWidth,int tvHeight){
        Log.i(TAG, "refitText2: 内容 : "+ text);
        if (text == null || tvHeight< 0){
            return;
        }

        mPaint = new Paint();
        mPaint.set(getPaint());

        int availableHeight = (int) textFullHeight;//文字最多能占用的高度

        Rect bounds = new Rect();
        // getTextBounds covers the whole string laid out on one line, so its height is one line's
        // ink height. mPaint copies getPaint(), so the estimate uses the size the previous pass
        // set.
        mPaint.getTextBounds(text, 0, text.length(), bounds);
        int textHeight = bounds.height();

        // The middle size is the default, and the else branch keeps it.
        mTextSize = sp2px(DEFAULT_MIDDLE_TEXT_SIZE);

        Log.i(TAG, "refitText2: TextHeight : " + textHeight + " Available : " + availableHeight);
            Log.i(TAG, "refitText2: 文字行数 ："+getLineCount());
        //行数过多
        if (textHeight*getLineCount() >0.53*availableHeight) {
            mTextSize = sp2px(DEFAULT_MIN_TEXT_SIZE);
            mPaint.setTextSize(mTextSize);
            setGravity(Gravity.CENTER_VERTICAL);
            setSingleLine(false);
            setMaxLines(14);
            setEllipsize(TextUtils.TruncateAt.END);
            Log.i(TAG, "refitText2: 16SP**"+mTextSize);
            //行数很多 设小字体
        } else if (textHeight*getLineCount() < availableHeight*0.41) {
            // Empty text has a zero bound height, so it lands here whenever textFullHeight is
            // positive.
            mTextSize = sp2px(DEFAULT_MAX_TEXT_SIZE);
            mPaint.setTextSize(mTextSize);
            if (getLineCount() == 1) {
                setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            } else {
                setGravity(Gravity.CENTER_VERTICAL);
            }
            Log.i(TAG, "refitText2: 24SP**"+mTextSize);
        //行数少 设大字体
        } else {
            mPaint.setTextSize(mTextSize);
            setGravity(Gravity.CENTER_VERTICAL);
            Log.i(TAG, "refitText2: 18SP**"+mTextSize);
        }
        // Pixel units, as sp2px has already scaled the value.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    /**
     * Adds 0.5 before truncating: 20 sp at scaledDensity 2.0 gives 40.5, which truncates to 40 px.
     */
    public int sp2px(float spValue) {
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Same rounding with plain density: 160 dp at density 3 gives 480.5, which truncates to 480
     * px.
     */
    public int dip2px(int dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int)(dipValue *scale + 0.5F);
    }

}
