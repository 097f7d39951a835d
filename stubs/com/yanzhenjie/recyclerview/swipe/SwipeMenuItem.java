// Stand-in for yanzhenjie SwipeRecyclerView 1.0.x (not served): one button of a swipe menu.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * A menu button: its text, colours and size (pixels, or a ViewGroup.LayoutParams constant).
 */
public class SwipeMenuItem {

    private final Context mContext;
    private String mText;
    private int mTextColor = Color.BLACK;
    private int mTextSize = 16;
    private Drawable mBackground;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * Buttons here are text only; the library's SwipeMenuItem also takes an icon through setImage.
     */
    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setText(String text) {
        mText = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    /**
     * @param size in sp
     */
    public SwipeMenuItem setTextSize(int size) {
        mTextSize = size;
        return this;
    }

    /**
     * @param resId a drawable or colour resource
     */
    public SwipeMenuItem setBackgroundDrawable(int resId) {
        mBackground = ResCompat.getDrawable(mContext, resId);
        return this;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        mBackground = new ColorDrawable(color);
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        mWidth = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        mHeight = height;
        return this;
    }

    String getText() {
        return mText;
    }

    int getTextColor() {
        return mTextColor;
    }

    int getTextSize() {
        return mTextSize;
    }

    Drawable getBackground() {
        return mBackground;
    }

    int getWidth() {
        return mWidth;
    }

    int getHeight() {
        return mHeight;
    }
}
