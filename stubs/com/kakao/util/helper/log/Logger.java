// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): writes to Android's log.
package com.kakao.util.helper.log;

import android.util.Log;

public class Logger {
	private static final String TAG = "Kakao";

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void e(Throwable throwable) {
		Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
	}
}
