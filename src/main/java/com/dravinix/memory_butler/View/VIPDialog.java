/*
 * Sets up TwoOptionDialog for the VIP offer: a visible close mark, a fixed title and message, and
 * a yes button that starts MyVIPActivity.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dravinix.memory_butler.Activity.MyVIPActivity;
import com.dravinix.memory_butler.R;

/**
 * "Learning limit reached": offers VIP. yes opens MyVIPActivity and closes the dialog, no and the
 * close mark only close it; a caller may put its own listener on either button.
 */
public class VIPDialog extends TwoOptionDialog {

    public final TextView yes;
    public final TextView no;

    public VIPDialog(@NonNull Context context) {
        super(context);
        yes = positiveView;
        no = negativeView;
        closeView.setVisibility(View.VISIBLE);
        setTitle(R.string.learning_card_limit);
        setMessage(R.string.vip_no_limit);
        // Replaces the default confirm button: its text becomes join_vip, and the activity is
        // started before the base class dismisses the dialog.
        setPositiveButton(R.string.join_vip, (dialog, which) ->
                context.startActivity(new Intent(context, MyVIPActivity.class)));
    }
}
