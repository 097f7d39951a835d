/*
 * Confirmation dialog for deleting a card. The constructor inflates the layout, looks up the three
 * text views, sets a localized prompt and makes the no button dismiss. The yes button has no
 * listener until setComfirmListener is called. initDeleteText swaps all three texts for a
 * different prompt and labels.
 */
package com.dravinix.memory_butler.View;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;

public class DeleteCardDialog extends Dialog {

    /**
     * Public, so callers can change the text or styling of each view directly.
     */
    public TextView dialogDeleteTvText;
    public TextView dialogDeleteTvNo;
    public TextView dialogDeleteTvYes;

    public DeleteCardDialog(@NonNull Context context) {
        this(context, R.style.RoundDialog);
    }

    public DeleteCardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The content view must be set before initView, because findViewById searches it.
        setContentView(View.inflate(getContext(), R.layout.dialog_delete, null));
        initView();
        initClick();
    }

    private void initView() {
        dialogDeleteTvText = (TextView) findViewById(R.id.dialog_delete_text);
        dialogDeleteTvNo = (TextView) findViewById(R.id.dialog_delete_tv_no);
        dialogDeleteTvYes = (TextView) findViewById(R.id.dialog_delete_tv_yes);
        // This prompt comes through CommonUtil.getGlobalizationString, while initDeleteText sets
        // its texts from resource ids directly.
        dialogDeleteTvText.setText(CommonUtil.getGlobalizationString(getContext(),R.string.confirm_delete_card));
    }

    private void initClick() {
        dialogDeleteTvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Call after construction; it overwrites the prompt set in initView.
     */
    public void initDeleteText() {
        dialogDeleteTvText.setText(R.string.card_out_of_learning);
        dialogDeleteTvYes.setText(R.string.group_add_confirm);
        dialogDeleteTvNo.setText(R.string.group_cancel);
    }

    public void setComfirmListener(View.OnClickListener listener){
        dialogDeleteTvYes.setOnClickListener(listener);
    }
    /**
     * Replaces the default listener that dismisses, so the given listener must dismiss if the
     * dialog should close.
     */
    public void setCancelListener(View.OnClickListener listener){
        dialogDeleteTvNo.setOnClickListener(listener);
    }
}
