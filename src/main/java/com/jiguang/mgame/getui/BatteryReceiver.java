package com.jiguang.mgame.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/** Keeps the battery charge in percent from each BATTERY_CHANGED broadcast. Unity reads batteryPercent. */
public class BatteryReceiver extends BroadcastReceiver {
	public static int batteryPercent;

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		if (level >= 0 && scale > 0) {
			batteryPercent = level * 100 / scale;
		}
	}
}
