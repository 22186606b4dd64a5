/*
 * Requests storage access at start and logs the user's answer. FCheckPermission asks with the
 * activity's request code, and the system's reply is later passed to onRequestPermissionsResult.
 */
package com.jiguang.mgame.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.m37.dtszj.a37.UnityTestActivity;

public class PermissionsUtil {
	static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	public static void FCheckPermission(Activity activity) {
		// Below API 23 permissions are granted at install, so only API 23 and later ask at run
		// time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(STORAGE) != PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(new String[] { STORAGE }, UnityTestActivity.EXTERNAL_STORAGE_REQ_CODE);
		}
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		// Bounding by both array lengths keeps mismatched arrays in range. An interrupted request
		// delivers empty arrays and logs nothing.
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
			Logger.d("permission " + permissions[i] + (granted ? " granted" : " denied"));
		}
	}
}
