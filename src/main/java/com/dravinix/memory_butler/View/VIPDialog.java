package com.dravinix.memory_butler.View;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.dravinix.memory_butler.R;

/**
 * "Learning limit reached": offers VIP. yes opens MyVIPActivity and closes the dialog, no and the
 * close mark only close it; a caller may put its own listener on either button.
 */
public class VIPDialog extends TwoOptionDialog {

    /**
     * The VIP screen, named by class name until the activity is part of the build.
     */
    static final String MY_VIP_ACTIVITY = "com.dravinix.memory_butler.Activity.MyVIPActivity";

    public final TextView yes;
    public final TextView no;

    public VIPDialog(@NonNull Context context) {
        super(context);
        yes = positiveView;
        no = negativeView;
        closeView.setVisibility(android.view.View.VISIBLE);
        setTitle(R.string.learning_card_limit);
        setMessage(R.string.vip_no_limit);
        setNegativeButton(R.string.memory_cancel, null);
        setPositiveButton(R.string.join_vip, (dialog, which) ->
                context.startActivity(new Intent().setClassName(context, MY_VIP_ACTIVITY)));
    }
}
