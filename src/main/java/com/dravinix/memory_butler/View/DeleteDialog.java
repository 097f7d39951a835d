/*
 * Confirmation dialog for deleting either a group or a package, chosen by deleteType. The
 * constructor stores the type and both beans, inflates the two-option layout, fills the title and
 * content for that type, and makes the no button dismiss. The yes button is a public field that
 * callers give a listener.
 */
package com.dravinix.memory_butler.View;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;

public class DeleteDialog extends Dialog {
    /**
     * Values for deleteType. DELETE_DIALOG_GROUP shows the group title, and DELETE_DIALOG_PACKAGE
     * shows the package name.
     */
    public static final int DELETE_DIALOG_GROUP = 0;
    public static final int DELETE_DIALOG_PACKAGE = 1;
    private int deleteType;
    private TextView dialogTwoOptionTvTitle;
    private TextView dialogTwoOptionTvContent;
    public TextView dialogTwoOptionTvNo;
    public TextView dialogTwoOptionTvYes;
    private GroupBean groupBean;
    private PackageBean packageBean;

    /**
     * Only the bean that matches deleteType is read, so the other may be null.
     */
    public DeleteDialog(@NonNull Context context, int deleteType, GroupBean groupBean, PackageBean packageBean) {
        this(context, R.style.RoundDialog,deleteType,groupBean,packageBean);
    }

    public DeleteDialog(@NonNull Context context, int themeResId, int deleteType, GroupBean groupBean, PackageBean packageBean) {
        super(context, themeResId);
        // Fields must be set before initView, which reads them.
        this.deleteType = deleteType;
        this.groupBean = groupBean;
        this.packageBean = packageBean;
        setContentView(View.inflate(getContext(), R.layout.dialog_two_option, null));
        initView();
        initClick();
    }

    private void initView() {
        dialogTwoOptionTvTitle = (TextView) findViewById(R.id.dialog_two_option_tv_title);
        dialogTwoOptionTvContent = (TextView) findViewById(R.id.dialog_two_option_tv_content);
        dialogTwoOptionTvNo = (TextView) findViewById(R.id.dialog_two_option_tv_no);
        dialogTwoOptionTvYes = (TextView) findViewById(R.id.dialog_two_option_tv_yes);
        // Any other deleteType leaves the title and content as set in the layout.
        if (deleteType == DELETE_DIALOG_GROUP) {
            setDataGroup();
        } else if (deleteType == DELETE_DIALOG_PACKAGE){
            setDataPackage();
        }

    }

    private void setDataGroup() {
        dialogTwoOptionTvTitle.setText(CommonUtil.getGlobalizationString(getContext(),R.string.confirm_delete_group));
        // A group deletion calls getTitle on groupBean, so groupBean must be non-null.
        dialogTwoOptionTvContent.setText(groupBean.getTitle());
    }

    private void setDataPackage() {
        dialogTwoOptionTvTitle.setText(CommonUtil.getGlobalizationString(getContext(),R.string.confirm_delete_deck));
        // This reads packageBean, so a package deletion needs no groupBean.
        dialogTwoOptionTvContent.setText(packageBean.getName());
    }

    private void initClick() {
        // Only the no button gets a default listener; the yes button stays inert until a caller
        // sets one through the public field.
        dialogTwoOptionTvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
