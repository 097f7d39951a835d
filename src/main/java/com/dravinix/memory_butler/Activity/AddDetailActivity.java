/*
 * Lets the user edit a longer detail text that arrives in the "detail" extra. Confirm hands the
 * text back with result code 6 under "editDetail", provided it has at most 2000 characters. Cancel
 * closes at once if the text is unchanged. Otherwise it opens a full-screen popup offering
 * save-and-exit, exit without saving, or return to editing. The 2000-character limit is applied in
 * both the confirm button and the popup's save option.
 */
package com.dravinix.memory_butler.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;

public class AddDetailActivity extends BaseActivity {

    @BindView(R.id.add_detail_et_detail)
    EditText addDetailEtDetail;
    /**
     * The text as it was received, kept so cancel can tell whether anything was edited. It is null
     * when the caller passed no "detail" extra.
     */
    private String detailString;
    /**
     * Assigned each time the warning popup is shown, so the popup's cancel handler dismisses the
     * most recent one.
     */
    private PopupWindow warnDetailPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_detail);
        ButterKnife.bind(this);
        // Asks for the soft keyboard to be visible when the screen opens, so editing can start
        // immediately.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        Intent intent = getIntent();
        detailString = intent.getStringExtra("detail");
        addDetailEtDetail.setText(detailString);
        // Puts the cursor after the existing text. When the extra was absent, detailString is
        // null, length() throws, and the catch leaves the cursor where it is.
        try {
            addDetailEtDetail.setSelection(detailString.length());
        } catch (Exception e) {

        }

    }

    /**
     * Builds the unsaved-changes popup from popup_progress, sized to fill the screen and shown
     * from the bottom with the reviewPopup animation style.
     */
    private void showWarnDetailPopup() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popup_progress, null, false);

        warnDetailPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_package_detailed, null, false);
        warnDetailPopup.setAnimationStyle(R.style.reviewPopup);
        warnDetailPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        TextView popup_progress_tv_relearn = contentView.findViewById(R.id.popup_progress_tv_relearn);
        TextView popup_progress_tv_quit = contentView.findViewById(R.id.popup_progress_tv_quit);
        TextView popup_progress_tv_cancel = contentView.findViewById(R.id.popup_progress_tv_cancel);

        // The popup layout's three buttons are relabelled here: relearn becomes save-and-exit,
        // quit becomes exit-without-saving, and cancel keeps its role.
        popup_progress_tv_relearn.setText(CommonUtil.getGlobalizationString(this, R.string.exit_after_saving));
        popup_progress_tv_quit.setText(CommonUtil.getGlobalizationString(this, R.string.exit_without_saving));
        popup_progress_tv_cancel.setText(CommonUtil.getGlobalizationString(this, R.string.memory_cancel));

        popup_progress_tv_relearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editDetail = addDetailEtDetail.getText().toString();
                // The same limit as the confirm button. For example, 2001 characters shows a toast
                // and leaves both the popup and the screen open, while 2000 is accepted.
                if (editDetail.length() > 2000) {
                    Toast.makeText(AddDetailActivity.this, CommonUtil.getGlobalizationString(AddDetailActivity.this, R.string.detailed_up_limit),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("editDetail", editDetail);
                    // Callers must check for result code 6 to pick up the "editDetail" extra.
                    setResult(6, intent);
                    finish();
                }
            }
        });
        popup_progress_tv_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without setting a result, so the caller receives whatever result is
                // already set, with no "editDetail" extra.
                finish();
            }
        });
        popup_progress_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the popup; the edited text stays in the field for further editing.
                warnDetailPopup.dismiss();
            }
        });
    }

    @OnClick({R.id.add_detail_title_tv_cancel, R.id.add_detail_title_tv_confirm})
    public void onClick(View view) {
        String editDetailString = addDetailEtDetail.getText().toString();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
        switch (view.getId()) {
            case R.id.add_detail_title_tv_cancel:
                // String.equals with a null argument returns false. So when no extra was passed,
                // cancel always shows the warning, even if the field is still empty.
                if (editDetailString.equals(detailString)) {
                    finish();
                    break;
                }
                showWarnDetailPopup();
                break;
            case R.id.add_detail_title_tv_confirm:
                if (editDetailString.length() > 2000) {
                    Toast.makeText(AddDetailActivity.this, CommonUtil.getGlobalizationString(this, R.string.detailed_up_limit),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("editDetail", editDetailString);
                    setResult(6, intent);
                    finish();
                }
                break;
        }
    }
}
