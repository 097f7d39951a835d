// Stand-in for the Umeng share SDK 6.x (not served; sign-in and sharing are not rebuilt): platform sign-in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Every request is answered, after onStart, with onError on the main thread: no platform app is
 * installed here to sign in with.
 */
public class UMShareAPI {

    /** The action value of a request for the user's profile. */
    public static final int ACTION_GET_PROFILE = 2;
    /** The action value of a request to forget a sign-in. */
    public static final int ACTION_DELETE = 1;

    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Nothing is ever sent to a platform app, so no result comes back to pass on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        refuse(platform, ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        refuse(platform, ACTION_DELETE, listener);
    }

    private static void refuse(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        listener.onStart(platform);
        final Throwable error = notInstalled(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, action, error);
            }
        });
    }

    static Throwable notInstalled(SHARE_MEDIA platform) {
        Throwable error = new IllegalStateException("The " + platform + " app is not installed");
        if (Config.DEBUG) {
            Log.d("UMShareAPI", error.getMessage());
        }
        return error;
    }
}
