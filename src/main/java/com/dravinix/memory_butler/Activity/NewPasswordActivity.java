/*
 * Screen where the user types a new password twice and submits it, in one of two modes chosen by
 * the "type" intent extra. In "forget" mode the email and code extras are posted to the reset
 * endpoint. In "modify" mode the safeToken extra is posted, with the stored access token, to the
 * modify endpoint, and on success the first locally stored user gets the new password. onCreate
 * reads the extras, onResume fetches the DAO and attaches listeners that recolor the field titles
 * and underlines, and a tap on the confirm button leads to modifyPassword. A mask overlay is shown
 * while a request runs and is hidden on every response and failure path.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.ActivityManagerUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class NewPasswordActivity extends BaseActivity {
    private static final String TAG = "NewPasswordActivity";
    @BindView(R.id.new_password_iv_back)
    ImageView newPasswordIvBack;
    @BindView(R.id.bind_phone_number_password_title)
    Toolbar bindPhoneNumberPasswordTitle;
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
    @BindView(R.id.rl_ed_tv_title)
    RelativeLayout rlEdTvTitle;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.frame_error)
    FrameLayout frameError;
    @BindView(R.id.login_fl_mask)
    FrameLayout loginFlMask;
    @BindView(R.id.activity_new_password)
    RelativeLayout activityNewPassword;
    @BindView(R.id.scroll_view_new_password)
    NestedScrollView scrollViewNewPassword;
    /**
     * Assigned in onResume, before any request can be started, so the modify callback can use it.
     */
    UserBeanDao userBeanDao;
    /**
     * "forget" or "modify" picks the request modifyPassword sends; any other non-null value makes
     * confirm do nothing once the two passwords match.
     */
    private String type;
    /**
     * Set only in modify mode and sent under the safe_token key.
     */
    private String safeToken;
    /**
     * Set only in forget mode and sent under the "phone" key, not an email key.
     */
    private String email;
    /**
     * Set only in forget mode and sent with the reset request.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // Extras are read only for the two known modes; otherwise code, email and safeToken stay
        // null.
        if (type != null) {
            if (type.equals("forget")) {
                code = intent.getStringExtra("code");
                email = intent.getStringExtra("email");
                togetForgetPassword.setVisibility(View.GONE);
            } else if (type.equals("modify")) {
                safeToken = intent.getStringExtra("safeToken");
            }
        }
        // Hidden in every mode, not only in forget mode.
        togetForgetPassword.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Taken from the application's DAO session and used later only by the modify success path.
        userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
        //设置globalization
        newTv1.setText(CommonUtil.getGlobalizationString(this, R.string.set_new_password));
        newTv2.setText(CommonUtil.getGlobalizationString(this, R.string.set_password_complex));
        //设置焦点监听
        setFocusChangeListenerView();
        //设置输入框监听
        setTextChangedListenerView();
    }

    /**
     * 设置监听输入框改变事件
     */
    private void setTextChangedListenerView() {
        // Any edit marks the first field as active with a green underline; the focus listener
        // turns the underline back to lineColor when focus leaves.
        edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                edit1Title.setTextColor(getResources().getColor(R.color.loginTitleBlack));
                newPhoneNumberUnderline.setBackgroundResource(R.color.systemGreen);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change to edit2 scrolls down by 800 pixels twice, once before and once
                // after the text changes; smoothScrollBy does not scroll past the end of the
                // content.
                scrollViewNewPassword.smoothScrollBy(0, 800);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the first field's watcher, using the second title and underline.
                edit2Title.setTextColor(getResources().getColor(R.color.loginTitleBlack));
                newPhoneNumberUnderline2.setBackgroundResource(R.color.systemGreen);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                scrollViewNewPassword.smoothScrollBy(0, 800);
            }
        });
    }

    /**
     * 设置焦点监听事件
     */
    private void setFocusChangeListenerView() {
        edit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The title color is the same in both branches; only the underline switches
                // between green (focused) and lineColor (unfocused).
                if (b) {
                    edit1Title.setTextColor(getResources().getColor(R.color.loginTitleBlack));
                    newPhoneNumberUnderline.setBackgroundResource(R.color.systemGreen);
                } else {
                    edit1Title.setTextColor(getResources().getColor(R.color.loginTitleBlack));
                    newPhoneNumberUnderline.setBackgroundResource(R.color.lineColor);
                }
            }
        });
        edit2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    edit2Title.setTextColor(getResources().getColor(R.color.loginTitleBlack));
                    newPhoneNumberUnderline2.setBackgroundResource(R.color.systemGreen);
                } else {
                    edit2Title.setTextColor(getResources().getColor(R.color.loginTitleBlack));
                    newPhoneNumberUnderline2.setBackgroundResource(R.color.lineColor);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An Activity receives touches that no child view consumed, so a press on empty space
        // hides the soft keyboard.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //当手指按下的时候
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // getCurrentFocus returns null when no view has focus, so it is checked before its
                // window token is read.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            default:
                break;
        }
        // The event is still passed to the default handling after the keyboard is hidden.
        return super.onTouchEvent(event);
    }

    /**
     * These ids must match the ones wired to onClick in the binding class, or the taps never
     * arrive here.
     */
    @OnClick({R.id.new_password_iv_back, R.id.bt_confirm, R.id.text_button_user})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_button_user:
                startActivity(new Intent(this, LicenseActivity.class));
                break;
            case R.id.new_password_iv_back:
                finish();
                break;
            case R.id.bt_confirm:
                modifyPassword();
                break;
        }
    }

    /**
     * 修改密码的方法
     */
    private void modifyPassword() {
        // Compared exactly with equals, with no trimming or length rule, so two empty fields count
        // as a match and are submitted.
        final String newPassword = edit1.getText().toString();
        String newPasswordConfirm = edit2.getText().toString();
        //先判断两次密码是否相同
        if (newPassword.equals(newPasswordConfirm)) {
            //判断是修改还是说忘记密码
            if (type.equals("forget")) {
                // Mask shown before the call; each callback branch below hides it again.
                loginFlMask.setVisibility(View.VISIBLE);
                Gson gson1 = new Gson();
                HashMap<String, Object> params1 = new HashMap<>();
                // Logs the email and code being posted.
                Log.i("NewPassword", "Post值" + email + "+" + code);
                params1.put("phone", email);
                params1.put("code", code);
                params1.put("password", newPassword);
                String json = gson1.toJson(params1);
                // Gson turns the map into a JSON object such as {"phone":…, "code":…,
                // "password":…}, sent as an application/json body.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                RetroUtil.getMemoryService().getReset(body)
                        .enqueue(new retrofit2.Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject>
                                    response) {
                                // isSuccessful covers HTTP 2xx only; the application status is
                                // then read from the body text by RetroUtil.getStatus.
                                if (response.isSuccessful()) {
                                    //返回的数据
                                    String data = response.body().toString();
                                    //返回的状态码
                                    int status = RetroUtil.getStatus(data);
                                    Log.i("TAG", "服务器返回数据000" + status + "**" + data);
                                    loginFlMask.setVisibility(View.GONE);
                                    //处理成功返回的数据
                                    if (status == 200) {
                                        Toast.makeText(NewPasswordActivity.this, CommonUtil.getGlobalizationString(NewPasswordActivity.this, R.string.set_new_password_success), Toast.LENGTH_SHORT).show();
                                        // Closes this screen and also ForgetPasswordActivity
                                        // through ActivityManagerUtil, so the user does not go
                                        // back to the reset flow.
                                        finish();
                                        ActivityManagerUtil.getInstance().finishActivity(ForgetPasswordActivity.class);
                                    } else if (status == 400 && response.body().get("code").getAsInt() == 40040) {
                                        Toast.makeText(NewPasswordActivity.this, CommonUtil.getGlobalizationString(NewPasswordActivity.this, R.string.set_new_password_same_to_origin), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Any other status is only logged; the mask is already
                                        // hidden and the user sees no message.
                                        Log.e(TAG, "onResponse: 验证码已经过期了！！！！");
                                    }
                                } else {
                                    loginFlMask.setVisibility(View.GONE);
                                    Toast.makeText(NewPasswordActivity.this, CommonUtil.getGlobalizationString(NewPasswordActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                // A network failure in forget mode hides the mask without showing
                                // a message, unlike the modify path.
                                loginFlMask.setVisibility(View.GONE);
                            }
                        });
            } else if (type.equals("modify")) {
                // Mask shown for the duration of the modify request.
                loginFlMask.setVisibility(View.VISIBLE);
                //修改密码
                Gson gson = new Gson();
                HashMap<String, Object> params = new HashMap<>();
                params.put("safe_token", safeToken);
                params.put("password", newPassword);
                String json = gson.toJson(params);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                // The access token comes from the stored login info and is passed alongside the
                // body, which carries only safe_token and password.
                String accessToken = (String) SharePrePUtil.readLoginInfo().get("access_token");
                RetroUtil.getMemoryService().getModifyPassword(accessToken, body)
                        .enqueue(new retrofit2.Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {
                                // Hidden first, so every response branch below leaves the mask
                                // gone.
                                loginFlMask.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    String data = response.body().toString();
                                    if (RetroUtil.getStatus(data) == 200) {
                                        //修改本地数据库的密码
                                        if (userBeanDao.loadAll().size() > 0 && userBeanDao.loadAll().get(0) != null) {
                                            UserBean userBean = userBeanDao.loadAll().get(0);
                                            userBean.setUserPassword(newPassword);
                                            userBeanDao.update(userBean);
                                        } else {
                                            Log.e(TAG, "onResponse: 没有用户数据！！！！");
                                        }

                                        //修改密码成功，
                                        finish();
                                        // Also closes ModifyPasswordActivity before the success
                                        // toast appears.
                                        ActivityManagerUtil.getInstance().finishActivity(ModifyPasswordActivity.class);
                                        Toast.makeText(NewPasswordActivity.this, CommonUtil.getGlobalizationString(NewPasswordActivity.this, R.string.set_new_password_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Any non-200 application status in this mode shows the
                                        // "same as original" message, whatever the cause.
                                        Toast.makeText(NewPasswordActivity.this, CommonUtil.getGlobalizationString(NewPasswordActivity.this, R.string.set_new_password_same_to_origin), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Non-2xx HTTP responses ask the user to retry the request.
                                    Toast.makeText(NewPasswordActivity.this, CommonUtil.getGlobalizationString(NewPasswordActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                loginFlMask.setVisibility(View.GONE);
                                // A network failure both hides the mask and asks the user to
                                // retry.
                                Toast.makeText(NewPasswordActivity.this, CommonUtil.getGlobalizationString(NewPasswordActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        } else {
            // On a mismatch no request is sent and the mask is never shown.
            Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.set_password_mismatch), Toast.LENGTH_SHORT).show();
        }
    }
}
