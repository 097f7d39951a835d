/*
 * Writes debug and error logs under one fixed tag, with a static switch that turns output off for
 * every caller at once.
 */
package com.dravinix.memory_butler.CropPick.util;

import android.util.Log;

public class CropIwaLog {

	private static final String LOG_TAG = "CropIwaLog";
	private static boolean LOG_ON = true;

	public static void d(String msg, Object... params) {
		// String.format runs only when logging is on, so disabled calls skip the formatting.
		if (LOG_ON)
			Log.d(LOG_TAG, String.format(msg, params));
	}

	public static void e(String msg, Throwable tr) {
		if (LOG_ON)
			Log.e(LOG_TAG, msg, tr);
	}

	public static void setEnabled(boolean enabled) {
		LOG_ON = enabled;
	}
}
