/*
 * Builds a centred two-button confirmation dialog. Builder.setDialogInfo stores the title, the two
 * button labels, the cancelable flag and a ButtonCallBack. create then inflates the layout and
 * fills the three text views. It links the left and right containers to the callback, with the
 * dialog dismissed after each, and applies the cancelable flag. Call setDialogInfo before create,
 * because create reads only the stored fields.
 */
package com.dravinix.memory_butler.View;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dravinix.memory_butler.R;

public class CurveDialog extends Dialog {

    Context mContext;

    public CurveDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public static class Builder {
        Context dialogContext;
        //三个TextView的显示文字
        String TitleText;
        String TextNo;
        String TextYes;
        //两个按钮的点击事件
        private ButtonCallBack buttonCallBack;
        private boolean cancelable;

        public Builder(Context dialogContext) {
            this.dialogContext = dialogContext;
        }

        /**
         * Returns the builder so it can be chained straight into create().
         */
        public Builder setDialogInfo(String titleText, String textNo, String textYes, boolean cancelable, ButtonCallBack buttonCallBack) {
            TitleText = titleText;
            TextNo = textNo;
            TextYes = textYes;
            this.buttonCallBack = buttonCallBack;
            this.cancelable = cancelable;
            return this;
        }


        public CurveDialog create() {
            LayoutInflater layoutInflater = (LayoutInflater) dialogContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the Dialog style, and the window gravity is set to centre further down.
            final CurveDialog dialog = new CurveDialog(dialogContext, R.style.Dialog);
            View vLayout = layoutInflater.inflate(R.layout.dialog_create_curve, null);
            dialog.setContentView(vLayout);

            TextView text1 = (TextView) vLayout.findViewById(R.id.dialog_create_curve);
            text1.setText(TitleText);
            TextView text2 = (TextView) vLayout.findViewById(R.id.dialog_curve_tv_no);
            text2.setText(TextNo);
            TextView text3 = (TextView) vLayout.findViewById(R.id.dialog_curve_tv_yes);
            text3.setText(TextYes);

            // The left area reacts only when a callback is set; without one, the tap does nothing
            // and the dialog stays open.
            vLayout.findViewById(R.id.rela_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonCallBack != null) {
                        buttonCallBack.leftClick();
                        dialog.dismiss();
                    }
                }
            });

            // The right area calls the callback without a null check, so create needs a non-null
            // callback for this tap to work.
            vLayout.findViewById(R.id.rela_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonCallBack.rightClick();
                    dialog.dismiss();
                }
            });
            dialog.setContentView(vLayout);
            // When false, the back key and outside taps won't close the dialog, leaving only the
            // two buttons.
            dialog.setCancelable(cancelable);
            dialog.getWindow().setGravity(Gravity.CENTER);
            return dialog;

        }


    }

    /**
     * leftClick runs for the left area and rightClick for the right one. The dialog dismisses
     * itself after each, so implementations don't have to.
     */
    public interface ButtonCallBack {
        void leftClick();

        void rightClick();
    }
}
