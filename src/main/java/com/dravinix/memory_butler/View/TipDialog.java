/*
 * Reuses TwoOptionDialog with the tip title and exposes its message and yes views under public
 * names.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.dravinix.memory_butler.R;

/**
 * A "Tip" question: the caller sets the message and what yes does; cancel closes it.
 */
public class TipDialog extends TwoOptionDialog {

    public final TextView tipDialogTvMessage;
    public final TextView tipDialogTvYes;

    public TipDialog(@NonNull Context context) {
        super(context);
        // These are the same TextView objects as the parent's fields, so setting text or a
        // listener on them changes this dialog.
        tipDialogTvMessage = messageView;
        tipDialogTvYes = positiveView;
        setTitle(R.string.app_tip);
    }
}
