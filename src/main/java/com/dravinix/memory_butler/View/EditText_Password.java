/*
 * Password field with a toggle icon on the right. When a touch is released inside the rightmost
 * 100 pixels of its visible area, the text switches between masked and plain and the icon changes
 * to match. flag records which state is showing, and each of the three constructors runs init to
 * load both icons and show the masked one.
 */
package com.dravinix.memory_butler.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dravinix.memory_butler.R;

@SuppressLint("AppCompatCustomView")
public class EditText_Password extends EditText {
    private static final String TAG = "EditText_Password";
    private Context mContext;
    /**
     * imgInable is shown while the text is masked, and imgAble while it is visible.
     */
    private Drawable imgInable;
    private Drawable imgAble;
    /**
     * False means masked, which matches the icon set in init.
     */
    private boolean flag = false;

    public EditText_Password(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public EditText_Password(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public EditText_Password(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        imgInable = mContext.getResources().getDrawable((R.drawable.password));
        imgAble = mContext.getResources().getDrawable(R.mipmap.dis_password);
        this.setDrawable();
    }

    // 设置密码显示切换图标
    private void setDrawable() {
        this.setCompoundDrawablesWithIntrinsicBounds(
                null, null, imgInable, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acting only on ACTION_UP gives one toggle per tap instead of one on both press and
        // release.
        if (imgInable != null && event.getAction() == MotionEvent.ACTION_UP) {

            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            // The hit zone is the rightmost 100 pixels, not dp, across the full height. For
            // example, a visible rect ending at x = 1000 reacts to taps from 900 to 1000.
            rect.left = rect.right - 100;

            if (rect.contains(x, y)) {
                if (!flag) {
                    Log.i(TAG, "onTouchEvent: 显示明文");
                    // The icon is swapped first, then the input type, so both change together.
                    this.setCompoundDrawablesWithIntrinsicBounds(null, null, imgAble, null);
                    // This sets the visible password variation together with TYPE_CLASS_TEXT,
                    // like the masking branch below.
                    this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    flag = true;
                } else {
                    Log.i(TAG, "onTouchEvent: 显示密码");
                    this.setCompoundDrawablesWithIntrinsicBounds(null, null, imgInable, null);
                    // Restores the masked password variation, so typed characters are hidden
                    // again.
                    this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    flag = false;
                }
            }
        }
        // The event always reaches the superclass, so focus and cursor handling still run even
        // when the tap hits the icon.
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
