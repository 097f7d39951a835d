/*
 * Inflates dialog_two_option and looks its views up once into final fields for subclasses. It
 * hides the close mark and gives both buttons default text with an action that only dismisses.
 * Every set method writes straight to those views, so calls can come in any order and a later call
 * replaces an earlier one.
 */
package com.dravinix.memory_butler.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dravinix.memory_butler.R;

/**
 * A question with a title, a message and two answers, on the dialog_two_option layout, set up the
 * way an AlertDialog.Builder is: each button gets its text and a listener, and closes the dialog
 * after the listener ran (a null listener only closes it).
 */
public class TwoOptionDialog extends Dialog {

    protected final TextView titleView;
    protected final TextView messageView;
    protected final TextView positiveView;
    protected final TextView negativeView;
    protected final View closeView;

    public TwoOptionDialog(@NonNull Context context) {
        super(context, R.style.RoundDialog);
        setContentView(View.inflate(context, R.layout.dialog_two_option, null));
        titleView = (TextView) findViewById(R.id.dialog_two_option_tv_title);
        messageView = (TextView) findViewById(R.id.dialog_two_option_tv_content);
        positiveView = (TextView) findViewById(R.id.dialog_two_option_tv_yes);
        negativeView = (TextView) findViewById(R.id.dialog_two_option_tv_no);
        closeView = findViewById(R.id.dialog_two_option_fl_close);
        // The close mark is hidden by default. A subclass can make it visible as a third way out,
        // and it only dismisses.
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(v -> dismiss());
        // Defaults, so a caller who sets only one button still gets a working pair.
        setPositiveButton(R.string.memory_confirm, null);
        setNegativeButton(R.string.memory_cancel, null);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(positiveView, textId, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(negativeView, textId, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    private void setButton(TextView button, int textId, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(textId);
        // Replaces any earlier click listener on this view. The listener gets this dialog and
        // BUTTON_POSITIVE or BUTTON_NEGATIVE, as an AlertDialog's does, and dismiss always follows
        // it.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(TwoOptionDialog.this, which);
            }
            dismiss();
        });
    }
}
