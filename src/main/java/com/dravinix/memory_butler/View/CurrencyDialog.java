/*
 * A two-button dialog with title, content, yes and no text views from one layout. By default the
 * no button dismisses it and the yes button does nothing. A caller attaches listeners, then calls
 * initUI with string resource ids, which fills the text and shows the dialog.
 */
package com.dravinix.memory_butler.View;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravinix.memory_butler.R;

public class CurrencyDialog extends Dialog {
    TextView tvTitle;
    TextView tvContent;
    TextView yes;
    TextView no;


    public CurrencyDialog(@NonNull Context context) {
        super(context, R.style.RoundDialog);
        init(context);

    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.dialog_two_option, null);
        // Wrap-content params let the layout set the dialog's size.
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvTitle = (TextView) view.findViewById(R.id.dialog_two_option_tv_title);
        tvContent = (TextView) view.findViewById(R.id.dialog_two_option_tv_content);
        yes = (TextView) view.findViewById(R.id.dialog_two_option_tv_yes);
        no = (TextView) view.findViewById(R.id.dialog_two_option_tv_no);

        // This default is lost if setNegativeClick is called, so a replacement listener must
        // dismiss the dialog itself.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    /**
     * All four arguments must be string resource ids. The dialog is shown at the end, so any
     * listeners set after this call apply to a dialog already on screen.
     */
    public void initUI(int msgId,int contentId,int yesId,int noId){
         tvTitle.setText(msgId);
         tvContent.setText(contentId);
         yes.setText(yesId);
         no.setText(noId);
         show();


    }
    /**
     * Until this is called, tapping yes neither runs code nor closes the dialog.
     */
    public void setPositiveClick(View.OnClickListener listener){
        yes.setOnClickListener(listener);
    }

    public void setNegativeClick(View.OnClickListener listener){
        no.setOnClickListener(listener);
    }

    /**
     * Lets callers change the title text after initUI.
     */
    public TextView getTitle(){
        return tvTitle;
    }


}
