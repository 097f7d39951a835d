/*
 * Signs a user in by email, 11-digit phone number, or a WeChat, Sina or QQ authorization obtained
 * through UMShareAPI, and keeps a local greenDao UserBean in step with the result. The login
 * button's onClick checks the input, shows loginFlMask, and picks emailLogin or phoneLogin from
 * the shape of the account text. The social buttons fetch platform info, fill the shared fields
 * and then call getSocialLogin, which reads those fields. A successful login saves the token and
 * expiry through SharePrePUtil and the current time in the "LoginTime" preferences. It then opens
 * MainActivity with status "login", or BindPhoneNumberWithPassword when the server reports no
 * bound phone.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Beans.ErrorBean;
import com.dravinix.memory_butler.Beans.LoginBean;
import com.dravinix.memory_butler.Beans.PhoneBindingBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.ActivityManagerUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TimeUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    @BindView(R.id.login_et_name)
    EditText loginEtName;
    @BindView(R.id.login_et_password)
    EditText loginEtPassword;
    @BindView(R.id.login_tv_forget)
    TextView loginTvForget;
    @BindView(R.id.login_bt_login)
    Button loginBtLogin;
    @BindView(R.id.login_tv_wx)
    TextView loginTvWx;
    @BindView(R.id.login_tv_qq)
    TextView loginTvQq;
    @BindView(R.id.login_tv_wb)
    TextView loginTvWb;
    /**
     * Holds the row inserted by getSocialLogin, so that the later phone lookup callback can update
     * that same row with the bound number.
     */
    private UserBean bean;
    private UserBeanDao userBeanDao;
    /**
     * name and password are set by the login button handler and read by emailLogin and phoneLogin;
     * the other fields are filled by the social auth callbacks just before getSocialLogin reads
     * them, so they keep the values of the last platform used.
     */
    private String name, password, userName, accessToken, expirationDate, iconURL, platformName, usid, profileURL;

    @BindView(R.id.login_fl_mask)
    FrameLayout loginFlMask;
    /**
     * Receives the server's expire_at on email and social success and is passed on to
     * SharePrePUtil.saveLoginInfo together with the token.
     */
    private int expired_at;
    @BindView(R.id.login_tv_verification_code)
    TextView loginTvVerificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The same DAO is used by every login path to insert or update local user rows, so it must
        // be ready before any click handler runs.
        userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();

        // The current app version number is saved each time this screen is created.
        SharePrePUtil.saveNowVersion(CommonUtil.getAppVersionNo(this));
        // Registers this screen with the shared activity stack kept by ActivityManagerUtil.
        ActivityManagerUtil.getInstance().pushActivity(this);
        Intent intent = getIntent();
        intent.getAction();
        intent.getData();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI, so the social SDK gets the result of the
        // platform screen that getPlatformInfo opened and can call the UMAuthListener callbacks
        // below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Handles only the main login button; the links and social buttons go to the View-taking
     * onClick further down.
     */
    @OnClick(R.id.login_bt_login)
    public void onClick() {
        try {
            // Hides the soft keyboard before validation, so the toasts and the mask are not
            // covered by it.
            CommonUtil.hideKeyBroad(this);
            name = loginEtName.getText().toString();
            password = loginEtPassword.getText().toString();

            // Account is checked before password, so when both are empty only the account message
            // is shown.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.account_not_empty), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.password_not_empty), Toast.LENGTH_SHORT).show();
            } else {
                // 不为空打开动画
                loginFlMask.setVisibility(View.VISIBLE);
                if (name.contains("@") || name.endsWith(".com")) {
                    // 邮箱登录
                    emailLogin();
                } else if (name.matches("^[0-9]{11}$")) {
                    // 手机号登录
                    phoneLogin();
                } else {
                    loginFlMask.setVisibility(View.GONE);
                    Toast.makeText(this, "输入的格式有误，请检查后重试", Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e) {
            // Exceptions thrown while validating or starting a request are logged under the
            // literal tag "TAG" and swallowed; the network callbacks run later, outside this try.
            Log.i("TAG", "错误" + e);
        }
    }

    private void emailLogin() {
        // 发送登录请求
        Gson gson = new Gson();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("email", name);
        hashMap.put("password", password);
        String json = gson.toJson(hashMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // A raw Callback is used, so the body is handled as an Object and turned back into JSON
        // text with toString before parsing.
        RetroUtil.getMemoryService().getLogin(requestBody).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response.isSuccessful()) {

                    String s1 = response.body().toString();
                    String status = null;
                    try {
                        JSONObject jsonObject = new JSONObject(s1);
                        status = jsonObject.getString("status");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // If the body was not valid JSON, status is still null here and the
                    // response is treated as a failed login; the status arrives as a string, so
                    // "200" is compared as text.
                    if ("200".equals(status)) {

                            // 记录登录状态
                            SharedPreferences.Editor editor = getSharedPreferences("LoginTime", MODE_PRIVATE).edit();
                            // commit writes the login time synchronously before the token is
                            // parsed, so it is recorded even if later parsing throws.
                            editor.putLong("login_time", System.currentTimeMillis());
                            editor.commit();
                            // The same body text is parsed a second time into LoginBean to reach
                            // data.access_token and data.expire_at.
                            LoginBean loginBean = GsonUtil.parseJsonWithGson(s1, LoginBean.class);
                            String access_token = loginBean.getData().getAccess_token();
                            // 保存token和过期时间到本地
                            expired_at = loginBean.getData().getExpire_at();


                            // A new local row is inserted on each email login; the email serves as
                            // both email and user name.
                            UserBean bean = new UserBean();
                            bean.setEmail(name);
                            bean.setUserName(name);
                            // 取@符号之前的名字,并去掉@
                            userName = name.replaceAll("@.*", "");
                            bean.setNickname(userName);
                            userBeanDao.insert(bean);
                            // The token is saved first and then read back from SharePrePUtil, so
                            // the phone lookup below uses the stored value.
                            SharePrePUtil.saveLoginInfo(access_token, expired_at);
                            // 查询绑定的手机号码
                            String access_token1 = (String) SharePrePUtil.readLoginInfo().get("access_token");
                            // Asks the server for the phone bound to this account, with the token
                            // and the field name "phone".
                            RetroUtil.getMemoryService().getUserBindingPhone(access_token1,"phone").enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    // An unsuccessful HTTP status or an empty body hides the mask
                                    // and shows a retry toast, leaving the user on this screen.
                                    if (!response.isSuccessful() || response.body() == null) {
                                        loginFlMask.setVisibility(View.GONE);
                                        Toast.makeText(LoginActivity.this, CommonUtil.getGlobalizationString(LoginActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    String s = response.body().toString();
                                    PhoneBindingBean phoneBindingBean = GsonUtil.parseJsonWithGson(s, PhoneBindingBean.class);
                                    String phone = phoneBindingBean.getData().getPhone();
                                    // An empty phone string is taken to mean that no phone is
                                    // bound to the account.
                                    boolean haveBindPhone = phone.length() > 0;
                                    // 停止动画
                                    loginFlMask.setVisibility(View.GONE);
                                    if (haveBindPhone){
                                        // The bound number is written to the first row returned by
                                        // loadAll.
                                        UserBean userBean = userBeanDao.loadAll().get(0);
                                        userBean.setBindPhoneMumber(phoneBindingBean.getData().getPhone());
                                        userBeanDao.update(userBean);
                                        Toast.makeText(LoginActivity.this, CommonUtil.getGlobalizationString(LoginActivity.this, R.string.login_successful), Toast.LENGTH_SHORT).show();
                                        Intent mainActivity = new Intent(LoginActivity.this, MainActivity.class);
                                        mainActivity.putExtra("status", "login");
                                        startActivity(mainActivity);
                                        finish();
                                    } else {
                                        // The user is sent to bind a phone with the platform tag
                                        // "Email". This activity is not finished, so going back
                                        // returns here with the mask already hidden.
                                        Intent intent = new Intent(LoginActivity.this, BindPhoneNumberWithPassword.class);
                                        intent.putExtra("platformName","Email");
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    // A failed phone lookup is logged, the mask is hidden and
                                    // the user is left on this screen.
                                    Log.e(TAG, "onFailure: "+t.getMessage());
                                    loginFlMask.setVisibility(View.GONE);
                                    Toast.makeText(LoginActivity.this, CommonUtil.getGlobalizationString(LoginActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
                                }
                            });

                    } else {
                        // 停止动画
                        loginFlMask.setVisibility(View.GONE);

                        // The error body is parsed, but the user only sees the generic login_check
                        // message.
                        ErrorBean bean = GsonUtil.parseJsonWithGson(s1, ErrorBean.class);
                        Toast.makeText(LoginActivity.this, CommonUtil.getGlobalizationString(LoginActivity.this, R.string.login_check), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // 停止动画
                    loginFlMask.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this, CommonUtil.getGlobalizationString(LoginActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
                    Log.i("TAG", "未知问题 : " + response.message());
                }
                // 关闭请求
                call.cancel();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loginFlMask.setVisibility(View.GONE);
                Toast.makeText(LoginActivity.this, CommonUtil.getGlobalizationString(LoginActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
                // A transport failure hides the mask, shows a retry toast and cancels the call, so
                // the user can try again.
                call.cancel();
            }
        });
    }

    /**
     * Phone login reads the status as an int straight from the Gson tree; a missing body is
     * treated as a failed login, while a missing "status" field throws inside the callback.
     */
    private void phoneLogin(){
        // The body is a Gson tree with the keys "phone" and "password", where "phone" is the
        // 11-digit text matched in onClick.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phone",name);
        jsonObject.addProperty("password",password);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        RetroUtil.getMemoryService().phoneNumberPasswordLogin(requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null && response.body().get("status").getAsInt() == 200) {
                    // 保存access_token 和 过期时间
                    SharePrePUtil.saveLoginInfo(response.body().get("data").getAsJsonObject().get("access_token").getAsString(),(int)response.body().get("data").getAsJsonObject().get("expire_at").getAsLong());
                    // The login time is committed only after the token has been saved, unlike the
                    // email path, where it is recorded first.
                    SharedPreferences.Editor editor = getSharedPreferences("LoginTime", MODE_PRIVATE).edit();
                    editor.putLong("login_time", System.currentTimeMillis());
                    editor.commit();
                    Toast.makeText(LoginActivity.this, CommonUtil.getGlobalizationString(LoginActivity.this, R.string.login_successful), Toast.LENGTH_SHORT).show();
                    // The local store is treated as holding one user. With no rows, a new one is
                    // inserted; otherwise the first row is overwritten with the phone number as
                    // user name and bound number and the auth_mobile platform label.
                    List<UserBean> userBeans = userBeanDao.loadAll();
                    if (userBeans.size() == 0) {
                        UserBean bean = new UserBean();
                        bean.setUserName(name);
                        bean.setPlatform(getResources().getString(R.string.auth_mobile));
                        bean.setBindPhoneMumber(name);
                        userBeanDao.insert(bean);
                    } else {
                        UserBean userBean = userBeans.get(0);
                        userBean.setUserName(name);
                        userBean.setPlatform(getResources().getString(R.string.auth_mobile));
                        userBean.setBindPhoneMumber(name);
                        userBeanDao.update(userBean);

                    }
                    // 隐藏滚轮
                    loginFlMask.setVisibility(View.GONE);
                    // 跳转
                    Intent mainActivity = new Intent(LoginActivity.this, MainActivity.class);
                    mainActivity.putExtra("status", "login");
                    startActivity(mainActivity);
                    // finish removes this screen, so back from MainActivity does not return to the
                    // login form.
                    finish();
                } else {
                    loginFlMask.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this, CommonUtil.getGlobalizationString(LoginActivity.this, R.string.login_check), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure: "+t.getMessage());
                // The mask is checked for null and visibility before it is hidden, so this failure
                // path can run even if the view is gone.
                if (loginFlMask!=null&&loginFlMask.getVisibility() == View.VISIBLE) {
                    loginFlMask.setVisibility(View.GONE);
                }
                Toast.makeText(LoginActivity.this, CommonUtil.getGlobalizationString(LoginActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick({R.id.login_tv_forget, R.id.login_tv_verification_code, R.id.login_tv_wx, R.id.login_tv_wb, R.id.login_tv_qq})
    public void onClick(View view) {
        // The SDK handle is declared final so that the nested listeners can call deleteOauth on it
        // after a successful authorization.
        final UMShareAPI mShareAPI = UMShareAPI.get(this);
        switch (view.getId()) {
            case R.id.login_tv_forget:
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                break;
            case R.id.login_tv_verification_code:
                // The verification-code screen gets the platformName "verificationCodeLogin", and
                // this activity is pushed onto the stack again, so it can appear there twice.
                Intent intent = new Intent(LoginActivity.this, VerificationCodeLoginActivity.class);
                intent.putExtra("platformName", "verificationCodeLogin");
                startActivity(intent);
                ActivityManagerUtil.getInstance().pushActivity(this);
                break;
            case R.id.login_tv_wx:
                // WeChat authorization fills the shared fields from the returned map; usid comes
                // from "unionid" here, while Sina and QQ use "uid".
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        accessToken = map.get("access_token");
                        expirationDate = map.get("expires_in");
                        iconURL = map.get("profile_image_url");
                        platformName = "wxsession";
                        profileURL = "";
                        userName = map.get("screen_name");
                        usid = map.get("unionid");
                        // getSocialLogin runs before deleteOauth, so the fields are read while
                        // they still hold this platform's values; deleteOauth then drops the SDK's
                        // stored authorization, and the next tap has to authorize again.
                        getSocialLogin();
                        mShareAPI.deleteOauth(LoginActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                Log.e(TAG, "onComplete: 微信OAuth删除成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {

                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        // For WeChat, errors and cancels are only logged, so the user gets no
                        // on-screen feedback.
                        Log.i("TAG", "错误" + share_media + "**" + throwable);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        Log.i("TAG", "取消" + share_media + "**" + i);
                    }
                });

                break;
            case R.id.login_tv_wb:
                Log.i("TAG", "微博登录");
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        // Only the key names of the Sina reply are logged, not their values.
                        Log.i("TAG", "返回信息" + map.keySet());
                        accessToken = map.get("access_token");
                        expirationDate = map.get("expires_in");
                        iconURL = map.get("profile_image_url");
                        platformName = "sina";
                        profileURL = "";
                        userName = map.get("screen_name");
                        usid = map.get("uid");
                        getSocialLogin();
                        mShareAPI.deleteOauth(LoginActivity.this, SHARE_MEDIA.SINA, new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                Log.e(TAG, "onComplete: 新浪OAuth删除成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {

                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        // For Sina, both error and cancel show the network retry toast.
                        Toast.makeText(LoginActivity.this, CommonUtil.getGlobalizationString(LoginActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        Toast.makeText(LoginActivity.this, CommonUtil.getGlobalizationString(LoginActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
                    }
                });


                break;
            case R.id.login_tv_qq:
                UMAuthListener authListener = new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.e(TAG, "onStart: " + share_media.name());
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        accessToken = map.get("access_token");
                        expirationDate = map.get("expires_in");
                        iconURL = map.get("profile_image_url");
                        platformName = "qq";
                        profileURL = "";
                        userName = map.get("screen_name");
                        usid = map.get("uid");
                        // The QQ path presets expired_at; getSocialLogin replaces it with the
                        // server's expire_at when the reply parses.
                        expired_at = 1484475042;
                        getSocialLogin();
                        mShareAPI.deleteOauth(LoginActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                Log.e(TAG, "onStart: "+share_media);
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                Log.e(TAG, "onComplete: QQOAuth删除成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                Log.e(TAG, "onError: ");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                Log.e(TAG, "onCancel: ");
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        Log.e(TAG, "onError: " + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        Log.e(TAG, "onCancel: " + i);
                    }
                };
                // The QQ listener is built first and then handed to getPlatformInfo. Its callbacks
                // only log, apart from the success path.
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);

                break;

        }
    }

    /**
     * Reads accessToken, expirationDate, iconURL, platformName, userName and usid, which the
     * calling auth callback must set first. It shows the mask, stores a local row before
     * contacting the server, then posts the same values and handles the token and phone lookup.
     */
    public void getSocialLogin() {

        loginFlMask.setVisibility(View.VISIBLE);

        // expirationDate is overwritten with the converted form, so both the local row and the
        // request carry the TimeUtil.stampToDate result, not the raw "expires_in" value.
        expirationDate = TimeUtil.stampToDate(expirationDate);
        bean = new UserBean();
        bean.setNickname(userName);
        bean.setPlatform(platformName);
        bean.setAccessToken(accessToken);
        bean.setExpirationDate(expirationDate);
        bean.setIconURL(iconURL);
        bean.setPlatformName(platformName);
        bean.setSocialUserName(userName);
        bean.setUsid(usid);
        // The row is inserted before the request, so it stays stored even when the server call
        // fails.
        userBeanDao.insert(bean);
        Gson gson = new Gson();
        HashMap<String, String> hashMap = new HashMap<>();
        // The JSON keys sent to the server are accessToken, expirationDate, iconURL, platformName,
        // userName and usid.
        hashMap.put("accessToken", accessToken);
        hashMap.put("expirationDate", expirationDate);
        hashMap.put("iconURL", iconURL);
        hashMap.put("platformName", platformName);
        hashMap.put("userName", userName);
        hashMap.put("usid", usid);
        String json = gson.toJson(hashMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        RetroUtil.getMemoryService().getSocialLogin(requestBody).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    String s1 = response.body().toString();
                    // The status is pulled from the body text by RetroUtil.getStatus and compared
                    // as an int, unlike the string comparison in emailLogin.
                    int status = RetroUtil.getStatus(s1);
                    if (status == 200) {
                        // 保存token和过期时间到本地
                        try {
                            JSONObject jsonObject = new JSONObject(s1);
                            JSONObject data = jsonObject.getJSONObject("data");
                            String access_token = data.getString("access_token");
                            expired_at = data.getInt("expire_at");
                            SharePrePUtil.saveLoginInfo(access_token, expired_at);
                            // 记录登录状态
                            SharedPreferences.Editor editor = getSharedPreferences("LoginTime", MODE_PRIVATE).edit();
                            editor.putLong("login_time", System.currentTimeMillis());
                            editor.commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The mask is hidden before the phone lookup starts, so no spinner is
                        // shown while that second request runs.
                        loginFlMask.setVisibility(View.GONE);
                        // 查询绑定的手机号码
                        String access_token = (String) SharePrePUtil.readLoginInfo().get("access_token");
                        // Same bound-phone query as in emailLogin, with the token read back from
                        // SharePrePUtil.
                        RetroUtil.getMemoryService().getUserBindingPhone(access_token,"phone").enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                if (response.isSuccessful()) {
                                    String s = response.body().toString();
                                    // The second response must also carry status 200 before its
                                    // data is trusted; otherwise a retry toast is shown.
                                    if (RetroUtil.getStatus(s) == 200) {
                                        PhoneBindingBean phoneBindingBean = GsonUtil.parseJsonWithGson(s,PhoneBindingBean.class);
                                        String phone = phoneBindingBean.getData().getPhone();
                                        boolean haveBindPhone = phone.length() > 0;
                                        if (haveBindPhone){
                                            // Updates the row inserted at the start of
                                            // getSocialLogin, held in the bean field, not the
                                            // first stored row.
                                            bean.setBindPhoneMumber(phoneBindingBean.getData().getPhone());
                                            userBeanDao.update(bean);
                                            Intent mainActivity = new Intent(LoginActivity.this, MainActivity.class);
                                            mainActivity.putExtra("status", "login");
                                            startActivity(mainActivity);
                                            finish();
                                        } else {
                                            // The bind screen gets the platform prefixed with
                                            // "Social:", for example "Social:qq" or "Social:sina",
                                            // and this activity stays on the stack.
                                            Intent intent = new Intent(LoginActivity.this, BindPhoneNumberWithPassword.class);
                                            intent.putExtra("platformName", "Social:" + platformName);
                                            startActivity(intent);
                                        }
                                    } else {
                                        Toast.makeText(LoginActivity.this, CommonUtil.getGlobalizationString(LoginActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(LoginActivity.this, CommonUtil.getGlobalizationString(LoginActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                // A failed phone lookup is only logged; the mask has already been
                                // hidden, so the user stays on this screen without a message.
                                Log.e(TAG, "onFailure: "+t.getMessage());
                            }
                        });


                    } else {
                        // A non-200 status hides the mask and reports a network problem.
                        loginFlMask.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, CommonUtil.getGlobalizationString(LoginActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 停止动画
                    loginFlMask.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // 停止动画
                loginFlMask.setVisibility(View.GONE);
                // A transport failure shows the login_sync_failed message, not the network retry
                // text used elsewhere.
                Toast.makeText(LoginActivity.this, CommonUtil.getGlobalizationString(LoginActivity.this, R.string.login_sync_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
