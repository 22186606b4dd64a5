package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for the AppsFlyer SDK (ad measurement): an event is logged with tag "AppsFlyer", not sent. */
public class AppsFlyerLib {
	static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

	public static AppsFlyerLib getInstance() {
		return INSTANCE;
	}

	public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.d("AppsFlyer", eventName + " " + eventValues);
	}
}
