/*
 * Checks the activity's own behaviour apart from SDK requests: start-up and lifecycle calls passed
 * to the SDK, the test screen's push button, the permission answer, device readings fed by
 * broadcasts and the telephony listener, and forwarding to a UnityPlayer once one is set. Each
 * test starts from the fresh activity the base class builds.
 */
package com.m37.dtszj.a37;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jiguang.mgame.getui.BatteryReceiver;
import com.jiguang.mgame.getui.GsmSignalStrListener;
import com.jiguang.mgame.plugin.UnityPlugin;
import com.jiguang.mgame.util.ConnectListener;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start, the test screen, the permission answer, device status, push, configuration. */
public class UnityTestActivityTest extends ActivityTestBase {
	@Test
	public void startShowsTestScreenAndTellsSdkOfEachStep() {
		// Start-up asks for storage with the activity's request code, shows the test screen
		// because no UnityPlayer is set, installs the activity's handler for Unity, holds a wake
		// lock and initialises the SDK with gid 1001 from meta-data.
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(UnityTestActivity.EXTERNAL_STORAGE_REQ_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
		Button button = activity.findViewById(R.id.button_local_push);
		assertEquals("Local push", button.getText().toString());
		assertFalse(UnityTestActivity.IsRunInUnity());
		assertTrue(UnityPlugin.sdkHandler instanceof UnityTestActivity.SdkHandler);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(log("RiverSDK").get(0).contains("gid=1001"));

		View decor = activity.getWindow().getDecorView();
		// After the system reports visibility 0, the decor ends with only LAYOUT_STABLE set.
		activity.hideSystemUI();
		decor.dispatchSystemUiVisibilityChanged(0);
		assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decor.getSystemUiVisibility());

		activity.onActivityResult(1, 1, null);
		controller.pause();
		// Pausing releases the wake lock that start-up took.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.stop().destroy();
		List<String> sdk = log("RiverSDK");
		// subList(1, ...) skips the init entry, leaving the language call and then every lifecycle
		// call in order.
		assertEquals(Arrays.asList("sqSDKSetLocalLanguage 2", "onCreate", "onStart", "onResume", "onActivityResult 1 1",
				"onPause", "onStop", "onDestroy"), sdk.subList(1, sdk.size()));
	}

	@Test
	public void pushButtonPostsNotificationThatResumeClears() {
		NotificationManager manager = activity.getSystemService(NotificationManager.class);
		// The button posts the fixed title and text with the app icon, on a channel that exists.
		activity.findViewById(R.id.button_local_push).performClick();
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Google Cloud Message", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("message", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
		assertTrue(manager.getNotificationChannel(notification.getChannelId()) != null);

		// Resuming cancels all of the app's notifications, so none remain.
		controller.pause().resume();
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void permissionAnswerIsLogged() {
		String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		activity.onRequestPermissionsResult(10, new String[] { storage }, new int[] { PackageManager.PERMISSION_DENIED });
		activity.onRequestPermissionsResult(10, new String[] { storage }, new int[] { PackageManager.PERMISSION_GRANTED });
		List<String> logged = log("MGame");
		// Each answer logs the request code first and then one line per permission, so the last
		// three lines span both calls.
		assertEquals(Arrays.asList("permission " + storage + " denied", "requestCode:10", "permission " + storage + " granted"),
				logged.subList(logged.size() - 3, logged.size()));
	}

	@Test
	public void deviceReadingsFollowBroadcastsAndSignal() {
		// The receiver computes 50 * 100 / 200 = 25 percent.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 200));
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(25, BatteryReceiver.batteryPercent);

		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("wifi", ConnectListener.netType);
		// No active network turns the label back to "none".
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("none", ConnectListener.netType);

		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The test expects an LTE RSRP of -80 to report level 4 through the listener the activity
		// registered.
		shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
				Arrays.asList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-80).build())).build());
		assertEquals(4, GsmSignalStrListener.signalLevel);
	}

	@Test
	public void configurationAndFocusGoToUnityPlayer() {
		List<String> got = new ArrayList<>();
		// Setting a UnityPlayer makes IsRunInUnity true, and from then on configuration and focus
		// changes go to it.
		UnityTestActivity.unityPlayer = new UnityPlayer() {
			@Override
			public void onWindowFocusChanged(boolean focus) {
				got.add("focus " + focus);
			}

			@Override
			public void configurationChanged(Configuration configuration) {
				got.add("configuration");
			}
		};
		assertTrue(UnityTestActivity.IsRunInUnity());
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		activity.onConfigurationChanged(new Configuration());
		activity.onWindowFocusChanged(true);
		assertEquals(Arrays.asList("configuration", "focus true"), got);
		// Regaining focus replaces the fullscreen flag with LAYOUT_STABLE alone.
		assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, activity.getWindow().getDecorView().getSystemUiVisibility());
	}
}
