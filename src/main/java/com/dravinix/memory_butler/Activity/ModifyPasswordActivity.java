/*
 * Checks the user's current password before a password change. A single password field is shown,
 * and on confirm its text is sent as JSON, together with the stored access token, to the service's
 * getSafeToken call. A reply with status 200 and success true yields a safe token, which is passed
 * with type "modify" to NewPasswordActivity; other replies show a toast or an inline error through
 * errorInfo. The loginFlMask overlay is the shared busy state: onClick shows it before the request
 * and the callback hides it. Focus and text listeners, attached on each resume, recolour the
 * field's title and underline as the user works.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.ActivityManagerUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.ErrorAnimationSingleton;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyPasswordActivity extends BaseActivity {
    private static final String TAG = "ModifyPasswordActivity";

    @BindView(R.id.new_password_iv_back)
    ImageView newPasswordIvBack;
    @BindView(R.id.new_password_title)
    FrameLayout newPasswordTitle;
    @BindView(R.id.new_tv_1)
    TextView newTv1;
    @BindView(R.id.new_tv_2)
    TextView newTv2;
    @BindView(R.id.edit_1_title)
    TextView edit1Title;
    @BindView(R.id.edit_1)
    EditText edit1;
    @BindView(R.id.new_phone_number_underline)
    View newPhoneNumberUnderline;
    @BindView(R.id.edit_2_title)
    TextView edit2Title;
    /**
     * Second input, hidden by initView; its listeners are still attached in onResume.
     */
    @BindView(R.id.edit_2)
    EditText edit2;
    @BindView(R.id.new_phone_number_underline_2)
    View newPhoneNumberUnderline2;
    @BindView(R.id.rl_ed_tv)
    RelativeLayout rlEdTv;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.toget_forget_password)
    TextView togetForgetPassword;
    @BindView(R.id.text_user)
    TextView textUser;
    @BindView(R.id.text_button_user)
    TextView textButtonUser;
    @BindView(R.id.toshow_agreement)
    RelativeLayout toshowAgreement;
    @BindView(R.id.bind_phone_number_password_title)
    Toolbar bindPhoneNumberPasswordTitle;
    @BindView(R.id.rl_ed_tv_title)
    RelativeLayout rlEdTvTitle;
    /**
     * errorInfo writes its message here and animates frameError to reveal it.
     */
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.frame_error)
    FrameLayout frameError;
    /**
     * Overlay shown while the safe-token request is in flight; its visibility is the only busy
     * state this activity keeps.
     */
    @BindView(R.id.login_fl_mask)
    FrameLayout loginFlMask;
    @BindView(R.id.activity_new_password)
    RelativeLayout activityNewPassword;
    @BindView(R.id.scroll_view_new_password)
    NestedScrollView scrollViewNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        // Must run after setContentView, which inflates the views, and before initView, which
        // reads the bound fields.
        ButterKnife.bind(this);
        initView();
        ActivityManagerUtil.getInstance().pushActivity(this);
    }

    /**
     * Turns the activity_new_password layout into a one-field form. The second field, its title
     * and its underline are hidden, and the remaining labels and the button text are set from
     * localized strings through CommonUtil.
     */
    private void initView() {
        edit2Title.setVisibility(View.GONE);
        edit2.setVisibility(View.GONE);
        newPhoneNumberUnderline2.setVisibility(View.GONE);
        newTv1.setText(CommonUtil.getGlobalizationString(this, R.string.new_password_place_holder));
        newTv2.setText(CommonUtil.getGlobalizationString(this, R.string.new_password_verification));
        edit1Title.setText(CommonUtil.getGlobalizationString(this, R.string.password));
        edit1.setHint(CommonUtil.getGlobalizationString(this, R.string.enter_password));

        btConfirm.setText(CommonUtil.getGlobalizationString(this, R.string.next));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are attached here rather than in onCreate, so this runs again every time the
        // activity returns to the foreground, for example after coming back from
        // NewPasswordActivity.
        setFocusChangeListenerView();

        setTextChangedListenerView();
    }

    /**
     * 文本变化监听
     */
    private void setTextChangedListenerView() {
        // Each edit to the password field triggers two downward smooth scrolls of 800 pixels, one
        // before and one after the change. NestedScrollView clamps smoothScrollBy at the end of
        // its content, so repeated calls stop at the bottom.
        edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                scrollViewNewPassword.smoothScrollBy(0, 800);
            }

            // Resets the title to black and the underline to green on every change, so typing
            // overrides whatever colours were set on these views before.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 如果文本发生改变的话
                edit1Title.setTextColor(ModifyPasswordActivity.this.getResources().getColor(R.color.loginTitleBlack));
                newPhoneNumberUnderline.setBackgroundResource(R.color.systemGreen);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                scrollViewNewPassword.smoothScrollBy(0, 800);
            }
        });
        // Same behaviour for the second field; since initView hides it, the user cannot type into
        // it, and these callbacks fire only if its text is changed in code.
        edit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                scrollViewNewPassword.smoothScrollBy(0, 800);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 如果文本发生改变的话
                edit2Title.setTextColor(ModifyPasswordActivity.this.getResources().getColor(R.color.loginTitleBlack));
                newPhoneNumberUnderline2.setBackgroundResource(R.color.systemGreen);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                scrollViewNewPassword.smoothScrollBy(0, 800);
            }
        });
    }

    /**
     * 焦点变化监听
     */
    private void setFocusChangeListenerView() {
        // Both branches set the title to black; only the underline differs: green while the field
        // has focus, and lineColor once focus leaves. setOnFocusChangeListener replaces any
        // earlier listener, so repeated onResume calls leave one listener per field.
        edit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit1Title.setTextColor(ModifyPasswordActivity.this.getResources().getColor(R.color.loginTitleBlack));
                    newPhoneNumberUnderline.setBackgroundResource(R.color.systemGreen);
                } else {
                    edit1Title.setTextColor(ModifyPasswordActivity.this.getResources().getColor(R.color.loginTitleBlack));
                    newPhoneNumberUnderline.setBackgroundResource(R.color.lineColor);
                }
            }
        });
        edit2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit2Title.setTextColor(ModifyPasswordActivity.this.getResources().getColor(R.color.loginTitleBlack));
                    newPhoneNumberUnderline2.setBackgroundResource(R.color.systemGreen);
                } else {
                    edit2Title.setTextColor(ModifyPasswordActivity.this.getResources().getColor(R.color.loginTitleBlack));
                    newPhoneNumberUnderline2.setBackgroundResource(R.color.lineColor);
                }
            }
        });
    }
    /**
     * 点击软键盘外收起键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so this runs for taps
        // on empty areas; only the initial ACTION_DOWN is acted on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //获得InputMethodManager的实例
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus is null when no view holds focus, and hideSoftInputFromWindow needs
            // the token of the window the keyboard is attached to.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                //如果window上view获取点击事件，关闭输入法
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The event is still passed to the default handling, so hiding the keyboard does not
        // change what this method returns.
        return super.onTouchEvent(event);
    }

    /**
     * ButterKnife routes clicks from three views here, and the branch is chosen by view id.
     */
    @OnClick({R.id.new_password_iv_back, R.id.bt_confirm, R.id.toget_forget_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_password_iv_back:
                finish();
                break;
            case R.id.bt_confirm:
                String password = edit1.getText().toString();
                // getText().toString() does not return null, so length is the check that matters:
                // an empty field shows password_not_empty under edit1 and sends no request.
                if (password != null && password.length() > 0) {
                    // The mask covers the form while the request runs, and every reply path below
                    // hides it again, except a JSON error on a 200 status, where it stays visible.
                    loginFlMask.setVisibility(View.VISIBLE);
                    // Builds the body from a one-entry map, so typing abc123 sends
                    // {"password":"abc123"} with content type application/json.
                    Gson gson = new Gson();
                    Map<String, String> username_map = new HashMap<>();
                    username_map.put("password", password);
                    String json = gson.toJson(username_map);
                    // The request is authorised with the access_token entry of the stored login
                    // info, and the cast requires that entry to be a String.
                    RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), json);
                    // 验证当前密码并获取 safe token
                    RetroUtil.getMemoryService()
                            .getSafeToken((String) SharePrePUtil.readLoginInfo().get("access_token"),stringBody)
                            .enqueue(new Callback() {
                                @Override
                                public void onResponse(Call call, Response response) {
                                    // isSuccessful covers HTTP 2xx; any other HTTP code falls to
                                    // the final else, which toasts and hides the mask.
                                    if (response.isSuccessful()) {
                                        // The body's toString is what gets parsed.
                                        // RetroUtil.getStatus reads the status inside it, which is
                                        // separate from the HTTP code.
                                        String responseString = response.body().toString();
                                        // Status 200 alone is not enough: the JSON's success flag
                                        // decides between moving on and the generic failure toast.
                                        if (RetroUtil.getStatus(responseString) == 200) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(responseString);
                                                boolean success = jsonObject.getBoolean("success");
                                                if (success){
                                                    loginFlMask.setVisibility(View.GONE);
                                                    // The token is read from data.safe_token. A missing
                                                    // key throws JSONException, which is caught below
                                                    // after the mask has already been hidden.
                                                    String safeToken = jsonObject.getJSONObject("data").getString("safe_token");
                                                    //成功后向下个页面传递
                                                    Intent intent = new Intent(ModifyPasswordActivity.this,NewPasswordActivity.class);
                                                    // NewPasswordActivity gets the type and the safe
                                                    // token as extras; this activity is not finished, so
                                                    // going back from there returns here.
                                                    intent.putExtra("type","modify");
                                                    intent.putExtra("safeToken",safeToken);
                                                    startActivity(intent);
                                                } else {
                                                    loginFlMask.setVisibility(View.GONE);
                                                    Toast.makeText(ModifyPasswordActivity.this,CommonUtil.getGlobalizationString(ModifyPasswordActivity.this,R.string.modify_failed_check),Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else if(RetroUtil.getStatus(responseString) == 400){
                                            loginFlMask.setVisibility(View.GONE);
                                            errorInfo(CommonUtil.getGlobalizationString(ModifyPasswordActivity.this,R.string.password_error_reenter),newPhoneNumberUnderline,edit1Title);
                                        }else {
                                            loginFlMask.setVisibility(View.GONE);
                                            Toast.makeText(ModifyPasswordActivity.this,CommonUtil.getGlobalizationString(ModifyPasswordActivity.this,R.string.modify_failed_check),Toast.LENGTH_SHORT).show();
                                        }
                                    }else {
                                        Toast.makeText(ModifyPasswordActivity.this,CommonUtil.getGlobalizationString(ModifyPasswordActivity.this,R.string.modify_failed_check),Toast.LENGTH_SHORT).show();
                                        loginFlMask.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onFailure(Call call, Throwable t) {
                                    // A network or conversion failure gets the same toast as a
                                    // rejected request.
                                    Toast.makeText(ModifyPasswordActivity.this,CommonUtil.getGlobalizationString(ModifyPasswordActivity.this,R.string.modify_failed_check),Toast.LENGTH_SHORT).show();
                                    loginFlMask.setVisibility(View.GONE);
                                }
                            });
                } else {
                    errorInfo(CommonUtil.getGlobalizationString(this, R.string.password_not_empty),newPhoneNumberUnderline ,edit1Title);
                }
                break;
            case R.id.toget_forget_password:
                // Opens ForgetPasswordActivity on top of this screen, which stays in the back
                // stack.
                startActivity(new Intent(this,ForgetPasswordActivity.class));
                break;
        }
    }
    // 将错误信息显示和设置错误栏动画的功能合二为一
    public void errorInfo(String content, View underline, View title) {
        errorText.setText(content);
        ErrorAnimationSingleton.getInstance().setErrorColorChange(underline,title);
        ErrorAnimationSingleton.getInstance().setErrorAnimation(frameError);
    }
}
