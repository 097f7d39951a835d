/*
 * A two-button confirmation dialog built on the dialog_delete layout, with its message set to the
 * easy_to_finish string. The one-argument constructor applies the RoundDialog style; the other
 * accepts any theme. Cancel only dismisses. The confirm button gets no listener here and is
 * public, so the caller attaches its own action.
 */
package com.dravinix.memory_butler.View;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;

public class FinishDialog extends Dialog {

    /**
     * 选项框显示的文字
     */
    private TextView dialogTwoOptionTvText;

    /**
     * 取消按钮
     */
    public TextView dialogTwoOptionTvNo;

    /**
     * 确定按钮
     */
    public TextView dialogTwoOptionTvYes;



    public FinishDialog(@NonNull Context context) {
        this(context, R.style.RoundDialog);
    }

    public FinishDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Inflated with no parent, then set as content so initView can find its views. initView
        // must run before initClick, which reads the No button field.
        View inflate = View.inflate(getContext(), R.layout.dialog_delete, null);
        setContentView(inflate);
        initView();
        initClick();
    }

    private void initView() {
        dialogTwoOptionTvText = findViewById(R.id.dialog_delete_text);
        dialogTwoOptionTvNo = findViewById(R.id.dialog_delete_tv_no);
        dialogTwoOptionTvYes = findViewById(R.id.dialog_delete_tv_yes);
        dialogTwoOptionTvText.setText(CommonUtil.getGlobalizationString(getContext(),R.string.easy_to_finish) );

    }

    private void initClick() {
        dialogTwoOptionTvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
