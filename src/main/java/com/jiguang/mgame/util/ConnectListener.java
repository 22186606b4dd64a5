/*
 * Keeps one shared network label up to date from connectivity broadcasts, so Unity can read it at
 * any time.
 */
package com.jiguang.mgame.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Keeps the kind of network in use: "wifi", "mobile" or "none". Unity reads netType. */
public class ConnectListener extends BroadcastReceiver {
	/**
	 * Holds "none" until the first broadcast arrives.
	 */
	public static String netType = "none";

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// The manager gives null when there is no active network, so this test comes first.
		if (info == null || !info.isConnected()) {
			netType = "none";
		} else {
			netType = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
		}
		Logger.d("network:" + netType);
	}
}
