// Stand-in for the Umeng share SDK 6.x (not served; sign-in and sharing are not rebuilt): Weibo's return screen.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Weibo opens this screen to hand a share result back; no share was ever sent to it here, so it
 * closes at once.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops Weibo's reply, which Umeng's screen passes on to the share listener.
        finish();
    }
}
