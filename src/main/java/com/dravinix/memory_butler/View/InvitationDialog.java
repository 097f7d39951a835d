/*
 * Builds a centered dialog with a title, a text entry field and close, left and right buttons,
 * then raises the soft keyboard shortly after. Callers fill a Builder through setDialogInfo, call
 * create, and show the returned dialog themselves. Each button reports to a ButtonCallBack and
 * then dismisses the dialog.
 */
package com.dravinix.memory_butler.View;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.UiUtil;

import java.util.Timer;
import java.util.TimerTask;

public class InvitationDialog extends Dialog {
    Context mContext;
    public InvitationDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }
   /**
    * Holds the texts, the cancel flag and the callback until create. setDialogInfo must come
    * first; without it the views get no text and the buttons do nothing.
    */
   public static class Builder{
        Context dialogContext;
        String TitleTextUp;
        String SizeLeft;
        String SizeRight;
        String TextNo;
        String TextYes;
        private boolean cancelable;
        private ButtonCallBack buttonCallBack;
        public Builder(Context context){
           this.dialogContext = context;
        }
        public Builder setDialogInfo( String TitleTextUp, String TextNo, String TextYes, String SizeLeft, String SizeRight, boolean cancel, ButtonCallBack callback) {
           this.TitleTextUp = TitleTextUp;
           this.TextNo = TextNo;
           this.TextYes = TextYes;
           this.SizeLeft = SizeLeft;
           this.SizeRight = SizeRight;
            buttonCallBack = callback;
            cancelable = cancel;
           return this;
        }
        public InvitationDialog create(){
            LayoutInflater inflater = (LayoutInflater) dialogContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final InvitationDialog dialog = new InvitationDialog(dialogContext, R.style.Dialog);
            // The layout is inflated with no parent, so layout attributes on its root in the XML
            // are not applied.
            View layout = inflater.inflate(R.layout.dialog_invatation, null);
            dialog.setContentView(layout);
            final EditText finalEditText = ((EditText) layout.findViewById(R.id.dialog_download_text2));//邀请码
            TextView tv1=((TextView) layout.findViewById(R.id.dialog_download_text1));//标题
            TextView tv_no=((TextView) layout.findViewById(R.id.dialog_download_tv_no));//no
            TextView tv_yes=((TextView) layout.findViewById(R.id.dialog_download_tv_yes));//yes
            tv1.setText(TitleTextUp);
            tv_no.setText(TextNo);
            tv_yes.setText(TextYes);
            layout.findViewById(R.id.button_cacle).setOnClickListener(new View.OnClickListener() {//关闭点击
                @Override
                public void onClick(View v) {
                    // Each of the three handlers dismisses only after reporting, so with no
                    // callback set, none of the buttons closes the dialog.
                    if (buttonCallBack != null) {
                        buttonCallBack.closeClick();
                        dialog.dismiss();
                    }
                }
            });
            layout.findViewById(R.id.rela_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buttonCallBack != null) {
                        buttonCallBack.leftClick();
                        dialog.dismiss();
                    }
                }
            });
            layout.findViewById(R.id.rela_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buttonCallBack != null) {
                        // Hands over the EditText's Editable as it stands at click time.
                        buttonCallBack.rightClick(finalEditText.getText());
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout);
            // With cancel set to false, the back key and outside touches don't close the dialog,
            // which leaves only the buttons.
            dialog.setCancelable(cancelable);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // 稍后弹出软键盘
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's own background thread, so the window and
                    // keyboard calls are passed to UiUtil.runOnUiThread. The 10 ms delay counts
                    // from create, not from show.
                    UiUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                            InputMethodManager imm = (InputMethodManager)dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // toggleSoftInput flips the keyboard's current state, so the keyboard
                            // opens only if it is hidden at that moment.
                            imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);

                        }
                    });
                }
            },10);
            return dialog;
        }
    }

    /**
     * Implemented by the caller: closeClick is for the close button, leftClick for the left area,
     * and rightClick receives the entered text.
     */
    public interface ButtonCallBack{
        void closeClick();
        void leftClick();
        void rightClick(Editable editable);
    }
}
