/*
 * One shared instance holds the device id, the user id derived from it, and the sign-in and bind
 * flags. signIn, sqSDKLogout, sqSDKBindPlatform and sqSDKUnbindPlatform change those flags, and
 * account() reads them to build each answer. A login therefore needs a connected network, binds
 * need a signed-in account, and a reset of the static instance gives a new account state, except
 * that the device id persists in shared preferences.
 */
package com.games37.riversdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.games37.riversdk.core.callback.SDKCallback;
import com.games37.riversdk.core.callback.ShowViewCallback;
import com.games37.riversdk.core.login.model.UserType;
import com.games37.riversdk.core.share.SocialType;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the publisher's River SDK (sign-in, billing, social). No server and no UI: one local
 * account held in memory. Every call is logged with tag "RiverSDK", and every answer map but a found SKU
 * list holds "msg", "" on success. Purchases are never paid. Settings: the app's meta-data gid, pid, ptCode, gameCode, channelId.
 */
public class RiverSDKApi {
	static final String TAG = "RiverSDK";
	static final String GUEST = "GUEST";
	static final Map<String, String> PRICES = Map.of("gold_60", "0.99", "gold_300", "4.99", "gold_980", "14.99");
	static RiverSDKApi instance;

	String device, gameCode, channelId, userId;
	String userType = GUEST;
	boolean signedIn, fbBound, gpBound;
	SDKCallback switchAccountCallback;

	public static synchronized RiverSDKApi getInstance() {
		if (instance == null) {
			instance = new RiverSDKApi();
		}
		return instance;
	}

	static void log(String text) {
		Log.d(TAG, text);
	}

	static Map<String, String> result(String msg) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("msg", msg);
		return map;
	}

	public void sqSDKInit(Activity activity, SDKCallback callback) {
		Map<String, String> map = result("");
		try {
			Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			for (String name : new String[] { "gid", "pid", "ptCode" }) {
				map.put(name, String.valueOf(meta.get(name)));
			}
			gameCode = String.valueOf(meta.get("gameCode"));
			channelId = String.valueOf(meta.get("channelId"));
		} catch (PackageManager.NameNotFoundException e) {
			log("sqSDKInit: " + e);
		}
		SharedPreferences prefs = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		device = prefs.getString("device", null);
		if (device == null) {
			device = UUID.randomUUID().toString();
			prefs.edit().putString("device", device).apply();
		}
		userId = String.valueOf(device.hashCode() & 0x7fffffff);
		map.put("device", device);
		log("sqSDKInit " + map);
		callback.onResult(1, map);
	}

	public void sqSDKSetSwitchAccountCallback(SDKCallback callback) {
		switchAccountCallback = callback;
	}

	public void sqSDKAutoLogin(Activity activity, SDKCallback callback) {
		signIn(activity, "sqSDKAutoLogin", userType, callback);
	}

	public void sqSDKPresentLoginView(Activity activity, SDKCallback callback) {
		signIn(activity, "sqSDKPresentLoginView", userType, callback);
	}

	public void sqSDKFacebookLogin(Activity activity, SDKCallback callback) {
		signIn(activity, "sqSDKFacebookLogin", UserType.FACEBOOK_TYPE.name(), callback);
	}

	public void sqSDKGoogleLogin(Activity activity, SDKCallback callback) {
		signIn(activity, "sqSDKGoogleLogin", UserType.GOOGLE_TYPE.name(), callback);
	}

	void signIn(Context context, String call, String type, SDKCallback callback) {
		log(call);
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			callback.onResult(0, result("No network connection"));
			return;
		}
		signedIn = true;
		userType = type;
		fbBound |= UserType.FACEBOOK_TYPE.name().equals(type);
		gpBound |= UserType.GOOGLE_TYPE.name().equals(type);
		callback.onResult(1, account());
	}

	Map<String, String> account() {
		Map<String, String> map = result("");
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		map.put("userId", userId);
		map.put("sign", md5(userId + timeStamp));
		map.put("timeStamp", timeStamp);
		map.put("device", device);
		map.put("gameCode", gameCode);
		map.put("channelId", channelId);
		map.put("is_fb_bind", fbBound ? "1" : "0");
		map.put("is_gp_bind", gpBound ? "1" : "0");
		map.put("userType", userType);
		if (fbBound) {
			map.put("fb_name", "fb_" + userId);
		}
		if (gpBound) {
			map.put("gp_name", "gp_" + userId);
		}
		return map;
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean sqSDKhasLogin() {
		return signedIn;
	}

	/** Signs out, answers, then tells the switch-account callback of the account that left. */
	public void sqSDKLogout(Activity activity, SDKCallback callback) {
		log("sqSDKLogout");
		if (!signedIn) {
			callback.onResult(0, result("Not signed in"));
			return;
		}
		Map<String, String> left = account();
		signedIn = false;
		callback.onResult(1, result(""));
		if (switchAccountCallback != null) {
			switchAccountCallback.onResult(1, left);
		}
	}

	public void sqSDKBindPlatform(Activity activity, UserType type, SDKCallback callback) {
		log("sqSDKBindPlatform " + type);
		boolean facebook = type == UserType.FACEBOOK_TYPE;
		if (!signedIn || (facebook ? fbBound : gpBound)) {
			callback.onResult(0, result(signedIn ? "Already bound" : "Not signed in"));
			return;
		}
		if (facebook) {
			fbBound = true;
		} else {
			gpBound = true;
		}
		callback.onResult(1, account());
	}

	public void sqSDKUnbindPlatform(Activity activity, UserType type, SDKCallback callback) {
		log("sqSDKUnbindPlatform " + type);
		boolean facebook = type == UserType.FACEBOOK_TYPE;
		Map<String, String> map;
		if (!signedIn || !(facebook ? fbBound : gpBound)) {
			map = result("Not bound");
			map.put("isLogout", "0");
			callback.onResult(0, map);
			return;
		}
		if (facebook) {
			fbBound = false;
		} else {
			gpBound = false;
		}
		boolean logout = type.name().equals(userType);
		signedIn &= !logout;
		map = result("");
		map.put("isLogout", logout ? "1" : "0");
		callback.onResult(1, map);
	}

	public void sqSDKInAppPurchase(Activity activity, String productId, String productName, String price, String device,
			String sign, String userId, String channelId, SDKCallback callback) {
		log("sqSDKInAppPurchase " + productId + " " + productName + " " + price + " user " + userId);
		callback.onResult(0, result("No payment was made: this store stand-in takes none"));
	}

	/** Answers the asked ids that the price list knows, with their prices; the map then holds nothing else. */
	public void sqSDKRequestGoogleSkuDetail(Activity activity, List<String> skus, SDKCallback callback) {
		log("sqSDKRequestGoogleSkuDetail " + skus);
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String sku : skus) {
			if (PRICES.containsKey(sku)) {
				map.put(sku, PRICES.get(sku));
			}
		}
		if (map.isEmpty()) {
			callback.onResult(0, result("No such product"));
		} else {
			callback.onResult(1, map);
		}
	}

	public void sqSDKShareToSocialAPP(Activity activity, SocialType type, String shareText, Uri uri, String title,
			String description, String hashtag, SDKCallback callback) {
		log("sqSDKShareToSocialAPP " + type + " " + shareText + " " + uri + " " + title + " " + description + " " + hashtag);
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			int size = 0;
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				size += n;
			}
			log("shared " + size + " bytes");
			callback.onResult(1, result(""));
		} catch (Exception e) {
			callback.onResult(0, result("Cannot read " + uri + ": " + e));
		}
	}

	public void sqSDKPresentUserCenterView(Activity activity, ShowViewCallback callback) {
		log("sqSDKPresentUserCenterView");
		callback.onViewShow();
		callback.onViewDismiss();
	}

	public void sqSDKPresentOnlineChatView(Activity activity) {
		log("sqSDKPresentOnlineChatView");
	}

	public void sqSDKPresentFacebookSocialCenter(Activity activity, String title, String content, String link) {
		log("sqSDKPresentFacebookSocialCenter " + title + " " + content + " " + link);
	}

	public void sqSDKReportServerCode(Activity activity, String serverCode) {
		log("sqSDKReportServerCode " + serverCode);
	}

	public void sqSDKReportGoogleEvent(Activity activity, String event, String value) {
		log("sqSDKReportGoogleEvent " + event + " " + value);
	}

	public void sqSDKSetLocalLanguage(Activity activity, int language) {
		log("sqSDKSetLocalLanguage " + language);
	}

	public void onCreate(Activity activity) {
		log("onCreate");
	}

	public void onStart(Activity activity) {
		log("onStart");
	}

	public void onResume(Activity activity) {
		log("onResume");
	}

	public void onPause(Activity activity) {
		log("onPause");
	}

	public void onStop(Activity activity) {
		log("onStop");
	}

	public void onDestroy(Activity activity) {
		log("onDestroy");
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
		log("onActivityResult " + requestCode + " " + resultCode);
	}
}
