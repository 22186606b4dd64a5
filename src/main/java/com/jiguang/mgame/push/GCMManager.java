package com.jiguang.mgame.push;

import android.app.Activity;
import android.app.NotificationManager;

import com.jiguang.mgame.util.Logger;
import com.jiguang.mgame.util.NotificationHelper;

/** Local push: the notification channel, and the app's notifications cleared whenever the game comes back. */
public class GCMManager {
	final Activity activity;

	public GCMManager(Activity activity) {
		this.activity = activity;
	}

	public void Create() {
		NotificationHelper.CreateChannel(activity);
	}

	public void onResume() {
		activity.getSystemService(NotificationManager.class).cancelAll();
	}

	public void onPause() {
		Logger.d("push paused");
	}
}
