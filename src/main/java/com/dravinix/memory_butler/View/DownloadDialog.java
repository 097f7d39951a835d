/*
 * Builds a centred download confirmation dialog. Builder.setDialogInfo stores two title lines, the
 * no and yes labels, two size labels, the cancelable flag and a three-method ButtonCallBack.
 * create inflates the download layout and fills six text views. It links the close button and the
 * left and right areas to the callback, with the dialog dismissed after each. Call setDialogInfo
 * before create, because create reads only the stored fields.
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

public class DownloadDialog extends Dialog {

    Context mContext;

    public DownloadDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public static class Builder {
        Context dialogContext;
        //两个标题TextView的显示文字
        String TitleTextUp;
        String TitleTextDown;
        String TextNo;
        String TextYes;

        String SizeLeft;
        String SizeRight;

        //按钮的点击事件
        private DownloadDialog.ButtonCallBack buttonCallBack;

        private boolean cancelable;

        public Builder(Context dialogContext) {
            this.dialogContext = dialogContext;
        }

        /**
         * Argument order matters because all but the last two are Strings: upper title, lower
         * title, no label, yes label, left size, right size.
         */
        public Builder setDialogInfo(String titleTextUp, String titleTextDown, String textNo, String textYes,String sizeleft,String sizeright, boolean cancelable, DownloadDialog.ButtonCallBack buttonCallBack) {
            TitleTextUp = titleTextUp;
            TitleTextDown = titleTextDown;
            TextNo = textNo;
            TextYes = textYes;
            SizeLeft = sizeleft;
            SizeRight = sizeright;
            this.buttonCallBack = buttonCallBack;
            this.cancelable = cancelable;
            return this;
        }


        public DownloadDialog create() {
            final LayoutInflater layoutInflater = (LayoutInflater) dialogContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the Dialog style, and the window is centred further down.
            final DownloadDialog dialog = new DownloadDialog(dialogContext, R.style.Dialog);
            View vLayout = layoutInflater.inflate(R.layout.dialog_download, null);
            dialog.setContentView(vLayout);

            TextView text1 = (TextView) vLayout.findViewById(R.id.dialog_download_text1);
            text1.setText(TitleTextUp);
            TextView text12 = (TextView) vLayout.findViewById(R.id.dialog_download_text2);
            text12.setText(TitleTextDown);
            TextView text2 = (TextView) vLayout.findViewById(R.id.dialog_download_tv_no);
            text2.setText(TextNo);
            TextView text3 = (TextView) vLayout.findViewById(R.id.dialog_download_tv_yes);
            text3.setText(TextYes);
            // The size labels are separate views beside the no and yes labels, so each option can
            // show its own size.
            TextView text4 = (TextView) vLayout.findViewById(R.id.size_left_no);
            text4.setText(SizeLeft);
            TextView text5 = (TextView) vLayout.findViewById(R.id.size_right_yes);
            text5.setText(SizeRight);

            // The close button reacts only when a callback is set; without one, the tap does
            // nothing and the dialog stays open.
            vLayout.findViewById(R.id.button_cacle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonCallBack != null) {
                        buttonCallBack.closeClick();
                        dialog.dismiss();
                    }
                }
            });

            // Same null check as the close button: with no callback, the left area leaves the
            // dialog open.
            vLayout.findViewById(R.id.rela_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonCallBack != null) {
                        buttonCallBack.leftClick();
                        dialog.dismiss();
                    }
                }
            });

            // The right area calls the callback without a null check, so it needs a non-null
            // callback.
            vLayout.findViewById(R.id.rela_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonCallBack.rightClick();
                    dialog.dismiss();
                }
            });
            dialog.setContentView(vLayout);
            // When false, the back key and outside taps won't close the dialog, leaving only its
            // buttons.
            dialog.setCancelable(cancelable);
            dialog.getWindow().setGravity(Gravity.CENTER);
            return dialog;

        }

    }

    /**
     * leftClick and rightClick map to the two areas, and closeClick to the close button. The
     * dialog dismisses itself after each, so implementations don't have to.
     */
    public interface ButtonCallBack {
        void leftClick();

        void rightClick();

        void closeClick();  //关闭
    }
}
