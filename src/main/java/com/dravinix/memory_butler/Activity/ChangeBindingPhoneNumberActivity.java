/*
 * First step of changing the bound phone number: the user re-enters their password, then goes on
 * to VerificationCodeLoginActivity with platformName "changePhoneNumber". If the first stored
 * UserBean has a non-empty password, the input is compared locally. Otherwise the password is sent
 * as JSON to getSafeToken with the saved access token, and the server's answer decides. onResume
 * sets the localized texts and adds focus and text listeners that recolor the underline and scroll
 * the form. errorInfo shows a message with error coloring and a shake animation.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.dravinix.memory_butler.Utils.ErrorAnimationSingleton;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.View.EditText_Password;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ChangeBindingPhoneNumberActivity extends AppCompatActivity {

  @BindView(R.id.bind_phone_number_password_iv_back) ImageView bindPhoneNumberPasswordIvBack;
  @BindView(R.id.bind_phone_number_password_title) Toolbar bindPhoneNumberPasswordTitle;
  @BindView(R.id.fr_toolbar) FrameLayout frToolbar;
  @BindView(R.id.bind_phone_number_password_tv_1) TextView bindPhoneNumberPasswordTv1;
  @BindView(R.id.bind_phone_number_password_tv_2) TextView bindPhoneNumberPasswordTv2;
  @BindView(R.id.password_tv) TextView passwordTv;
  @BindView(R.id.phone_password) EditText_Password phonePassword;
  @BindView(R.id.edit_rl) RelativeLayout editRl;
  @BindView(R.id.set_phone_password) Button setPhonePassword;
  @BindView(R.id.text_user) TextView textUser;
  @BindView(R.id.text_button_user) TextView textButtonUser;
  @BindView(R.id.main_re) RelativeLayout mainRe;
  @BindView(R.id.error_text) TextView errorText;
  @BindView(R.id.frame_error) FrameLayout frameError;
  @BindView(R.id.login_fl_mask) FrameLayout loginFlMask;
  @BindView(R.id.activity_verification_code_login) RelativeLayout activityVerificationCodeLogin;
  @BindView(R.id.phone_password_underline) View phonePasswordUnderline;
  @BindView(R.id.change_bind_p_login_p) NestedScrollView changeBindPLoginP;
  /**
   * Assigned in onResume, which runs before any click can reach onViewClicked.
   */
  UserBeanDao userBeanDao;
  private static final String TAG = "ChangeBindingPhoneNumbe";
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_phone_password);
    ButterKnife.bind(this);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // setStatusBarColor exists only from API 21, hence the version guard.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      View decorView = getWindow().getDecorView();
      // Draw the layout behind a transparent status bar.
      int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
      decorView.setSystemUiVisibility(uiOptions);
      getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
    // Pushes this screen onto ActivityManagerUtil's list of open activities.
    ActivityManagerUtil.getInstance().pushActivity(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    initView();
    userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
    phonePassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Only the underline depends on focus (green when focused, line color otherwise); the
        // label keeps loginTitleBlack in both cases.
        if (hasFocus) {
          passwordTv.setTextColor(getResources().getColor(R.color.loginTitleBlack));
          phonePasswordUnderline.setBackgroundResource(R.color.systemGreen);
        } else {
          passwordTv.setTextColor(getResources().getColor(R.color.loginTitleBlack));
          phonePasswordUnderline.setBackgroundResource(R.color.lineColor);
        }
      }
    });
    phonePassword.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Scrolls the NestedScrollView down by 800 px both before and after every edit.
        changeBindPLoginP.smoothScrollBy(0,800);
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit restores the normal colors that errorInfo may have changed to error colors.
        passwordTv.setTextColor(getResources().getColor(R.color.loginTitleBlack));
        phonePasswordUnderline.setBackgroundResource(R.color.systemGreen);
      }

      @Override
      public void afterTextChanged(Editable s) {
        changeBindPLoginP.smoothScrollBy(0,800);
      }
    });
    }

  private void initView() {
    bindPhoneNumberPasswordTv1.setText(CommonUtil.getGlobalizationString(this, R.string.change_mobile));
    bindPhoneNumberPasswordTv2.setText(CommonUtil.getGlobalizationString(this, R.string.verificate_next_step));
    passwordTv.setText(CommonUtil.getGlobalizationString(this,R.string.password));
    phonePassword.setHint(CommonUtil.getGlobalizationString(this,R.string.enter_password));
    setPhonePassword.setText(CommonUtil.getGlobalizationString(this,R.string.next));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The activity's onTouchEvent only receives touches that no view consumed, so tapping empty
    // space hides the keyboard.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
    return super.onTouchEvent(event);
  }

  @OnClick({R.id.bind_phone_number_password_iv_back, R.id.text_button_user, R.id.set_phone_password})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.bind_phone_number_password_iv_back:
        finish();
        break;
      case R.id.text_button_user:
        Intent intent1=new Intent(ChangeBindingPhoneNumberActivity.this,LicenseActivity.class);
        startActivity(intent1);
        break;
      case R.id.set_phone_password:
        // The local check needs a stored password that is non-null and non-empty; loadAll().get(0)
        // requires at least one UserBean row.
        if (userBeanDao.loadAll().get(0).getUserPassword() != null &&
            userBeanDao.loadAll().get(0).getUserPassword().length() > 0){
          // Exact, case-sensitive string comparison. On a match no network call is made.
          if(phonePassword.getText().toString().equals(userBeanDao.loadAll().get(0).getUserPassword())){
            Intent intent = new Intent(this, VerificationCodeLoginActivity.class);
            intent.putExtra("platformName","changePhoneNumber");
            startActivity(intent);
          }
          else{
            // Shows a fixed message here, unlike the server path below, which uses a localized
            // resource.
            errorInfo("密码错误",phonePasswordUnderline,passwordTv);
          }
        }
        else{
          // 显示加载中的动画 show loading progressBar
          loginFlMask.setVisibility(View.VISIBLE);
          //网络加载数据
          Gson gson=new Gson();
          // The request body is a single-field JSON object: {"password": "<typed text>"}.
          HashMap<String,Object> passwordmMap=new HashMap<>();
          passwordmMap.put("password",phonePassword.getText().toString());
          String valueJson = gson.toJson(passwordmMap);
          RequestBody rowValueBody = RequestBody.create(MediaType.parse("application/json"), valueJson);
          // The access token is read from the login info stored by SharePrePUtil.
          Call<JsonObject> getSafeChatCall = RetroUtil.getMemoryService().getSafeToken((String) SharePrePUtil.readLoginInfo().get("access_token"),rowValueBody);
          getSafeChatCall.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
              Log.e(TAG, "onResponse: ");
              // Success requires a non-null body with status 200 and success true. If either key
              // is absent, get returns null and the chained call throws.
              if (response.body() != null && response.body().get("status").getAsInt() == 200 && response.body().get("success").getAsBoolean()) {
                loginFlMask.setVisibility(View.GONE);
                Intent intent = new Intent(ChangeBindingPhoneNumberActivity.this, VerificationCodeLoginActivity.class);
                intent.putExtra("platformName","changePhoneNumber");
                startActivity(intent);
              } else {
                // hidden loading progressBar
                loginFlMask.setVisibility(View.GONE);//隐藏进度条
                errorInfo(CommonUtil.getGlobalizationString(ChangeBindingPhoneNumberActivity.this,R.string.password_error_reenter),phonePasswordUnderline,passwordTv);
              }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
              // Network or conversion errors are shown as the same wrong-password message as a
              // rejection.
              Log.e(TAG, "onFailure: " + t.getMessage());
              errorInfo(CommonUtil.getGlobalizationString(ChangeBindingPhoneNumberActivity.this,R.string.password_error_reenter),phonePasswordUnderline,passwordTv);
              loginFlMask.setVisibility(View.GONE);//隐藏进度条
            }
          });
        }
        break;
    }
  }

  /**
   * Sets the error text, recolors borderView and view through ErrorAnimationSingleton, and shakes
   * frameError.
   */
  public void errorInfo(String text,View borderView,View view){
    errorText.setText(text);
    ErrorAnimationSingleton.getInstance().setErrorColorChange(borderView,view);
    ErrorAnimationSingleton.getInstance().setErrorAnimation(frameError);//开启错误抖动动画
  }

}
