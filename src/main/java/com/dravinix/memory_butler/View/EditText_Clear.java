/*
 * An AppCompatEditText that keeps a clear icon as its right compound drawable. A text watcher and
 * a focus listener both call showClearIcon, which works out whether the icon is visible from focus
 * and length. onTouchEvent treats an up inside the icon's strip as a clear and consumes it.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dravinix.memory_butler.R;

/**
 * An edit text with a clear icon at its right end while it holds text and has focus; a tap on the
 * icon empties it.
 */
public class EditText_Clear extends AppCompatEditText {

    /**
     * Loaded once in init and attached or removed as the right compound drawable with its
     * intrinsic bounds.
     */
    private Drawable clearIcon;

    public EditText_Clear(Context context) {
        super(context);
        init();
    }

    public EditText_Clear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditText_Clear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.search_icon_close);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change rechecks, so the icon appears with the first character and goes
                // when the text becomes empty.
                showClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // This is the view's only focus listener slot, so a listener a caller sets later replaces
        // this one and the icon stops following focus.
        setOnFocusChangeListener((v, hasFocus) -> showClearIcon());
        // Sets the starting state; text present at inflation without focus shows no icon.
        showClearIcon();
    }

    private void showClearIcon() {
        boolean show = hasFocus() && length() > 0;
        // Sets all four compound drawables, so left, top and bottom drawables set elsewhere are
        // cleared.
        setCompoundDrawablesWithIntrinsicBounds(null, null, show ? clearIcon : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable; null means the icon is hidden, and the touch goes to the
        // base class.
        Drawable icon = getCompoundDrawables()[2];
        // The icon's area is the right padding strip: from the icon's left edge to the view's end.
        if (icon != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - icon.getIntrinsicWidth()) {
            // setText triggers onTextChanged, which hides the icon again.
            setText("");
            // The up is consumed, so the base class never sees it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
