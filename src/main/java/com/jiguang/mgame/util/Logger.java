/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.jiguang.mgame.util;

import android.util.Log;

public class Logger {
	static final String TAG = "MGame";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
