/*
 * Builds two dialogs. showLicenseDialog creates a full-screen, non-cancelable AlertDialog from the
 * two-option layout and makes the license link text in its content clickable, opening
 * LicenseActivity. Its agree and disagree buttons dismiss the dialog, then report to an optional
 * LicenseDialogCallback, and the method returns the dialog already shown. showOpenVipDialog uses
 * TwoOptionDialog to offer opening MyVIPActivity, with a cancel button that has no listener.
 */
package com.dravinix.memory_butler.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravinix.memory_butler.Activity.LicenseActivity;
import com.dravinix.memory_butler.Activity.MyVIPActivity;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.View.TwoOptionDialog;

/**
 * DialogUtil Dialog工具类
 */

public class DialogUtil {

    public static Dialog showLicenseDialog(final Activity activity, final LicenseDialogCallback callback) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, R.style.RoundDialog);
        //提示框点击对话框以外的区域是否让提示框消失
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        Window window = dialog.getWindow();
        // Clearing the decor padding and setting both window dimensions to MATCH_PARENT lets the
        // custom layout fill the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        View layout = View.inflate(activity, R.layout.dialog_two_option, null);
        TextView tvTitle = layout.findViewById(R.id.dialog_two_option_tv_title);
        TextView tvContent = layout.findViewById(R.id.dialog_two_option_tv_content);
        TextView tvYes = layout.findViewById(R.id.dialog_two_option_tv_yes);
        TextView tvNo = layout.findViewById(R.id.dialog_two_option_tv_no);
        tvTitle.setText(R.string.license_dialog_title);
        String contentAll = activity.getString(R.string.license_dialog_content);
        String linkName = activity.getString(R.string.license_dialog_license_link_text);
        SpannableString ss = new SpannableString(contentAll);
        // The content string must contain the link text, and the span covers exactly that
        // substring. Example: content "Read the License now" with link "License" gives start 9 and
        // end 16.
        int start = contentAll.indexOf(linkName);
        int end = start + linkName.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                activity.startActivity(new Intent(activity, LicenseActivity.class));
            }
        };
        ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(ss);
        // LinkMovementMethod passes taps on the text to the ClickableSpan; without it the link
        // does not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvNo.setText(R.string.license_dialog_disagree);
        tvYes.setText(R.string.agree);

        tvNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both buttons dismiss the dialog first and only then call the callback, which may
                // be null.
                dialog.dismiss();
                if (callback != null) {
                    callback.onNoClicked();
                }
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onYesClicked();
                }
            }
        });

        // 添加弹出的 Dialog 界面
        dialog.setView(layout);
        // The layout is attached before show, and the returned dialog lets the caller dismiss it
        // later.
        dialog.show();
        return dialog;
    }

    /**
     * 显示开通VIP提示框
     *
     * @param activity
     */
    public static void showOpenVipDialog(final Context activity) {
        // Nothing is returned, so the caller keeps no handle to dismiss this dialog.
        TwoOptionDialog dialog = new TwoOptionDialog(activity);
        dialog.setTitle(R.string.open_vip);
        dialog.setMessage(R.string.open_vip_for_downloading_package);
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.setPositiveButton(R.string.open_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The passed context starts MyVIPActivity directly when the positive button is
                // clicked.
                activity.startActivity(new Intent(activity, MyVIPActivity.class));
            }
        });
        dialog.show();
    }


    /**
     * Implemented by callers of showLicenseDialog. Each method runs after the dialog has been
     * dismissed.
     */
    public interface LicenseDialogCallback {
        void onYesClicked();

        void onNoClicked();
    }

}
