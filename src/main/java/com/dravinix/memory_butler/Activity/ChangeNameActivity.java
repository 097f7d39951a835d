/*
 * Lets the user edit a nickname and saves it to the first stored user row. onCreate sets the
 * toolbar texts, pre-fills the editor from the nickName intent extra with the cursor at the end,
 * and fetches the UserBean DAO. On confirm, onClick checks the text in this order: empty, longer
 * than 20 bytes in GBK, and not made only of ASCII letters, digits, underscore and characters from
 * U+4E00 to U+9FA5. A failed check shows a dialog with the matching message. Text that passes is
 * saved with upType 2, and the screen closes.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.View.EditText_Clear;

public class ChangeNameActivity extends BaseActivity {
    private static final String TAG = "ChangeNameActivity";
    @BindView(R.id.toolbar_tv_left)
    TextView toolbarTvLeft;
    @BindView(R.id.toolbar_tv_left_text)
    TextView toolbarTvLeftText;
    @BindView(R.id.toolbar_tv_title_right_text)
    TextView toolbarTvTitleRightText;
    @BindView(R.id.toolbar_tv_title_right)
    TextView toolbarTvTitleRight;
    @BindView(R.id.toolbar_tv_title_name)
    TextView toolbarTvTitleName;
    @BindView(R.id.change_name_et)
    EditText_Clear changeNameEt;
    @BindView(R.id.activity_change_name)
    RelativeLayout activityChangeName;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private UserBean userBean;
    private UserBeanDao userBeanDao;

    /**
     * Holds the starting intent; only its nickName extra is read.
     */
    Intent getFormPerInfo; // 接收跳转过来的nickName;
    String nickName; // 昵称
    InputFilter emFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        ButterKnife.bind(this);
        toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(this, R.string.change_nick_name));
        toolbarTvTitleRightText.setVisibility(View.VISIBLE);
        toolbarTvTitleRightText.setText(CommonUtil.getGlobalizationString(this, R.string.memory_confirm));
        // Only the right text item acts as confirm, so the right icon item is hidden.
        toolbarTvTitleRight.setVisibility(View.GONE);

        // 接收传来的nikeName
        getFormPerInfo = getIntent();
        nickName = getFormPerInfo.getStringExtra("nickName");
        // With no extra, or an empty one, the field keeps whatever the layout defines.
        if (!TextUtils.isEmpty(nickName)) {
            changeNameEt.setText(nickName);
            // The cursor goes after the last character (index 3 for "abc"), so typing appends to
            // the old name.
            changeNameEt.setSelection(nickName.length());
        }
        userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.toolbar_tv_left, R.id.toolbar_tv_title_right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_tv_left:
                finish();
                break;
            case R.id.toolbar_tv_title_right_text:
                // 保存新名字
                String trim = changeNameEt.getText().toString();
                // A new dialog is built on every confirm tap, but it is only shown when a check
                // fails.
                final AlertDialog.Builder changeNameLimitBuilder = new AlertDialog.Builder(this, R.style.RoundDialog);
                final AlertDialog changeNameLimitDialog = changeNameLimitBuilder.create();
                final Window window = changeNameLimitDialog.getWindow();
                View decorView = window.getDecorView();
                decorView.setPadding(0, 0, 0, 0);
                // Width and height wrap the dialog's content, and the zero decor padding set above
                // removes the window's default inset.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                // The dialog's button only dismisses it, so the editor keeps the text for the user
                // to correct.
                View changeNameLimitView = View.inflate(ChangeNameActivity.this, R.layout.dialog_change_name, null);
                TextView determine = (TextView) changeNameLimitView.findViewById(R.id.dialog_change_limit_determine);

                TextView limitTextView = (TextView) changeNameLimitView.findViewById(R.id.dialog_delete_limit_text);

                // The try covers the GBK conversion, which can throw UnsupportedEncodingException,
                // and also the database calls. Any exception is logged and the screen stays open.
                try {
                    // 什么都没有输入
                    if (trim.length() == 0) {
                        limitTextView.setText(CommonUtil.getGlobalizationString(this, R.string.nick_name_limit));
                        determine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                changeNameLimitDialog.dismiss();
                            }
                        });
                        changeNameLimitDialog.setView(changeNameLimitView);
                        changeNameLimitDialog.show();
                    }
                    // 输入过多
                    else if (trim.getBytes("GBK").length > 20) {
                        limitTextView.setText(CommonUtil.getGlobalizationString(this, R.string.nick_name_limit));
                        determine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                changeNameLimitDialog.dismiss();
                            }
                        });
                        changeNameLimitDialog.setView(changeNameLimitView);
                        changeNameLimitDialog.show();
                    }
                    // 不限制输入
                    else if (trim.matches("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$")) {
                        // loadAll returns a list, so this check does not cover an empty table. In
                        // that case get(0) throws IndexOutOfBoundsException, which the catch below
                        // logs.
                        if (userBeanDao.loadAll() != null) {
                            userBean = userBeanDao.loadAll().get(0);
                        }
                        userBean.setNickname(trim);
                        userBean.setUpType(2);
                        userBeanDao.update(userBean);
                        // Reached only after update returns, so an exception above leaves the
                        // screen open.
                        finish();
                    } else {
                        limitTextView.setText(CommonUtil.getGlobalizationString(this, R.string.nick_name_forbidden));
                        determine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                changeNameLimitDialog.dismiss();
                            }
                        });
                        changeNameLimitDialog.setView(changeNameLimitView);
                        changeNameLimitDialog.show();
                    }
                }
                catch (Exception e) {
                    // Only the message is logged; the user sees no dialog on this path.
                    Log.e(TAG, "onClick:编码格式转换出错！！！ " + e.getMessage());
                }

                break;
        }

    }

}
