package com.m37.dtszj.a37;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.games37.riversdk.core.RiverSDKApi;
import com.jiguang.mgame.plugin.UnityPlugin;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Starts UnityTestActivity as the launcher does, from a known state, and reads what the app logged. */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {
	ActivityController<UnityTestActivity> controller;
	UnityTestActivity activity;

	@Before
	public void start() throws Exception {
		// Robolectric keeps static fields from test to test: the SDK's account starts anew.
		java.lang.reflect.Field instance = RiverSDKApi.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		UnityTestActivity.unityPlayer = null;
		ShadowLog.clear();
		controller = Robolectric.buildActivity(UnityTestActivity.class).setup();
		activity = controller.get();
	}

	/** Posts a request to the plugin's handler as Unity does and lets the main thread handle it. */
	void post(int code, String payload) {
		Message.obtain(UnityPlugin.sdkHandler, code, payload).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	List<String> log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}
}
