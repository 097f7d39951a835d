/*
 * Shows short toasts from a string or a string resource id. Resource ids go through
 * CommonUtil.getGlobalizationString, and the overloads without a Context use
 * MyApplication.getApplication(), so they can be called where no activity is at hand.
 */
package com.dravinix.memory_butler.Utils;

import android.content.Context;
import android.widget.Toast;

import com.dravinix.memory_butler.MyApplication;

public class ToastUtil {
    public static void show(Context context, int resId) {
        Toast.makeText(context, CommonUtil.getGlobalizationString(context,resId), Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(String text) {
        Toast.makeText(MyApplication.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        // Resolves the id first, then reuses the String overload.
        show( CommonUtil.getGlobalizationString( MyApplication.getApplication(),resId ) );
    }

    /** Shows the text of resId from any thread; the toast is made on the main thread. */
    public static void showOnUiThread(int resId) {
        UiUtil.runOnUiThread(() -> show(resId));
    }
}
