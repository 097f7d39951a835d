/*
 * An AppCompatEditText subclass that adds no behaviour. Its three constructors pass straight
 * through, so it can be created in code or inflated from XML with or without a default style
 * attribute.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class EditText_Button extends AppCompatEditText {

    public EditText_Button(Context context) {
        super(context);
    }

    public EditText_Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText_Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

}
