// Stand-in for the Umeng share SDK 6.x (not served; sign-in and sharing are not rebuilt): WeChat's return screen.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * WeChat opens this screen to hand a result back; no request was ever sent to it here, so it
 * closes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops WeChat's reply, which Umeng's screen passes on to its listeners.
        finish();
    }
}
