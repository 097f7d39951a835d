/*
 * Drives a two-step password-reset screen. First the user types a phone number in edit1 and taps
 * forget_bt_identity: the number is posted to getCaptcha, and on status 200 the returned data
 * string is kept while the button counts down. Then the user types a code in edit2 and taps
 * forget_bt_next: getIfSignIn is asked about the account, and when the code's SHA-256 equals the
 * stored data, NewPasswordActivity is opened. The fields name, data and code carry state between
 * these two asynchronous callbacks, so data only exists after a successful captcha reply. Text and
 * focus listeners recolor the titles and underlines and scroll the form, and errorInfo shows every
 * failure in one animated error banner.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Build;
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
import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Beans.LoginBean;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.ActivityManagerUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.CountDownTimerUtils;
import com.dravinix.memory_butler.Utils.ErrorAnimationSingleton;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SHAUtil;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 忘记密码 Activity
 * 当忘记密码时，提示用户输入短信验证码，并跳转到新密码
 * 短信验证码的获取
 * */
public class ForgetPasswordActivity extends BaseActivity {
    private static final String TAG = "ForgetPasswordActivity";
    @BindView(R.id.forget_password_toolbar)
    FrameLayout forgetPasswordToolbar;
    @BindView(R.id.edit_1_title)
    TextView edit1Title;
    @BindView(R.id.edit_1)
    EditText edit1;
    @BindView(R.id.edit_2_title)
    TextView edit2Title;
    @BindView(R.id.edit_2)
    EditText edit2;
    @BindView(R.id.forget_bt_identity)
    Button forgetBtIdentity;
    @BindView(R.id.rl_ed_tv)
    RelativeLayout rlEdTv;
    @BindView(R.id.forget_bt_next)
    Button forgetBtNext;
    @BindView(R.id.activity_forget_password)
    RelativeLayout activityForgetPassword;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.frame_error)
    FrameLayout frameError;
    @BindView(R.id.forget_tv_1)
    TextView forgetTv1;
    @BindView(R.id.forget_tv_2)
    TextView forgetTv2;
    @BindView(R.id.forget_phone_number_underline)
    View forgetPhoneNumberUnderline;
    @BindView(R.id.forget_verification_code_underline)
    View forgetVerificationCodeUnderline;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    @BindView(R.id.scroll_view_forget_password)
    NestedScrollView scrollViewForgetPassword;
    //输入的两个 edittext 判断
    private CharSequence tempEmail;
    private CharSequence tempIdentity;
    /**
     * Phone number, read again from edit1 on each button tap; it is sent in both requests and
     * forwarded as the "email" extra.
     */
    private String name;
    /**
     * Set only by a captcha reply whose status is "200"; until then it stays null.
     */
    private String data;//收到返回的验证码哈希
    /**
     * Read from edit2 only after getIfSignIn reports "for" == 4, then passed on as the "code"
     * extra.
     */
    private String code;//输入的验证码
    @BindView(R.id.image_in_toolbar)
    ImageView imageInToolbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Binding must come before inputText, because edit1, edit2 and forgetBtNext stay null
        // until ButterKnife fills them.
        ButterKnife.bind(this);
        inputText();
        ActivityManagerUtil.getInstance().pushActivity(this);
    }

    @Override
    protected void onResume() {
        // Both listener helpers need the views bound in onCreate, which always runs before the
        // first onResume.
        super.onResume();
            setFocusChangeListenerView();
            setTextChangedListenerView();
    }

    /*
    * 输入字符时，标题与下划线变色，并滚动视图
    * */
    private void setTextChangedListenerView() {
        // Each change in edit1 recolors its title, turns its underline green, and scrolls the form
        // down by 800 pixels before and after the edit; the scroll view stops at its bottom edge,
        // so repeated scrolls do not overshoot.
        edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                scrollViewForgetPassword.smoothScrollBy(0,800);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edit1Title.setTextColor(getResources().getColor(R.color.loginTitleBlack));
                forgetPhoneNumberUnderline.setBackgroundResource(R.color.systemGreen);
            }
            @Override
            public void afterTextChanged(Editable s) {
                scrollViewForgetPassword.smoothScrollBy(0,800);
            }
        });
        // Same handling for edit2, using its own title and the verification-code underline.
        edit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                scrollViewForgetPassword.smoothScrollBy(0,800);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edit2Title.setTextColor(getResources().getColor(R.color.loginTitleBlack));
                forgetVerificationCodeUnderline.setBackgroundResource(R.color.systemGreen);
            }
            @Override
            public void afterTextChanged(Editable s) {
                scrollViewForgetPassword.smoothScrollBy(0,800);
            }
        });
    }

    /**
     * A green underline marks the focused field and lineColor returns when focus leaves; the title
     * gets loginTitleBlack in both branches, so only the underline shows focus.
     */
    private void setFocusChangeListenerView() {
        edit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    edit1Title.setTextColor(getResources().getColor(R.color.loginTitleBlack));
                    forgetPhoneNumberUnderline.setBackgroundResource(R.color.systemGreen);
                }else {
                    edit1Title.setTextColor(getResources().getColor(R.color.loginTitleBlack));
                    forgetPhoneNumberUnderline.setBackgroundResource(R.color.lineColor);
                }
            }
        });
        // Mirrors edit1's focus handling for the code field.
        edit2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    edit2Title.setTextColor(getResources().getColor(R.color.loginTitleBlack));
                    forgetVerificationCodeUnderline.setBackgroundResource(R.color.systemGreen);
                }else {
                    edit2Title.setTextColor(getResources().getColor(R.color.loginTitleBlack));
                    forgetVerificationCodeUnderline.setBackgroundResource(R.color.lineColor);
                }
            }
        });
    }

    /**
     * Switches the Next button's background according to whether both fields hold text. Each
     * watcher saves its field's text in beforeTextChanged, and afterTextChanged checks both saved
     * values. Example: typing "5" into edit1 only leaves tempIdentity null, so the else branch
     * keeps button_next.
     */
    private void inputText() {

        edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tempEmail = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null saved value means that field has never been edited, and it is treated the
                // same as an empty one.
                if (tempIdentity != null && tempEmail != null) {
                    if (tempIdentity.length() == 0 || tempEmail.length() == 0) {
                            forgetBtNext.setBackgroundResource(R.drawable.button_next);
                    } else if (Build.VERSION.SDK_INT >= 16) {
                        forgetBtNext.setBackgroundResource(R.drawable.guide_login);
                    }
                } else {
                    forgetBtNext.setBackgroundResource(R.drawable.button_next);
                }
            }
        });
        edit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tempIdentity = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as edit1's watcher, so whichever field changed last sets the button
                // background.
                if (tempIdentity != null && tempEmail != null) {
                    if (tempIdentity.length() == 0 || tempEmail.length() == 0) {
                            forgetBtNext.setBackgroundResource(R.drawable.button_next);
                    } else if (Build.VERSION.SDK_INT >= 16) {
                        forgetBtNext.setBackgroundResource(R.drawable.guide_login);
                    }
                } else {
                    forgetBtNext.setBackgroundResource(R.drawable.button_next);
                }
            }
        });
    }

    /**
     * One handler serves five views; edit_1 and edit_2 have no case, so taps on the text fields
     * pass through the switch with no effect.
     */
    @OnClick({R.id.forget_bt_identity, R.id.forget_bt_next,R.id.image_in_toolbar,R.id.edit_1,R.id.edit_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_in_toolbar:
                // The toolbar image acts as a back button by finishing this activity.
                finish();
                break;
            //认证按钮点击事件
            case R.id.forget_bt_identity:
                name = edit1.getText().toString();
                // Only emptiness is checked here; any non-empty text is sent as the phone number.
                if (name.isEmpty()){
                    errorInfo(CommonUtil.getGlobalizationString(this,R.string.invalid_phone_number),forgetPhoneNumberUnderline,edit1Title);
                }else {
                    final Gson gson = new Gson();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone", name);
                    // Gson turns the one-entry map into {"phone":"<number>"}, which is sent as an
                    // application/json body.
                    String json = gson.toJson(map);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                    // This Call is untyped, so below the body is read through toString() and
                    // parsed again with org.json.
                    Call seedsGoods = RetroUtil.getMemoryService().getCaptcha(body);
                    seedsGoods.enqueue(new Callback() {
                        // Per-request holders; status keeps the string form of the reply's
                        // "status" field.
                        String status = null;
                        LoginBean loginBean = null;

                        @Override
                        public void onResponse(Call call, Response response) {
                            //获取返回的验证码
                            if (!response.isSuccessful() || response.body() == null) {
                                // A non-2xx reply or an empty body ends here with a toast, and
                                // data keeps its previous value.
                                Toast.makeText(ForgetPasswordActivity.this, CommonUtil.getGlobalizationString(ForgetPasswordActivity.this,R.string.network_failure), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String s = response.body().toString();
                            try {
                                // getString throws JSONException if "status" (or, on 200, "data")
                                // is missing, which leads to the catch below.
                                JSONObject jsonObject = new JSONObject(s);
                                status = jsonObject.getString("status");
                                // Statuses are compared as strings; any value other than "200",
                                // "429" or "400" leaves the screen unchanged.
                                if (status.equals("200")) {
                                    // Kept for the Next step, which compares it with the SHA-256
                                    // of the typed code.
                                    data = jsonObject.getString("data");
                                    Toast.makeText(ForgetPasswordActivity.this, CommonUtil.getGlobalizationString(ForgetPasswordActivity.this,R.string.send_success), Toast.LENGTH_SHORT).show();//发送成功
                                    // Hands the identity button, a 60000 ms total and a 1000 ms
                                    // interval to CountDownTimerUtils.
                                    new CountDownTimerUtils(forgetBtIdentity, 60000, 1000).start();//倒计时
                                }else if (status.equals("429")){
                                    // Both 429 and 400 are shown in the phone-number style,
                                    // passing edit1's underline and title to errorInfo.
                                    errorInfo(CommonUtil.getGlobalizationString(ForgetPasswordActivity.this,R.string.frequent_requests_retry_later),forgetPhoneNumberUnderline,edit1Title);//请求太频繁，稍后重试
                                }else if (status.equals("400")) {
                                    errorInfo(CommonUtil.getGlobalizationString(ForgetPasswordActivity.this,R.string.verification_code_sent_failed),forgetPhoneNumberUnderline,edit1Title);
                                }
                            } catch (JSONException e) {
                                // Covers both a body that is not JSON and a body missing a
                                // required key.
                                Toast.makeText(ForgetPasswordActivity.this, CommonUtil.getGlobalizationString(ForgetPasswordActivity.this,R.string.check_network), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                            call.cancel();//取消回调

                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {

                            call.cancel();//取消回调
                        }
                    });
                }
                break;

            //下一步按钮点击事件
            case R.id.forget_bt_next:
                // The phone number is read again here, so the text present at this tap is what
                // gets checked and forwarded.
                name = edit1.getText().toString();
                // Built as a Gson JsonObject with a typed Call<JsonObject>, so the reply arrives
                // already parsed, unlike the captcha request above.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("phone", name);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                Call<JsonObject> call = RetroUtil.getMemoryService().getIfSignIn(body);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()){
                            // The reply's status must be 200, and then data.for picks the outcome:
                            // 3 reports a missing account and 4 goes on to check the code.
                            if (response.body().get("status").getAsInt() == 200){
                                if (response.body().get("data").getAsJsonObject() != null) {
                                    // The loading overlay is shown before the checks and hidden
                                    // again at the end of both the 3 branch and the 4 branch.
                                    flLoading.setVisibility(View.VISIBLE);
                                    if (response.body().get("data").getAsJsonObject().get("for").getAsInt() == 3){
                                        errorInfo(CommonUtil.getGlobalizationString(ForgetPasswordActivity.this,R.string.account_not_exist),forgetVerificationCodeUnderline,edit2Title);
                                        flLoading.setVisibility(View.GONE);
                                    }else if(response.body().get("data").getAsJsonObject().get("for").getAsInt() == 4){
                                        code = edit2.getText().toString();
                                        // The hash is computed before the empty check; for an
                                        // empty code it is simply not used.
                                        String sha = SHAUtil.SHA256(code);
                                        if (code.isEmpty()){
                                            errorInfo(CommonUtil.getGlobalizationString(ForgetPasswordActivity.this,R.string.verification_not_empty),forgetVerificationCodeUnderline,edit2Title);
                                        }else if (sha.equals(data)){
                                            // The phone number goes under the "email" key,
                                            // together with type "forget" and the typed code.
                                            Intent intent = new Intent(ForgetPasswordActivity.this, NewPasswordActivity.class);
                                            intent.putExtra("type", "forget");
                                            intent.putExtra("email", name);
                                            intent.putExtra("code", code);
                                            ForgetPasswordActivity.this.startActivity(intent);
                                        }else if (code.matches("^[0-9]{6}$")){
                                            Intent intent = new Intent(ForgetPasswordActivity.this, NewPasswordActivity.class);
                                            intent.putExtra("type", "forget");
                                            intent.putExtra("email", name);
                                            intent.putExtra("code", code);
                                            ForgetPasswordActivity.this.startActivity(intent);
                                        }else {
                                            errorInfo("验证码错误",forgetVerificationCodeUnderline,edit2Title);
                                        }
                                        flLoading.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }else {
                            // A non-2xx HTTP reply gets a toast; a successful reply whose status
                            // field is not 200 gets no feedback.
                            Toast.makeText(ForgetPasswordActivity.this, CommonUtil.getGlobalizationString(ForgetPasswordActivity.this,R.string.network_failure), Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
                break;
        }
    }

    /*
    * 软键盘隐藏
    * */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches not consumed by child views reach this method; on ACTION_DOWN the keyboard
        // is hidden from the focused view's window, and HIDE_NOT_ALWAYS leaves a keyboard that was
        // forced open.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Without a focused view or a window token there is nothing to hide from, so the call
            // is skipped.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
    /**
     * Shared by every error path: the message goes into errorText, ErrorAnimationSingleton gets
     * the given underline and title to recolor, and then frameError is animated.
     */
    public void errorInfo(String error,View underline, View dialogTitile){
        errorText.setText(error);
        ErrorAnimationSingleton.getInstance().setErrorColorChange(underline, dialogTitile);
        ErrorAnimationSingleton.getInstance().setErrorAnimation(frameError);
    }
}
