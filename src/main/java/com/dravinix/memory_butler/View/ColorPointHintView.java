/*
 * Builds a horizontal row of up to four indicator dots and highlights the one for the current
 * position. A caller passes the colours to the three-argument constructor, then calls setDrawable
 * to build the normal and focus drawables, then initView to create the dots, then setCurrent
 * whenever the position changes. setDrawable must run before initView, because initView gives
 * every dot dot_normal and then calls setCurrent(0), which uses dot_focus. Positions above 3 wrap
 * onto the four shown dots, modulo 4.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravinix.memory_butler.Utils.UiUtil;

public class ColorPointHintView extends LinearLayout {

    private Drawable dot_normal;
    private Drawable dot_focus;
    private ImageView[] mDots;
    private int length = 0;
    private int lastPosition = 0;
    private Context HintView;
    private int focusColor;
    private int normalColor;

    public ColorPointHintView(Context context) {
        super(context);
    }

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }


    public ColorPointHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    //java方法设置圆点背景
    public void setDrawable(int focusWidth, int noamlWidth) {
        //设置焦点背景
        dot_focus = makeFocusDrawable(focusWidth);
        //设置其他非焦点背景
        dot_normal = makeNormalDrawable(noamlWidth);
    }

    /**
     * px is in dp and is converted to pixels, giving a square with 4dp corners. For example, px 8
     * gives an 8dp square with a 4dp radius, which draws as a circle.
     */
    public Drawable makeFocusDrawable(int px) {
        //创建默认的焦点背景
        GradientDrawable currentDrawable = new GradientDrawable();
        //设置当前点的颜色
        currentDrawable.setColor(focusColor);
        currentDrawable.setCornerRadius(UiUtil.dip2px(getContext(),4));
        currentDrawable.setSize(UiUtil.dip2px(getContext(), px),
                UiUtil.dip2px(getContext(), px));
        return currentDrawable;
    }

    /**
     * Same shape as the focus drawable, but in normalColor, so both kinds of dot are the same size
     * when passed the same width.
     */
    public Drawable makeNormalDrawable(int px) {
        //创建默认的其他背景
        GradientDrawable normalDrawable = new GradientDrawable();
        //设置其他点的颜色
        normalDrawable.setColor(normalColor);
        normalDrawable.setCornerRadius(UiUtil.dip2px(getContext(),4));
        normalDrawable.setSize(UiUtil.dip2px(getContext(), px),
                UiUtil.dip2px(getContext(), px));
        return normalDrawable;
    }

    /**
     * gravity_flag 0 aligns the dots left, 1 centres them and 2 aligns them right; any other value
     * keeps the current gravity. lastPosition is reset so that setCurrent doesn't touch a dot from
     * the previous row.
     */
    public void initView(int length, int gravity_flag) {
        removeAllViews();
        lastPosition = 0;
        setOrientation(HORIZONTAL);
        switch (gravity_flag) {
            case 0:
                setGravity(Gravity.LEFT | Gravity.CENTER);
                break;
            case 1:
                setGravity(Gravity.CENTER);
                break;
            case 2:
                setGravity(Gravity.RIGHT | Gravity.CENTER);
                break;
            default:
                break;
        }
        this.length = length;

        mDots = new ImageView[length];
        for (int i = 0; i < length; i++) {
            mDots[i] = new ImageView(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 10, 0);
            mDots[i].setLayoutParams(params);
            mDots[i].setBackgroundDrawable(dot_normal);
            // Once four children exist the index jumps to length and the loop ends. For example,
            // length 6 creates mDots[0..4] but adds only 0 to 3.
            if (getChildCount() > 3) i = length;
            else addView(mDots[i]);
        }
        // With length 0 this call returns at once, because the range check rejects position 0.
        setCurrent(0);
    }

    public void setCurrent(int position) {
        // Positions outside 0..length-1 are ignored, and the highlight doesn't change.
        if (position < 0 || position > length - 1) return;
        // The modulo maps a position onto one of the four added dots, so position 5 lights dot 1.
        // When length is below 4, the modulo changes nothing.
        mDots[lastPosition % 4].setBackgroundDrawable(dot_normal);
        mDots[position % 4].setBackgroundDrawable(dot_focus);
        lastPosition = position;
    }
}
