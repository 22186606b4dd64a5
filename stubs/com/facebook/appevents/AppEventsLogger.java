package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for Facebook App Events (ad measurement): an event is logged with tag "AppEvents", not sent. */
public class AppEventsLogger {
	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, Bundle parameters) {
		StringBuilder values = new StringBuilder();
		for (String key : parameters.keySet()) {
			values.append(' ').append(key).append('=').append(parameters.get(key));
		}
		Log.d("AppEvents", eventName + values);
	}
}
