/*
 * Drives every Unity request code through the plugin's handler and checks the outcome. Outcomes
 * are read from the Unity messages log, the SDK's "RiverSDK" log, the app's "MGame" log, toasts
 * and dialogs. Each test starts from the fresh activity and SDK account that the base class sets
 * up, then relies on the order of its own posts.
 */
package com.m37.dtszj.a37;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.games37.riversdk.core.RiverSDKApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Each Unity request code reaches its result. */
public class SdkRequestTest extends ActivityTestBase {
	/**
	 * Throws if the tag has logged nothing, so each call assumes at least one message under that
	 * tag.
	 */
	String lastOf(String tag) {
		List<String> got = log(tag);
		return got.get(got.size() - 1);
	}

	/**
	 * A null active network makes the SDK's sign-in answer "No network connection".
	 */
	void online(boolean connected) {
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(connected
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true)
				: null);
	}

	/**
	 * The limit of -1 keeps trailing and empty fields. For example, "1________fb_x" splits into
	 * "1", "" and "fb_x", so a field count still holds when msg is empty.
	 */
	String[] fields(String unity, String method) {
		assertTrue(unity, unity.startsWith("SDKManager." + method + "("));
		return unity.substring(unity.indexOf('(') + 1, unity.length() - 1).split("____", -1);
	}

	/**
	 * Offline, request 20000 fails. The app shows a retry dialog and sends Unity nothing. With the
	 * network back, OK closes the dialog and logs in again.
	 */
	@Test
	public void loginFailsWithDialogWhoseOkRetries() {
		online(false);
		post(20000, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Login fail! Please try again!", shadowOf(dialog).getMessage());
		assertTrue(log("Unity").isEmpty());

		online(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		String[] data = fields(lastOf("Unity"), "HwLoginData");
		// A successful login reaches Unity as 15 fields. The sign field is 32 hex digits and the
		// timestamp field is all digits.
		assertEquals(15, data.length);
		assertEquals(Arrays.asList("userType", "game", "1", "1", "1001", "global", "0", "0", "GUEST", "0", "0"),
				Arrays.asList(data[0], data[5], data[6], data[7], data[8], data[9], data[10], data[11], data[12], data[13], data[14]));
		assertTrue(data[2].matches("[0-9a-f]{32}") && data[3].matches("[0-9]+"));
	}

	@Test
	public void changeAccountSignedOutThenInAndLogout() {
		// While signed out, 20002 signs in and reports a 10-field HwChangeAccount.
		post(20002, null);
		assertEquals(10, fields(lastOf("Unity"), "HwChangeAccount").length);
		assertTrue(RiverSDKApi.getInstance().sqSDKhasLogin());

		// While signed in, 20002 logs out instead. Unity gets CancelLogin, and the activity keeps
		// the leaving account's userId.
		post(20002, null);
		assertEquals("SDKManager.CancelLogin()", lastOf("Unity"));
		assertEquals(fields(log("Unity").get(0), "HwChangeAccount")[1], activity.changeAccoundDatas.get("userId"));
		assertFalse(RiverSDKApi.getInstance().sqSDKhasLogin());

		// Request 20001 after a login also ends in CancelLogin and leaves the SDK signed out.
		post(20000, null);
		post(20001, null);
		assertEquals("SDKManager.CancelLogin()", lastOf("Unity"));
		assertFalse(RiverSDKApi.getInstance().sqSDKhasLogin());
	}

	@Test
	public void roleInfoReportsServerCodeAndShortPayloadIsLogged() {
		// Only the full 10-field payload reaches the SDK. Two-field payloads for 20004 and 20003
		// are logged as failures with their payload.
		post(20004, "s1____r1____Hero____1____1____S1____0____G____1____ext");
		post(20004, "s2____r1");
		post(20003, "s3____r1");
		// Index 5 skips the five start-up SDK entries: init, language, onCreate, onStart and
		// onResume.
		assertEquals(Arrays.asList("sqSDKReportServerCode s1"), log("RiverSDK").subList(5, log("RiverSDK").size()));
		assertTrue(log("MGame").contains("SDK_37_SUBMITDATA 失败:s2____r1"));
		assertTrue(log("MGame").contains("SDK_37_CREATEROLE 失败:s3____r1"));
	}

	@Test
	public void purchaseAnsweredUnpaidShowsToastAndBadPriceStartsNone() {
		// With the price "99" the purchase reaches the SDK, which answers unpaid, and the app
		// shows the SDK's message as a toast.
		post(20008, "1____sign____1700000000____device____game____1____gold_60____60 Gold____99____1____0");
		assertEquals("No payment was made: this store stand-in takes none", ShadowToast.getTextOfLatestToast());
		assertEquals("sqSDKInAppPurchase gold_60 60 Gold 99 user 1", lastOf("RiverSDK"));

		// With the price "9.9" the purchase fails before the SDK. The toast count stays at 1, and
		// the app logs the charge failure instead.
		post(20008, "1____sign____1700000000____device____game____1____gold_60____60 Gold____9.9____1____0");
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("SDK_37_Charge 失败", lastOf("MGame"));
	}

	@Test
	public void userCenterChatAndLanguageReachSdk() {
		post(20009, null);
		post(20010, null);
		// The payload "3" reaches the SDK as language 3.
		post(20011, "3");
		assertEquals(Arrays.asList("sqSDKPresentUserCenterView", "sqSDKPresentOnlineChatView", "sqSDKSetLocalLanguage 3"),
				log("RiverSDK").subList(5, 8));
	}

	@Test
	public void facebookLoginBindAndUnbind() {
		post(20000, null);
		post(21003, null);
		String userId = fields(log("Unity").get(0), "HwLoginData")[1];
		// A successful bind has an empty msg, which gives the doubled separator before the fb_
		// name.
		assertEquals("SDKManager.HwFacebookBind(1________fb_" + userId + ")", lastOf("Unity"));
		post(21003, null);
		// A second bind fails with "Already bound", and the missing name field shows as "null".
		assertEquals("SDKManager.HwFacebookBind(0____Already bound____null)", lastOf("Unity"));
		post(21006, null);
		// The unbind answers end in isLogout, which is 0 here because the login type was not
		// Facebook.
		assertEquals("SDKManager.HwFacebookUnBind(1____0____0)", lastOf("Unity"));
		post(21006, null);
		assertEquals("SDKManager.HwFacebookUnBind(0____Not bound____0)", lastOf("Unity"));

		// A Facebook login while offline reports OnReceiveHwLoginFailureData with the SDK's
		// message.
		online(false);
		post(21004, null);
		assertEquals("SDKManager.OnReceiveHwLoginFailureData(0____No network connection)", lastOf("Unity"));
		online(true);
		post(21004, null);
		String[] data = fields(lastOf("Unity"), "HwLoginData");
		// After the Facebook login, fields 10 to 14 show the Facebook bind flag, the login type
		// and the fb_ name.
		assertEquals(Arrays.asList("1", "0", "FACEBOOK_TYPE", "fb_" + userId, "0"), Arrays.asList(data).subList(10, 15));
		// Unbinding the platform the account signed in with gives isLogout 1 and signs the account
		// out.
		post(21006, null);
		assertEquals("SDKManager.HwFacebookUnBind(1____0____1)", lastOf("Unity"));
		assertFalse(RiverSDKApi.getInstance().sqSDKhasLogin());

		post(21001, "Title____Content____link");
		assertEquals("sqSDKPresentFacebookSocialCenter Title Content link", lastOf("RiverSDK"));
	}

	@Test
	public void shareReadsAppFileAndNotOneOutsideProviderPaths() throws Exception {
		File image = new File(activity.getFilesDir(), "shot.png");
		Files.write(image.toPath(), new byte[] { 1, 2, 3 });
		post(21002, "text____title____desc____#tag____" + image);
		assertEquals("shared 3 bytes", lastOf("RiverSDK"));

		// A temp file outside the provider's paths never reaches the SDK: the last share log stays
		// at 3 bytes, and the app logs an IllegalArgumentException.
		File outside = File.createTempFile("shot", ".png");
		post(21002, "text____title____desc____#tag____" + outside);
		assertEquals("shared 3 bytes", lastOf("RiverSDK"));
		assertTrue(lastOf("MGame").startsWith("facebook:分享失败java.lang.IllegalArgumentException"));
	}

	@Test
	public void googlePlayLoginBindAndUnbind() {
		post(20000, null);
		// A Google Play bind answers with msg and is_fb_bind, both "0", then the gp_ name.
		post(30009, null);
		String userId = fields(log("Unity").get(0), "HwLoginData")[1];
		assertEquals("SDKManager.HwGooglePlayBind(1____0____gp_" + userId + ")", lastOf("Unity"));
		post(30010, null);
		assertEquals("SDKManager.HwGooglePlayUnBind(1____0____0)", lastOf("Unity"));
		post(30010, null);
		assertEquals("SDKManager.HwGooglePlayUnBind(0____Not bound____0)", lastOf("Unity"));
		post(30008, null);
		String[] data = fields(lastOf("Unity"), "HwLoginData");
		// After 30008, fields 10 to 14 show Google Play bound and the GOOGLE_TYPE login.
		assertEquals(Arrays.asList("0", "1", "GOOGLE_TYPE", "0", "gp_" + userId), Arrays.asList(data).subList(10, 15));
	}

	@Test
	public void skuDetailsForKnownAndUnknownIds() {
		// Unknown ids are dropped, and the known ones keep the order they were asked in. When none
		// are known, Unity gets "0".
		post(20015, "gold_300____nope____gold_60");
		assertEquals("SDKManager.HwProductsDetails(gold_300=4.99____gold_60=0.99)", lastOf("Unity"));
		post(20015, "nope");
		assertEquals("SDKManager.HwProductsDetails(0)", lastOf("Unity"));
	}

	@Test
	public void analyticsEventsAreLogged() {
		// 30001 sends a Google event with value 0.00, and 30002, 30003 and 30007 log AppsFlyer
		// events. Payloads 5 and 6 become af_level values, and 7 becomes a Facebook fb_level
		// event.
		post(30001, "tutorial");
		post(30002, null);
		post(30003, "5");
		post(30007, "6");
		post(30005, "7");
		assertEquals("sqSDKReportGoogleEvent tutorial 0.00", lastOf("RiverSDK"));
		assertEquals(Arrays.asList("CreateCharacter {}", "level5 {af_level=5}", "af_level_achieved {af_level=6}"), log("AppsFlyer"));
		assertEquals(Arrays.asList("fb_mobile_level_achieved fb_level=7"), log("AppEvents"));
	}
}
