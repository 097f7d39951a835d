/*
 * One form serves two jobs, chosen by platformName: first request an SMS code for a number, then
 * send the number and code back. Every request goes through the Answer callback, which hides the
 * loading mask and passes on the body's own status field. In login mode, a passed check stores the
 * token and the local account, and may switch the same form to a password step, tracked by
 * settingPassword. In binding mode, a passed check updates the stored account's phone and closes
 * the screens.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.ActivityManagerUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.CountDownTimerUtils;
import com.dravinix.memory_butler.Utils.ErrorAnimationSingleton;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A phone number and its SMS code. With platformName "verificationCodeLogin" (LoginActivity) it
 * logs in, or signs up a new account: user/phone-captcha-login sends the code and
 * user/validate-captcha-login answers the token. An account that has no password yet (a new one)
 * then sets one with user/init-password, so the phone can also log in with a password. It ends
 * where LoginActivity's logins end, on MainActivity with status=login. Its e-mail link opens
 * RegisterActivity, the e-mail sign-up.
 * With platformName "changePhoneNumber" (ChangeBindingPhoneNumberActivity, once the password is
 * checked) it binds the new number with user/phone-captcha and user/validate-captcha, and closes
 * itself and ChangeBindingPhoneNumberActivity. BindPhoneNumberWithPassword binds the same way.
 */
public class VerificationCodeLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The mode from the intent. Any value other than "changePhoneNumber" makes binding() false, so
     * the login requests run.
     */
    protected String platformName;
    protected UserBeanDao userBeanDao;
    /**
     * The number last read from the field by sendCode or checkCode. loggedIn and the binding reply
     * store this value, not whatever the field holds later.
     */
    protected String phone;
    private EditText phoneEt, codeEt, passwordEt;
    private Button codeBt;
    private TextView errorText;
    private FrameLayout frameError, loginFlMask;
    /**
     * Set once the code is accepted for an account without a password. From then on, the next
     * button submits the password instead of the code.
     */
    private boolean settingPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code_login);
        platformName = getIntent().getStringExtra("platformName");
        userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
        phoneEt = (EditText) findViewById(R.id.verification_et_phone);
        codeEt = (EditText) findViewById(R.id.verification_et_code);
        passwordEt = (EditText) findViewById(R.id.verification_et_password);
        codeBt = (Button) findViewById(R.id.verification_bt_code);
        errorText = (TextView) findViewById(R.id.error_text);
        frameError = (FrameLayout) findViewById(R.id.frame_error);
        loginFlMask = (FrameLayout) findViewById(R.id.login_fl_mask);
        ((TextView) findViewById(R.id.verification_tv_title)).setText(CommonUtil.getGlobalizationString(this, titleRes()));
        if ("verificationCodeLogin".equals(platformName)) {
            findViewById(R.id.verification_tv_email).setVisibility(View.VISIBLE);
        }
        // One listener serves all four views and onClick tells them apart by id; the e-mail view
        // is wired even while it is hidden.
        for (int id : new int[]{R.id.verification_iv_back, R.id.verification_bt_code, R.id.verification_bt_next, R.id.verification_tv_email}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    protected int titleRes() {
        return binding() ? R.string.change_mobile : R.string.verification_code_login;
    }

    /** True when the code binds the number to the logged-in account instead of logging in. */
    protected boolean binding() {
        return "changePhoneNumber".equals(platformName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verification_iv_back:
                finish();
                break;
            case R.id.verification_tv_email:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.verification_bt_code:
                sendCode();
                break;
            case R.id.verification_bt_next:
                // The same button serves both steps, so this flag alone picks which request runs.
                if (settingPassword) {
                    setPassword();
                } else {
                    checkCode();
                }
                break;
        }
    }

    private void sendCode() {
        phone = phoneEt.getText().toString().trim();
        // The number must be exactly 11 digits and nothing else. Inner spaces, a leading + or only
        // 10 digits are rejected before any request is made.
        if (!phone.matches("^[0-9]{11}$")) {
            errorInfo(R.string.invalid_phone_number, phoneEt);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        // Binding sends the current access token because the number is attached to the logged-in
        // account; the login request sends none.
        Call<JsonObject> call = binding()
                ? RetroUtil.getMemoryService().postBindOrChangeVerificationCode(token(), json(body))
                : RetroUtil.getMemoryService().postLoginOrSignInVerificationCode(json(body));
        call.enqueue(new Answer() {
            @Override
            void onAnswer(int status, JsonObject answer) {
                if (status == 200) {
                    Toast.makeText(VerificationCodeLoginActivity.this, CommonUtil.getGlobalizationString(VerificationCodeLoginActivity.this, R.string.send_success), Toast.LENGTH_SHORT).show();
                    // The countdown starts only after a successful send, so a failed request
                    // leaves the button usable for an immediate retry.
                    new CountDownTimerUtils(codeBt, 60000, 1000).start();
                } else if (status == 429) {
                    errorInfo(R.string.frequent_requests_retry_later, phoneEt);
                } else if (code(answer) == 40007) {
                    errorInfo(R.string.same_phone_only_one, phoneEt);
                } else {
                    errorInfo(R.string.verification_code_sent_failed, phoneEt);
                }
            }
        });
    }

    private void checkCode() {
        // The phone is read again here, so the check uses what the field holds now, even if that
        // differs from the number the code was sent to.
        phone = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        // Only emptiness is checked locally; a wrong code is left for the server to reject.
        if (code.isEmpty()) {
            errorInfo(R.string.verification_not_empty, codeEt);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("code", code);
        // The mask blocks input until Answer hides it, on either a reply or a failure.
        loginFlMask.setVisibility(View.VISIBLE);
        if (binding()) {
            RetroUtil.getMemoryService().testVerificationCode(token(), json(body)).enqueue(new Answer() {
                @Override
                void onAnswer(int status, JsonObject answer) {
                    if (status == 200) {
                        // The first stored UserBean is taken as the account whose number changed.
                        // The local copy is updated only after the server has accepted the code.
                        UserBean userBean = userBeanDao.loadAll().get(0);
                        userBean.setBindPhoneMumber(phone);
                        userBeanDao.update(userBean);
                        onPhoneBound();
                    } else if (code(answer) == 40007) {
                        errorInfo(R.string.same_phone_only_one, phoneEt);
                    } else {
                        errorInfo(R.string.verification_code_error, codeEt);
                    }
                }
            });
        } else {
            RetroUtil.getMemoryService().testLoginVeriCode(json(body)).enqueue(new Answer() {
                @Override
                void onAnswer(int status, JsonObject answer) {
                    if (status == 200) {
                        // The token, its expiry and has_password are all read from the reply's
                        // data object.
                        loggedIn(answer.getAsJsonObject("data"));
                    } else {
                        errorInfo(R.string.verification_code_error, codeEt);
                    }
                }
            });
        }
    }

    /** Keeps the token and the phone account as LoginActivity's phone log-in does. */
    private void loggedIn(JsonObject data) {
        // The saved token is what token() returns from now on, and the password step depends on
        // that.
        SharePrePUtil.saveLoginInfo(data.get("access_token").getAsString(), (int) data.get("expire_at").getAsLong());
        // The login moment is kept in its own preferences file; commit writes it synchronously
        // before moving on.
        SharedPreferences.Editor editor = getSharedPreferences("LoginTime", MODE_PRIVATE).edit();
        editor.putLong("login_time", System.currentTimeMillis());
        editor.commit();
        List<UserBean> userBeans = userBeanDao.loadAll();
        // At most one local account row is kept: the first row is reused and overwritten, and a
        // new one is inserted only when none exists.
        UserBean userBean = userBeans.isEmpty() ? new UserBean() : userBeans.get(0);
        userBean.setUserName(phone);
        userBean.setPlatform(getResources().getString(R.string.auth_mobile));
        userBean.setBindPhoneMumber(phone);
        if (userBeans.isEmpty()) {
            userBeanDao.insert(userBean);
        } else {
            userBeanDao.update(userBean);
        }
        // Only an explicit false asks for a password. A reply without has_password goes straight
        // to MainActivity.
        if (data.has("has_password") && !data.get("has_password").getAsBoolean()) {
            showPasswordStep();
        } else {
            toMain();
        }
    }

    /** After the number is bound: closes this screen and the password check before it. */
    protected void onPhoneBound() {
        Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.phone_bound), Toast.LENGTH_SHORT).show();
        ActivityManagerUtil.getInstance().finishActivity(ChangeBindingPhoneNumberActivity.class);
        finish();
    }

    protected void showPasswordStep() {
        settingPassword = true;
        // The number, the code and the resend button are locked, so the password is set for the
        // account that was just verified.
        phoneEt.setEnabled(false);
        codeEt.setEnabled(false);
        codeBt.setEnabled(false);
        findViewById(R.id.verification_tv_email).setVisibility(View.GONE);
        passwordEt.setVisibility(View.VISIBLE);
        passwordEt.requestFocus();
    }

    private void setPassword() {
        final String password = passwordEt.getText().toString();
        // The length must be 6 to 16 inclusive, so 5 characters fail and 16 pass. The password is
        // not trimmed.
        if (password.length() < 6 || password.length() > 16) {
            errorInfo(R.string.password_length_error, passwordEt);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("password", password);
        loginFlMask.setVisibility(View.VISIBLE);
        // token() now returns the token saved by loggedIn, so this call acts for the new session.
        RetroUtil.getMemoryService().initUserPasswordWithVCLogin(token(), json(body)).enqueue(new Answer() {
            @Override
            void onAnswer(int status, JsonObject answer) {
                if (status == 200) {
                    // Kept as NewPasswordActivity keeps a changed one: ChangeBindingPhoneNumberActivity compares it.
                    UserBean userBean = userBeanDao.loadAll().get(0);
                    userBean.setUserPassword(password);
                    userBeanDao.update(userBean);
                    onPasswordSet();
                } else {
                    Toast.makeText(VerificationCodeLoginActivity.this, CommonUtil.getGlobalizationString(VerificationCodeLoginActivity.this, R.string.memory_retry), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    protected void onPasswordSet() {
        toMain();
    }

    /** Where LoginActivity's logins end: MainActivity with status=login, the login screen closed. */
    protected void toMain() {
        Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.login_successful), Toast.LENGTH_SHORT).show();
        Intent mainActivity = new Intent(this, MainActivity.class);
        mainActivity.putExtra("status", "login");
        startActivity(mainActivity);
        // LoginActivity is closed as well as this screen, so neither is left under MainActivity.
        ActivityManagerUtil.getInstance().finishActivity(LoginActivity.class);
        finish();
    }

    private void errorInfo(int message, TextView field) {
        // All three fields go back to the normal colour first, so the animation below marks only
        // the field passed in.
        for (TextView view : new TextView[]{phoneEt, codeEt, passwordEt}) {
            view.setTextColor(getResources().getColor(R.color.loginTitleBlack));
        }
        errorText.setText(CommonUtil.getGlobalizationString(this, message));
        ErrorAnimationSingleton.getInstance().setErrorColorChange(null, field);
        ErrorAnimationSingleton.getInstance().setErrorAnimation(frameError);
    }

    /**
     * Read fresh on each call rather than cached, so it reflects a login made on this screen.
     */
    private static String token() {
        return (String) SharePrePUtil.readLoginInfo().get("access_token");
    }

    /**
     * Every request body is the JsonObject serialised as application/json.
     */
    private static RequestBody json(JsonObject body) {
        return RequestBody.create(MediaType.parse("application/json"), body.toString());
    }

    private static int code(JsonObject answer) {
        return answer.has("code") ? answer.get("code").getAsInt() : 0;
    }

    /** Hides the mask and hands on the answer's status; a failed request shows network_retry. */
    private abstract class Answer implements Callback<JsonObject> {
        abstract void onAnswer(int status, JsonObject answer);

        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            // The mask is hidden first in both paths, so none of the callers' branches has to hide
            // it.
            loginFlMask.setVisibility(View.GONE);
            if (response.isSuccessful() && response.body() != null) {
                // Only a 2xx reply with a body reaches onAnswer. A non-2xx HTTP code never reaches
                // the callers' status checks; it shows network_retry instead.
                onAnswer(response.body().get("status").getAsInt(), response.body());
            } else {
                // onFailure is reused with a null Throwable, which it never reads.
                onFailure(call, null);
            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            loginFlMask.setVisibility(View.GONE);
            Toast.makeText(VerificationCodeLoginActivity.this, CommonUtil.getGlobalizationString(VerificationCodeLoginActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
        }
    }
}
