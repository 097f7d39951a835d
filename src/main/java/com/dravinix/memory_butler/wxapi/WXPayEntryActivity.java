/*
 * Receives the WeChat payment result that the WeChat app sends back through an intent. On creation
 * it locks portrait, draws under a transparent status bar, registers with the WeChat API and
 * passes the launch intent to handleIntent, which calls back onReq or onResp on this activity.
 * onNewIntent does the same for intents that arrive while it is still alive. onResp maps the
 * response error code to a local result code, stores it with SharePrePUtil and closes the
 * activity.
 */
package com.dravinix.memory_butler.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @profile 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    /**
     * Local result codes that onResp stores; every WeChat error code ends up as exactly one of
     * these.
     */
    private static final int WEI_SUCCESS = 4;
    private static final int WEI_CANCLE = 5;
    private static final int WEI_DENIED = 6;
    private static final int WEI_UNSUPPORT = 7;
    private static final int WEI_FAILD = 8;

    /**
     * Created and registered in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI msgApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  // 竖屏
        // setStatusBarColor needs API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {  // 设置全屏
            View decorView = getWindow().getDecorView();
            int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOption);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The app is registered before handleIntent so the API is bound to this app id when the
        // incoming intent is parsed.
        msgApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
        try {
            msgApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onCreate: " + e.getMessage(), e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this result rather than the
        // launch intent.
        setIntent(intent);
        msgApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Toast.makeText(this, "onReq req.getType() = " + req.getType(), Toast.LENGTH_SHORT).show();
        switch (req.getType()) {
        }
    }

    // 支付回调
    @Override
    public void onResp(BaseResp baseResp) {
        // Example: errCode -1 matches no case and is stored as WEI_FAILD (8), while 0 is stored as
        // WEI_SUCCESS (4).
        switch (baseResp.errCode) {
            case 0: // 支付成功
                SharePrePUtil.setWeiPayResult(WEI_SUCCESS);
                break;
            case -5: // 微信不支持
                SharePrePUtil.setWeiPayResult(WEI_UNSUPPORT);
                break;
            case -4: // 签名验证失败等，
                SharePrePUtil.setWeiPayResult(WEI_DENIED);
                break;
            case -2: // 用户取消支付
                SharePrePUtil.setWeiPayResult(WEI_CANCLE);
                break;
            default:
                SharePrePUtil.setWeiPayResult(WEI_FAILD);
        }
        // Closes this screen once the result is stored, so control goes back to the previous
        // activity.
        finish();
    }

    private void returnApp(int payResult) {
        Intent intent = new Intent();
        intent.putExtra("payResult", payResult);
        intent.setAction("weixin_pay");
        Log.e(TAG, "returnApp: " + this);
        sendBroadcast(intent);
    }

}
