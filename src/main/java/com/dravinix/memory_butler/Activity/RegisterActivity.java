/*
 * Handles account creation in two ways: by email and password, or by social sign-in through
 * UMShareAPI for WeChat, Weibo and QQ. onCreate binds the views with ButterKnife, fetches the
 * UserBeanDao and builds two clickable text spans. Taps on the social buttons and the register
 * button all arrive at the single onClick. A social callback fills the shared profile fields and
 * calls getSocialLogin, which stores a UserBean locally and posts the profile to the server. The
 * email path validates input, asks for confirmation in a dialog and then posts the credentials; on
 * a server status of 200 both paths save the token with SharePrePUtil, record the login time and
 * open MainActivity.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.Beans.RegisterBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.UserInfoService;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.MemoryService;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TimeUtil;
import com.dravinix.memory_butler.View.EditText_Password;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity{

    /**
     * ButterKnife.bind in onCreate fills the fields below; they are null before that call and
     * after the binding is cleared.
     */
    @BindView(R.id.register_et_name)
    EditText registerEtName;
    @BindView(R.id.register_et_password)
    EditText_Password registerEtPassword;
    @BindView(R.id.register_tv_agreement)
    TextView registerTvAgreement;
    @BindView(R.id.register_tv_login)
    TextView registerTvLogin;
    @BindView(R.id.register_tv_wx)
    TextView registerTvWx;
    @BindView(R.id.register_tv_wb)
    TextView registerTvWb;
    @BindView(R.id.register_tv_qq)
    TextView registerTvQq;
    @BindView(R.id.register_bt_register)
    Button registerBtRegister;

    /**
     * register() sets these from the form; the dialog's confirm handler and the server callback
     * read them later.
     */
    private String name;
    private String password;
    /**
     * Each platform's onComplete writes these shared profile fields and getSocialLogin reads them,
     * so the sign-in that completed last decides what is sent.
     */
    private String userName;
    private String usid;
    private String accessToken;
    private String platformName;
    private String iconURL;
    /**
     * Holds the raw expires_in value from the platform until getSocialLogin replaces it with the
     * result of TimeUtil.stampToDate.
     */
    private String expirationDate;
    private String profileURL;
    private int expired_at;
    /**
     * Obtained from the application's DAO session; both sign-up paths insert a UserBean through
     * it.
     */
    private UserBeanDao userBeanDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regester);
        // Binding has to come after setContentView, so the views exist, and before inits(), which
        // writes to registerTvAgreement and registerTvLogin.
        ButterKnife.bind(this);
        userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
        inits();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so it can finish the platform authorisation that
        // onClick started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void inits() {
        // The span offsets are fixed character indices into the localized string, with the end
        // excluded: 15 to 19 marks four characters. A translation shorter than 19 characters makes
        // setSpan throw, and different wording moves the link onto other text.
        SpannableString s = new SpannableString(CommonUtil.getGlobalizationString(this, R.string.registered_agreement));
        s.setSpan(new RegisterActivity.Clickable(clickListenerA), 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerTvAgreement.setText(s);//给控件赋值
        // LinkMovementMethod is what makes the ClickableSpan react to taps; without it the text
        // would only show in the span colour.
        registerTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        // Joins two localized strings with a full-width comma. The span covers indices 6 up to 8,
        // so which characters become the link depends on how long the first string is in each
        // language.
        SpannableString t = new SpannableString(CommonUtil.getGlobalizationString(this, R.string.already_registered) + "，" + CommonUtil.getGlobalizationString(this, R.string.login));
        t.setSpan(new RegisterActivity.Clickable(clickListenerL), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerTvLogin.setText(t);//给控件赋值
        registerTvLogin.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens LicenseActivity and keeps this screen on the back stack, so Back returns here.
     */
    private View.OnClickListener clickListenerA = new View.OnClickListener() {
        @Override
        public void onClick(View widget) {
            Log.i("TAG", "查看协议");
            Intent intent = new Intent(RegisterActivity.this, LicenseActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Switches to LoginActivity and finishes this activity, so Back from the login screen does not
     * come back here.
     */
    private View.OnClickListener clickListenerL = new View.OnClickListener() {
        @Override
        public void onClick(View widget) {
            Log.i("TAG", "登录");
            Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Turns a View.OnClickListener into a ClickableSpan; as an inner class it reads colours from
     * the enclosing activity's resources.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {//重写onClick事件
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets only the colour and does not call super, so the default link underline is not
            // drawn.
            ds.setColor(getResources().getColor(R.color.textViewColor));
        }
    }

    /**
     * One handler serves all four bound controls. The three social cases differ only in the
     * platform, the key read for usid and how failures are reported.
     */
    @OnClick({R.id.register_tv_wx, R.id.register_tv_wb, R.id.register_tv_qq, R.id.register_bt_register})
    public void onClick(View view) {
        UMShareAPI mShareAPI;
        mShareAPI = UMShareAPI.get(this);

        switch (view.getId()) {
            case R.id.register_tv_wx://微信登录
                Log.i("TAG", "微信登录");
                // WeChat reads usid from the unionid key, while the other platforms use uid. The
                // error and cancel callbacks here are empty, so a failed WeChat sign-in shows
                // nothing.
                mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        Log.i("TAG", "成功");

                        // Values come straight from the platform's map; a missing key leaves the
                        // field null, and getSocialLogin stores and sends it as it is.
                        accessToken = data.get("access_token");
                        expirationDate = data.get("expires_in");
                        iconURL = data.get("profile_image_url");
                        // platformName is a fixed label chosen per platform, not a value taken
                        // from the SDK's map.
                        platformName = "wxsession";
                        profileURL = "";
                        userName = data.get("screen_name");
                        usid = data.get("unionid");

                        getSocialLogin();

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }

                });
                break;

            case R.id.register_tv_wb://微博
                Log.i("TAG", "微博登录");
                mShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        accessToken = data.get("access_token");
                        expirationDate = data.get("expires_in");
                        iconURL = data.get("profile_image_url");
                        platformName = "sina";
                        profileURL = "";
                        userName = data.get("screen_name");
                        usid = data.get("uid");

                        getSocialLogin();

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        // Unlike the WeChat and QQ cases, Weibo shows the retry toast for both
                        // errors and cancellation.
                        Toast.makeText(RegisterActivity.this, CommonUtil.getGlobalizationString(RegisterActivity.this, R.string.memory_retry), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        Toast.makeText(RegisterActivity.this, CommonUtil.getGlobalizationString(RegisterActivity.this, R.string.memory_retry), Toast.LENGTH_SHORT).show();

                    }


                });
                break;

            case R.id.register_tv_qq://QQ登录
                Log.i("TAG", "QQ登录");
                mShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        Log.i("TAG", "成功");

                        accessToken = data.get("access_token");
                        expirationDate = data.get("expires_in");
                        iconURL = data.get("profile_image_url");
                        platformName = "qq";
                        profileURL = "";
                        userName = data.get("screen_name");
                        usid = data.get("uid");
                        // Only the QQ path assigns expired_at, and it uses a fixed value rather
                        // than anything from data.
                        expired_at = 1484475042;

                        getSocialLogin();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }

                });
                break;

            case R.id.register_bt_register://注册
                register();
                break;

        }
    }

    /**
     * 当调用POST时获取服务器返回
     */
    public void getSocialLogin() {

        // The profile is stored locally before the server is contacted. A row is therefore
        // inserted even if the request later fails, and every completed social callback adds
        // another row.
        UserBean userBean = new UserBean();
        userBean.setNickname(userName);
        userBean.setPlatform(platformName);
        userBean.setAccessToken(accessToken);
        userBean.setExpirationDate(expirationDate);
        userBean.setIconURL(iconURL);
        userBean.setPlatformName(platformName);
        userBean.setSocialUserName(userName);
        userBean.setUsid(usid);
        userBeanDao.insert(userBean);

        // The conversion runs after the insert, so the local row keeps the raw expires_in value
        // while the request body carries the converted string.
        expirationDate = TimeUtil.stampToDate(expirationDate);

        Gson gson = new Gson();
        // A raw HashMap keyed by the server's field names, which Gson serialises as one flat JSON
        // object.
        Map loginInfo = new HashMap();
        loginInfo.put("accessToken", accessToken);
        loginInfo.put("expirationDate", expirationDate);
        loginInfo.put("iconURL", iconURL);
        loginInfo.put("platformName", platformName);
        loginInfo.put("userName", userName);
        loginInfo.put("usid", usid);

        String strJSON = gson.toJson(loginInfo);

        Log.i("TAG", "发送的POST" + platformName);

        //生成RequestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), strJSON.toString());

        // A new Retrofit instance is built for each call; the body is already a finished
        // RequestBody, so the Gson converter is not needed to encode it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CommonURL.getApiURL())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        MemoryService memoryService = retrofit.create(MemoryService.class);
        Call getSocialLogin = memoryService.getSocialLogin(requestBody);

        // enqueue runs the request in the background, and on Android Retrofit calls onResponse and
        // onFailure on the main thread, which is why they can show toasts and start activities
        // directly.
        getSocialLogin.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                //如果返回数据成功了，解析数据
                if (response.isSuccessful()) {
                    // The Call is untyped, so body() is an Object whose toString() is parsed.
                    // RetroUtil.getStatus reads the server's own status from that text, which is
                    // separate from the HTTP success check above.
                    String data = response.body().toString();
                    int status = RetroUtil.getStatus(data);

                    Log.i("TAG", "社会登录 : " + status);

                    // Only status 200 stores the token; any other status shows the network retry
                    // toast, the same as an HTTP failure.
                    if (status == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            String token = jsonObject1.getString("access_token");
                            // If a JSONException occurs here it is only printed, and the code
                            // after the try block still records the login time and opens
                            // MainActivity.
                            int expire_at = jsonObject1.getInt("expire_at");

                            SharePrePUtil.saveLoginInfo(token, expire_at);

                            Log.i("TAG", "服务器返回数据: 需要的值" + " ** " + expire_at);

                            // Mode 0 is private mode. login_time is written here and again after
                            // the try block, and the second write is the value that remains.
                            SharedPreferences loginTime = getSharedPreferences("LoginTime", 0);
                            SharedPreferences.Editor editor = loginTime.edit();
                            editor.putLong("login_time", System.currentTimeMillis());
                            editor.commit();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.i("TAG", "社会登录 : " + status);

                        //将获得的登录时间的存储起来,成功注册的时间或者第一次登录的时间
                        SharedPreferences loginTime = getSharedPreferences("LoginTime", 0);
                        SharedPreferences.Editor editor = loginTime.edit();
                        editor.putLong("login_time", System.currentTimeMillis());
                        editor.commit();
                        //跳转页面
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        intent.putExtra("status", "login");
                        startActivity(intent);
                        finish();//跳转页面后取消当前页面

                    } else {
                        Toast.makeText(RegisterActivity.this, CommonUtil.getGlobalizationString(RegisterActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegisterActivity.this, CommonUtil.getGlobalizationString(RegisterActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Transport errors such as a lost connection show a fixed string here, not a
                // localized resource.
                Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Validates the form and then shows a full-screen confirmation dialog; the request is sent
     * only when the user confirms.
     */
    private void register() {
        try {
            name = registerEtName.getText().toString();
            password = registerEtPassword.getText().toString();

            // The name must not be empty, and the password must be 6 to 12 characters inclusive: 5
            // or 13 characters show the length error, while 6 and 12 pass. The single | evaluates
            // all three checks, which has no effect here because none of them has side effects.
            if (name.isEmpty()) {
                Toast.makeText(RegisterActivity.this, CommonUtil.getGlobalizationString(RegisterActivity.this, R.string.account_not_empty), Toast.LENGTH_SHORT).show();
            } else if (password.isEmpty() | password.length() < 6 | password.length() > 12) {
                Toast.makeText(RegisterActivity.this, CommonUtil.getGlobalizationString(RegisterActivity.this, R.string.password_length_error), Toast.LENGTH_SHORT).show();
            } else {

                //创建对话框
                android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(RegisterActivity.this, R.style.RoundDialog)
                        .create();
                // Zero decor padding and MATCH_PARENT width and height make the dialog_register
                // layout fill the screen. The dialog is created but not yet shown, so setView can
                // attach the layout before show().
                Window window = dialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                View view = View.inflate(RegisterActivity.this, R.layout.dialog_register, null);
                TextView tv_email = (TextView) view.findViewById(R.id.dialog_tv_email);
                TextView tv_no = (TextView) view.findViewById(R.id.dialog_tv_no);
                TextView tv_yes = (TextView) view.findViewById(R.id.dialog_tv_yes);

                // Shows the entered account so the user can check it before anything is sent.
                tv_email.setText(name);

                tv_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // Sends the name and password that register() read and validated above.
                tv_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("Register", "注册");

                        Gson gson = new Gson();
                        Map loginInfo = new HashMap();
                        loginInfo.put("email", name);
                        loginInfo.put("password", password);

                        String strJSON = gson.toJson(loginInfo);

                        //生成RequestBody
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), strJSON);

                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(CommonURL.getApiURL())
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();

                        MemoryService memoryService = retrofit.create(MemoryService.class);
                        Call getRegister = memoryService.getRegister(requestBody);

                        getRegister.enqueue(new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {
                                //如果返回数据成功了，解析数据
                                if (response.isSuccessful()) {
                                    // As in getSocialLogin, the untyped body's toString() is the
                                    // text that both the status check and the Gson parse read.
                                    String data = response.body().toString();
                                    int status = RetroUtil.getStatus(data);

                                    Log.i("TAG", "服务器返回数据" + "000" + status);

                                    //如果注册成功
                                    if (status == 200) {
                                        // On 200 the body is parsed into RegisterBean to get the
                                        // token and its expiry.
                                        RegisterBean registerBean = GsonUtil.parseJsonWithGson(data, RegisterBean.class);
                                        String access_token = registerBean.getData().getAccess_token();
                                        int expire_at = registerBean.getData().getExpire_at();

                                        UserBean userBean = new UserBean();
                                        userBean.setEmail(name);
                                        userBean.setUserName(name);
                                        userBean.setUserPassword(password);
                                        userName = name.replaceAll("@.*", "");
                                        userBean.setNickname(userName);
                                        userBean.setUpType(2);
                                        userBeanDao.insert(userBean);

                                        SharePrePUtil.saveLoginInfo(access_token, expire_at);

                                        Log.i("TAG", "服务器返回数据: 需要的值" + " ** " + expire_at);

                                        Toast.makeText(RegisterActivity.this, CommonUtil.getGlobalizationString(RegisterActivity.this, R.string.registered_success), Toast.LENGTH_SHORT).show();
                                        new MyApplication().setDate(new Date(System.currentTimeMillis()));

                                        //将获得的登录时间的存储起来,成功注册的时间或者第一次登录的时间
                                        SharedPreferences loginTime = getSharedPreferences("LoginTime", 0);
                                        SharedPreferences.Editor editor = loginTime.edit();
                                        editor.putLong("login_time", System.currentTimeMillis());
                                        editor.commit();
                                        //跳转页面
                                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                        intent.putExtra("status", "login");
                                        startActivity(intent);
                                        finish();//跳转页面后取消当前页面

                                    } else if (status == 400) {
                                        // 400 is shown as "account already exists"; every other
                                        // server status gets the generic retry toast.
                                        Toast.makeText(RegisterActivity.this, CommonUtil.getGlobalizationString(RegisterActivity.this, R.string.account_exit), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(RegisterActivity.this, CommonUtil.getGlobalizationString(RegisterActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    // An HTTP-level failure shows the literal text false, not a
                                    // localized message.
                                    Toast.makeText(RegisterActivity.this, "false", Toast.LENGTH_SHORT).show();
                                }
                                call.cancel();
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                // Transport failures are only logged; the user sees no message
                                // because the dialog has already been dismissed.
                                Log.i("TAG", "失败");

                                call.cancel();

                            }
                        });
                        // The dialog is dismissed right after enqueue, before any response
                        // arrives, so it is gone while the request is in flight.
                        dialog.dismiss();
                    }

                });
                dialog.setView(view);
                // Touching outside does not close the dialog; it closes through the yes or no
                // buttons, or through Back.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

            }
        } catch (Exception e) {
            // Any exception while reading the fields or building the dialog is only logged, and
            // the user sees nothing.
            Log.i("Exception", "错误" + e);
        }
    }

    @Override
    protected void onDestroy() {
        // UserInfoService starts whenever this activity is destroyed: after a successful sign-up,
        // after switching to LoginActivity, or when the user simply leaves.
        super.onDestroy();

        //开启用户信息服务
        startService(new Intent(this, UserInfoService.class));
    }
}
