/*
 * Hosts the Unity player and connects it to the River SDK, the AppsFlyer and Facebook event
 * loggers, and the battery, connectivity and signal monitors. onCreate installs an SdkHandler as
 * UnityPlugin.sdkHandler. Each Message sent to it picks an action by its what code, and its obj
 * text carries fields joined by four underscores. SDK callbacks reply through PluginCallback with
 * strings joined the same way. InitSDK fills atlasGameSDKApi, which every SDK call goes through,
 * and its init callback stores the gid, pid and ptCode that later login strings embed. Lifecycle
 * overrides forward to the SDK, and onResume pairs with onPause in setting up and tearing down the
 * receivers, the signal listener and the wake lock.
 */
package com.m37.dtszj.a37;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.games37.riversdk.core.RiverSDKApi;
import com.games37.riversdk.core.callback.SDKCallback;
import com.games37.riversdk.core.callback.ShowViewCallback;
import com.games37.riversdk.core.login.model.UserType;
import com.games37.riversdk.core.share.SocialType;
import com.google.gson.JsonObject;
import com.jiguang.mgame.getui.BatteryReceiver;
import com.jiguang.mgame.getui.GsmSignalStrListener;
import com.jiguang.mgame.plugin.PluginCallback;
import com.jiguang.mgame.plugin.UnityPlugin;
import com.jiguang.mgame.push.GCMManager;
import com.jiguang.mgame.util.ConnectListener;
import com.jiguang.mgame.util.Logger;
import com.jiguang.mgame.util.NotificationHelper;
import com.jiguang.mgame.util.PermissionsUtil;
import com.jiguang.mgame.util.Util;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Lint's NewApi check is suppressed for the whole class, so API-level guards such as the KITKAT
 * test in hideSystemUI are kept by hand.
 */
@SuppressLint("NewApi")
public class UnityTestActivity extends com.unity3d.player.UnityPlayerActivity {

	/**
	 * Created only by InitPush, so it stays null when push was never initialised; onPause and
	 * onResume null-check it for that reason.
	 */
	GCMManager mGCMManager;
	//游戏界面视图
	static UnityPlayer unityPlayer;
    
	/**
	 * requestWindowFeature must run before any content view is set, so it comes ahead of
	 * super.onCreate and of setContentView below; the permission helper is also started before the
	 * Unity view is built.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.d("开始执行So替换");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PermissionsUtil.FCheckPermission(this);

		super.onCreate(savedInstanceState);
		// Copies the player into the static field so that the static IsRunInUnity and the focus
		// and configuration forwards can reach it; the test layout below is set up only when this
		// copy is null.
		unityPlayer=mUnityPlayer;
		if( !IsRunInUnity())
		{
			setContentView(Util.GetLayoutIdByName("activity_main",this));
			Button localPushButton = findViewById(Util.GetIdByName("button_local_push",this));
			// The test button posts a local notification through NotificationHelper, without going
			// through the push manager.
			localPushButton.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					NotificationHelper.SendNotification(UnityTestActivity.this, "Google Cloud Message", "message");
				}
			});
			// Outside Unity, push starts here; inside Unity, message 30000 calls InitPush instead.
			InitPush();
		}

		// The handler is built on the main thread, so Handler's no-argument constructor binds it
		// to the main looper and every case in handleMessage runs on the UI thread, where the
		// dialogs and toasts it triggers must be shown.
		UnityPlugin.sdkHandler=new SdkHandler();
		RegistBattery();
		signalListener = new GsmSignalStrListener();
		Tel= (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE); 
		// Signal-strength updates go to GsmSignalStrListener; onPause switches them off with
		// LISTEN_NONE, and onResume turns them back on.
		Tel.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS); 

		ShowNavigationBar();
		// 创建PowerManager对象  
	    powerManager = (PowerManager) getSystemService(Service.POWER_SERVICE); 

	    // The lock is only created here; onResume acquires it and onPause releases it, so the
	    // screen stays on, dimmed at least, only while the activity is resumed.
	    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK  
	    	        , "My Lock"); 
	    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
	        @Override
	        public void onSystemUiVisibilityChange(int visibility) {
	        	// Masks out every bit except FULLSCREEN (value 0x4); a visibility of 0x4 keeps the
	        	// bit and nothing happens, while 0x0 means the status bar came back and
	        	// ShowNavigationBar re-applies the stable layout.
	        	int flag = visibility & View.SYSTEM_UI_FLAG_FULLSCREEN;
	        	 Logger.d("----visibility&View.SYSTEM_UI_FLAG_FULLSCREEN:"+flag);
	              if(flag  == 0)
	                  ShowNavigationBar();
	        }
	    });

		// Must come before onStart, because onStart and every later lifecycle forward call through
		// the atlasGameSDKApi field that InitSDK assigns.
		InitSDK();
		ListenerBackToGameLogin();
	}

	// 初始化推送处理
	public void InitPush()
	{
		// Each call replaces mGCMManager with a fresh manager and calls Create on it.
		mGCMManager=new GCMManager(this);
		mGCMManager.Create();
	}
		
    @Override  
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {  
    	Logger.d("requestCode:"+requestCode);
    	// Hands every permission result to PermissionsUtil, the same helper whose check onCreate
    	// starts.
    	PermissionsUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    } 

	public void onWindowFocusChanged(boolean focus){
		super.onWindowFocusChanged(focus);
		// The null check covers the case where super.onCreate left no player, which is the state
		// IsRunInUnity reports as false.
		if(null!=unityPlayer){
            unityPlayer.onWindowFocusChanged(focus);
         }
	}
	
	void hideSystemUI() {
		// 隐藏导航栏, 全屏模式
		Logger.d("--------hideSystemUI---------");
		// A mask of -1 covers every bit, so the window's flags become exactly FULLSCREEN plus
		// KEEP_SCREEN_ON and any other flags are cleared.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				-1);
		int newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		
		// IMMERSIVE_STICKY exists from KITKAT (API 19) on; older releases get LOW_PROFILE, which
		// dims the bars rather than hiding them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			newUiOptions = newUiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		else {
			newUiOptions = newUiOptions | View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		

		// 隐藏导航栏
		getWindow().getDecorView().setSystemUiVisibility(
				newUiOptions);
	}
	
	void ShowNavigationBar()
	{
		Logger.d("--------ShowNavigationBar---------");
		// Passing LAYOUT_STABLE alone clears the hide and fullscreen bits, so both bars show again
		// while the content insets stay fixed; onCreate, the visibility listener and
		// onConfigurationChanged all end up here.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(null!=unityPlayer){
			unityPlayer.configurationChanged(newConfig);
		}
		// Reapplied after every configuration change, such as a rotation, so the bars are visible
		// again.
		ShowNavigationBar();
	}


	@Override
	protected void onStart()
	{
		super.onStart();
		atlasGameSDKApi.onStart(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// All steps share one try, so an exception from any step stops the steps after it, and the
		// empty catch drops it; the push call below sits outside the try and always runs.
		try{
			unregisterReceiver(batteryReceiver);
			unregisterReceiver(wifiReceiver);
			Tel.listen(signalListener, PhoneStateListener.LISTEN_NONE);
			wakeLock.release();
			atlasGameSDKApi.onPause(this);
		}catch(Exception e){
			
		}
		if ( mGCMManager!=null)
			mGCMManager.onPause();

	}
 
	@Override
	protected void onResume()
	{
		super.onResume();
		// Mirrors onPause step for step: the receivers are registered again, signal updates
		// resume, the wake lock is taken and the SDK is told; an exception here also skips the
		// remaining steps.
		try{
			RegistBattery();
			RegisterWifi();
			Tel.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			wakeLock.acquire();
			atlasGameSDKApi.onResume(this);
		}catch(Exception e){
			
		}
		if ( mGCMManager!=null)
			mGCMManager.onResume();
		
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		atlasGameSDKApi.onStop(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		atlasGameSDKApi.onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		atlasGameSDKApi.onActivityResult(this, requestCode, resultCode, intent);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	//=============================
	private RiverSDKApi atlasGameSDKApi;
	/**
	 * The switch-account callback sets this to the SDK's result map when the result is 1 and
	 * resets it to null otherwise.
	 */
	Map<String, String> changeAccoundDatas = null;
	/**
	 * Filled from the sqSDKInit callback; until that callback fires they are null and appear as
	 * the text null inside login strings.
	 */
	String m_Gid,m_Pid,m_PtCode,m_Device;
	/**
	 * Dispatches on msg.what. Cases that read msg.obj split its text on four underscores into
	 * fixed positions, and in those wrapped in try, a short or null payload throws and is logged
	 * or dropped before any SDK call is made.
	 */
	@SuppressLint("HandlerLeak")
	public class SdkHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
				switch (msg.what)
				{
					case 20000:
						SDKLogin();
						break;
					case 20001:
						SdkLogout();
						break;
					case 20002:
						ChangeAccound();
						break;
					case 20006:
						break;
					case 20003:

						try{
							// Example: obj
							// "s1____1001____Ann____5____7____Alpha____0____none____1____x" splits
							// into ten parts, from serverCode "s1" to ext "x". String.split drops
							// trailing empty strings, so an empty ext leaves nine parts, and
							// vals[9] then throws and is caught.
							String vals[]=msg.obj.toString().split("____");
							String serverCode =vals[0];
							String roleId =vals[1];
							String roleName =vals[2];
							String roleLevel =vals[3];
							String serverId =vals[4];
							String serverName =vals[5];
							String vipLevel =vals[6];
							String guildName =vals[7];
							String gender = vals[8];
							String  ext = vals[9];
							CreatRoleInfo(serverCode,roleId,roleName,
									roleLevel, serverId,serverName,
									vipLevel, guildName,
									gender,ext);
						}catch(Exception e){
							Logger.d("SDK_37_CREATEROLE 失败:"+msg.obj.toString());
						}
						break;
					case 20004:
						try{
							// Same ten-field layout as 20003; submitRoleInfo passes only
							// serverCode on to the SDK.
							String vals[]=msg.obj.toString().split("____");
							String serverCode =vals[0];
							String roleId =vals[1];
							String roleName =vals[2];
							String roleLevel =vals[3];
							String serverId =vals[4];
							String serverName =vals[5];
							String vipLevel =vals[6];
							String guildName =vals[7];
							String gender = vals[8];
							String  ext = vals[9];
							submitRoleInfo(serverCode,roleId,roleName,
									roleLevel, serverId,serverName,
									vipLevel, guildName,
									gender,ext);
						}catch(Exception e){
							Logger.d("SDK_37_SUBMITDATA 失败:"+msg.obj.toString());
						}
						break;
					case 20007:
						try{
							// Same ten-field layout as 20003 and 20004, handed on to
							// upgradeRoleInfo.
							String vals[]=msg.obj.toString().split("____");
							String serverCode =vals[0];
							String roleId =vals[1];
							String roleName =vals[2];
							String roleLevel =vals[3];
							String serverId =vals[4];
							String serverName =vals[5];
							String vipLevel =vals[6];
							String guildName =vals[7];
							String gender = vals[8];
							String  ext = vals[9];
							upgradeRoleInfo(serverCode,roleId,roleName,
									roleLevel, serverId,serverName,
									vipLevel, guildName,
									gender,ext);
						}catch(Exception e){
							Logger.d("SDK_37_UPGRADEROLEINFO 失败:"+msg.obj.toString());
						}
						break;
					case 20008:
						try{
							// the payload carries the login sign, so it is not logged
							Logger.d("SDK_37_Charge");
							// Expects eleven fields; the last three go through parseInt, so a
							// price such as "9.99" throws NumberFormatException and the purchase
							// is skipped, and only a fixed text is logged.
							String vals[]=msg.obj.toString().split("____");

							String userId=vals[0];
							String sign=vals[1];
							String timeStamp=vals[2];
							String device=vals[3];
							String gameCode=vals[4];
							String channelId=vals[5];
							String productId=vals[6];
							String productName=vals[7];
							int   goodsPrice=Integer.parseInt(vals[8]);
							int   goodsCount=Integer.parseInt(vals[9]);
							int   vipLevel =Integer.parseInt(vals[10]);
							charge(userId,sign,timeStamp,device,gameCode,channelId,productId,productName,goodsPrice,goodsCount,vipLevel);
						}catch(Exception e){
							Logger.d("SDK_37_Charge 失败");
						}
						break;
					case 20009:
						UserProfile();
						break;
					case 20010:
						try{
							SDKPresentOnlineChatView();
						}catch (Exception e){
							Logger.d("XXXXXSDK_OnlineChat");
						}

						break;
					case 20011:
						try{
							// The payload must be a plain integer such as "2"; anything else
							// throws, is dropped silently, and leaves the language unchanged.
							int language = Integer.parseInt(msg.obj.toString());
							SDKSetLocalLanguage(language);
						}catch(Exception e){

						}

						break;
					case 21001:
						try {
							Logger.d("SDK_Facebook_SocailCenter:"+msg.obj.toString());
							// Three fields, title, content and link, passed in that order to the
							// Facebook social center.
							String vals[] = msg.obj.toString().split("____");

							String title = vals[0];
							String content = vals[1];
							String link = vals[2];
							FacebookSocialCenter(title, content, link);
						}catch(Exception e){
							Logger.d("facebook:" + "facebook用户中心失败" + e.toString());
						}
						break;
					case 21002:
						try {
							Logger.d("SDK_Facebook_Share:"+msg.obj.toString());
							// Five fields, the last being a local file path; errors from building
							// its content Uri in FacebookShare also land in this catch.
							String vals[] = msg.obj.toString().split("____");

							String shareText = vals[0];
							String title = vals[1];
							String description = vals[2];
							String hashtag = vals[3];
							String imageFileUrl = vals[4];
							FacebookShare(shareText, title, description, hashtag, imageFileUrl);
						}catch(Exception e){
							Logger.d("facebook:" + "分享失败" + e.toString());
						}
						break;
					case 21003:
						try{
							FacebookBind();
						}catch (Exception e){

						}

						break;
					case 21006:
						FacebookUnBind();
						break;
					case 21004:
						try{
							FacebookLogin();
						}catch (Exception e){

						}

						break;
					case 21005:
						try{
							FacebookLikeUs();
						}catch (Exception e){

						}
						break;
					//push related
					case 30000:
						InitPush();
						break;
					case 30001:

						try{
							// The payload text is the event name, and the value is always reported
							// as "0.00".
							atlasGameSDKApi.sqSDKReportGoogleEvent(UnityTestActivity.this,msg.obj.toString(),"0.00");
						}catch(Exception e){

						}
						break;
					case 30002:
						try{
							Map<String, Object> eventValue = new HashMap<String, Object>();
							// Sent with an empty parameter map, so only the event name reaches
							// AppsFlyer.
							AppsFlyerLib.getInstance().logEvent(UnityTestActivity.this, "CreateCharacter", eventValue);
						}catch(Exception e){
							
						}

						break;

					case 30003:
						try{
							String m_level = msg.obj.toString();
							Map<String, Object> eventValue = new HashMap<String, Object>();
							eventValue.put(AFInAppEventParameterName.LEVEL, m_level);
							// The event name is built from the level text, so payload "12" logs
							// "level12" with LEVEL set to "12".
							AppsFlyerLib.getInstance().logEvent(UnityTestActivity.this, "level" + m_level, eventValue);
						}catch(Exception e){
							
						}

						break;

					case 30007:
						try{
							Map<String, Object> eventValue = new HashMap<String, Object>();
							// Logs the standard LEVEL_ACHIEVED event, with the raw payload as its
							// level.
							eventValue.put(AFInAppEventParameterName.LEVEL, msg.obj.toString());
							// Track level achievment
							AppsFlyerLib.getInstance().logEvent(UnityTestActivity.this, AFInAppEventType.LEVEL_ACHIEVED, eventValue);
						}catch(Exception e){
							
						}

						// =================  FaceBook ================
						break;
					case 30004:
						break;
					case 30005:
						try{
							String level = msg.obj.toString();
							// Facebook app event for a reached level, with the payload stored
							// under fb_level.
							AppEventsLogger logger = AppEventsLogger.newLogger(UnityTestActivity.this);
							Bundle parameters = new Bundle();
							parameters.putString("fb_level", level);
							logger.logEvent("fb_mobile_level_achieved",
									parameters);
						}catch(Exception e){
							
						}

						break;
					case 30008:
						GooglePlayLogin();
						break;
					case 30009:
						GooglePlayBind();
						break;
					case 30010:
						GooglePlayUnBind();
						break;
					case 20015:				
					          // The payload is a list of product ids joined by four underscores,
					          // for example "p1____p2", which becomes the list [p1, p2] for the
					          // detail request. This case has no try, so a null obj throws out of
					          // handleMessage.
					          String[] arr = msg.obj.toString().split("____");
					          Logger.d("----------SDK_SkuDetail-----------:"+msg.obj.toString());
					          atlasGameSDKApi.sqSDKRequestGoogleSkuDetail(UnityTestActivity.this,Arrays.asList(arr),new SDKCallback()
					          {
					            public void onResult(int result, Map<String, String> callbackMap)
					            {
					            	Logger.d("----------SDK_SkuDetail onResult-----------:"+result);
					              // On result 1 the entries are joined as key=value pairs, with
					              // four underscores between them but none after the last:
					              // {p1=0.99, p2=1.99} gives "p1=0.99____p2=1.99", in the map's
					              // iteration order. Any other result sends "0".
					              if (1 == result)
					              {
					                StringBuilder tempString = new StringBuilder();
					                Iterator<Map.Entry<String, String>> iter = callbackMap.entrySet().iterator();
					                while (iter.hasNext())
					                {
					                  Map.Entry<String, String> element = iter.next();
					                  String key = element.getKey();
					                  String value = element.getValue();
					                  if (iter.hasNext()) {
					                    tempString.append(key + "=" + value + "____");
					                  } else {
					                    tempString.append(key + "=" + value);
					                  }
					                }
					                Logger.d("----------SDK_SkuDetail onResult-----------:"+tempString.toString());
					                PluginCallback.Sendunity3dHwProductsDetails(tempString.toString());
					              }
					              else
					              {
					  				Logger.d("SDK_SkuDetail fail");
					                PluginCallback.Sendunity3dHwProductsDetails("0");
					              }
					            }
					          });
					    
						break;

						default:
							break;
				}

		}

	}

	void InitSDK() {
		
		// Order: get the shared instance, init with a callback, forward onCreate, then register
		// the switch-account callback.
		atlasGameSDKApi = RiverSDKApi.getInstance();
		atlasGameSDKApi.sqSDKInit(this, new SDKCallback() {
			@Override
			public void onResult(int resultCode, Map<String, String> resultMap) {
				// Reads the map without checking resultCode; language 2 is set after init whatever
				// the result.
				m_Gid = resultMap.get("gid");
				m_Pid = resultMap.get("pid");
				m_PtCode = resultMap.get("ptCode");
				m_Device = resultMap.get("device");
				atlasGameSDKApi.sqSDKSetLocalLanguage(UnityTestActivity.this, 2);
			}
		});

		atlasGameSDKApi.onCreate(this);

		atlasGameSDKApi.sqSDKSetSwitchAccountCallback(new SDKCallback() {
			@Override
			public void onResult(int result, Map<String, String> callbackMap) {
				Logger.d("SDK_1_sqSDKSetSwitchAccountCallback :" + result);
				if (1 == result) {
					Logger.d("SDK_2_sqSDKSetSwitchAccountCallback :" + callbackMap);
					// Unity is told to cancel its current login before the new account data is
					// stored.
					PluginCallback.Sendunity3dCancelLogin();
					changeAccoundDatas = callbackMap;
				} else {
					changeAccoundDatas = null;
					Logger.d("SDK_3_sqSDKSetSwitchAccountCallback :" + callbackMap.get("msg"));
				}

			}
		});
	}

	void SDKInit() {
		// Repeats both startup steps that onCreate runs, creating a new SDK init callback and a
		// new switch-account callback.
		InitSDK();
		ListenerBackToGameLogin();
	}
	
	void ListenerBackToGameLogin() {
		
	}

	/**
	 * On failure a dialog appears whose OK button calls SDKLogin again, so the attempt repeats
	 * until auto-login reports 1. No failure string reaches Unity, unlike FacebookLogin and
	 * GooglePlayLogin, which use loginFail.
	 */
	void SDKLogin() {
		atlasGameSDKApi.sqSDKAutoLogin(this, new SDKCallback() {
			@Override
			public void onResult(int resultCode, Map<String, String> resultMap) {
				if (1 == resultCode) {
					loginSuccess(resultMap);
				}
				else {
					new AlertDialog.Builder(UnityTestActivity.this).setMessage("Login fail! Please try again!").setTitle("tips")
							.setPositiveButton("ok", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
									SDKLogin();
								}
							}).create().show();
				}
			}
		});
	}
	/**
	 * Shared by auto, Facebook and Google login, so all three send Unity the same fifteen-field
	 * string.
	 */
	private void loginSuccess(Map<String, String> resultMap) {
		String userId = resultMap.get("userId");
		String sign = resultMap.get("sign");
		String timeStamp = resultMap.get("timeStamp");
		String device = resultMap.get("device");
		String gameCode = resultMap.get("gameCode");
		String channelId = resultMap.get("channelId");
		String is_fb_bind = resultMap.get("is_fb_bind");
		String is_gp_bind = resultMap.get("is_gp_bind");
		String userType = resultMap.get("userType");
		String fb_name = "0";
		// A null or empty name becomes "0", so the last fields are never empty; a trailing empty
		// field would be dropped by a split on four underscores.
		if (resultMap.get("fb_name") == null || resultMap.get("fb_name").isEmpty()) {
			fb_name = "0";
		} else{
			fb_name = resultMap.get("fb_name");
		}
		String gp_name = "0";
		if (resultMap.get("gp_name") == null || resultMap.get("gp_name").isEmpty()) {
			gp_name = "0";
		} else{
			gp_name = resultMap.get("gp_name");
		}

		// The first field is the literal text "userType", not the variable; the userType value is
		// field thirteen, after the two bind flags.
		String loginData = "userType____" + userId + "____" + sign + "____" + timeStamp + "____" + device
				+ "____" + gameCode + "____" + channelId + "____" + m_Pid + "____" + m_Gid + "____" + m_PtCode + "____" + is_fb_bind + "____" + is_gp_bind + "____" + userType + "____" + fb_name + "____" + gp_name;
		// the login data carries the sign, so only the user id is logged
		Logger.d("loginData userId:" + userId);
		PluginCallback.Sendunity3dHwLoginData(loginData);
	}
	void ChangeAccound() {
		// When a session exists it only logs out, and the logout callback ignores the result; the
		// switch-account callback set in InitSDK is what reports a new account.
		if (atlasGameSDKApi.sqSDKhasLogin()) {
			atlasGameSDKApi.sqSDKLogout(this, new SDKCallback() {
				@Override
				public void onResult(int resultCode, Map<String, String> resultMap) {
				}
			});
		}
		else {
			atlasGameSDKApi.sqSDKPresentLoginView(this, new SDKCallback() {
				@Override
				public void onResult(int resultCode, Map<String, String> resultMap) {
					if (1 == resultCode) {
						ChangeAccoundSuccess(resultMap);
					}
				}
			});
		}

	}
	/**
	 * A ten-field string with the same first ten fields as loginSuccess, but without the bind
	 * flags, user type or names.
	 */
	private void ChangeAccoundSuccess(Map<String, String> resultMap) {
		String userId = resultMap.get("userId");
		String sign = resultMap.get("sign");
		String timeStamp = resultMap.get("timeStamp");
		String device = resultMap.get("device");
		String gameCode = resultMap.get("gameCode");
		String channelId = resultMap.get("channelId");
		String loginData = "userType____" +userId + "____" + sign + "____" + timeStamp + "____" + device
				+ "____" + gameCode + "____" + channelId + "____" + m_Pid + "____" + m_Gid + "____" + m_PtCode;
		// the login data carries the sign, so only the user id is logged
		Logger.d("loginData userId:" + userId);
		PluginCallback.Sendunity3dHwChangeAccount(loginData);
	}
	void SdkLogout() {
		// The result is ignored, so Unity receives nothing from here after a logout.
		atlasGameSDKApi.sqSDKLogout(this, new SDKCallback() {
			@Override
			public void onResult(int resultCode, Map<String, String> resultMap) {
			}
		});
	}

	void CreatRoleInfo(String serverCode, String roleId, String roleName,String roleLevel,String serverId,String serverName,String vipLevel, String guildName, String gender,String  ext) {
	}

	void submitRoleInfo(String serverCode, String roleId, String roleName,String roleLevel,String serverId,String serverName,String vipLevel, String guildName, String gender,String  ext) {
		// Only serverCode reaches the SDK; the other role fields are parsed but not sent.
		atlasGameSDKApi.sqSDKReportServerCode(this, serverCode);
	}

	void upgradeRoleInfo(String serverCode, String roleId, String roleName,String roleLevel,String serverId,String serverName,String vipLevel, String guildName, String gender,String  ext) {
	}
	
	void charge(String userId, String sign, String timeStamp, String device,
				String gameCode, String channelId, String productId,
				String productName, int goodsPrice, int goodsCount, int vipLevel) {
		// The price is sent as decimal text, so 499 becomes "499". On failure the SDK's msg is
		// logged and shown in a long toast, and nothing is sent to Unity.
		atlasGameSDKApi.sqSDKInAppPurchase(UnityTestActivity.this, productId, productName,
				goodsPrice + "", device, sign, userId, channelId, new SDKCallback() {
					@Override
					public void onResult(int resultCode, Map<String, String> resultMap) {
						if (1 == resultCode) {
						} else {
							String msg = resultMap.get("msg");
							Logger.d(msg);
							Toast.makeText(UnityTestActivity.this, msg, Toast.LENGTH_LONG).show();
						}
					}
				});
	}
	
	void UserProfile() {
		atlasGameSDKApi.sqSDKPresentUserCenterView(this,
				new ShowViewCallback() {

					@Override
					public void onViewShow() {

					}

					@Override
					public void onViewDismiss() {
					}
				});
	}

	void SDKPresentOnlineChatView(){
		atlasGameSDKApi.sqSDKPresentOnlineChatView(this);
	}

	void FacebookSocialCenter(String title, String content, String link) {
		atlasGameSDKApi.sqSDKPresentFacebookSocialCenter(this, title, content, link);
	}

	void FacebookShare(String shareText, String title, String description, String hashtag, String imageFileUrl) {
			File file = new File(imageFileUrl);
			// Turns the local path into a content Uri under the authority made of the package name
			// plus ".fileprovider"; a file outside that provider's configured paths makes
			// getUriForFile throw.
			Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
			atlasGameSDKApi.sqSDKShareToSocialAPP(this,SocialType.FACEBOOK_TYPE,shareText,contentUri,title,description,hashtag,new SDKCallback() {
				@Override
				public void onResult(int result, Map<String, String> resultMap) {
					JsonObject json = new JsonObject();
					if (1 == result) {
						json.addProperty("ret", true);
					} else {
						json.addProperty("ret", false);
					}
				}
			});
	}

	void FacebookBind() {
		// The result is sent whatever the code, as "code____msg____fb_name", for example
		// "1____ok____Ann".
		atlasGameSDKApi.sqSDKBindPlatform(this,UserType.FACEBOOK_TYPE,new SDKCallback() {
			public void onResult(int resultCode, Map<String, String> resultMap)
			{
				Logger.d("sqSDKFacebookBind state:" + resultCode);
				String nickName = resultMap.get("fb_name");
				String facebookMessage = resultCode+"____"+resultMap.get("msg")+"____"+nickName;
				PluginCallback.Sendunity3dHwFacebookBind(facebookMessage);
			}
		});
	}

	void FacebookUnBind() {
		// An empty msg becomes "0" before the isLogout value is appended as the third field.
		atlasGameSDKApi.sqSDKUnbindPlatform(this,UserType.FACEBOOK_TYPE,new SDKCallback() {
			@Override
			public void onResult(int resultCode, Map<String, String> resultMap) {
				String msg = resultMap.get("msg");
				if (msg.isEmpty()) {
					msg = "0";
				}
				String facebookMessage = resultCode + "____" + msg +"____"+resultMap.get("isLogout");
				PluginCallback.Sendunity3dHwFacebookUnBind(facebookMessage);
			}
		});
	}

	void FacebookLogin() {
		// Success goes through loginSuccess; failure sends "code____msg" through loginFail.
		atlasGameSDKApi.sqSDKFacebookLogin(this, new SDKCallback() {
			@Override
			public void onResult(int resultCode, Map<String, String> resultMap) {
				if (1 == resultCode) {
					loginSuccess(resultMap);
				}
				else {
					loginFail(resultCode, resultMap.get("msg"));
				}
			}
		});
	}

	void FacebookLikeUs() {
		
	}

	void GooglePlayBind()
	{
		Logger.d("------------ atlasGameSDKApi GooglePlayBind");
		// Sends "code____msg____gp_name" whatever the code, with an empty msg replaced by "0".
		atlasGameSDKApi.sqSDKBindPlatform(this,UserType.GOOGLE_TYPE,new SDKCallback() {
			public void onResult(int resultCode, Map<String, String> resultMap) {
				Logger.d("sqSDKGooglePlayBind state:" + resultCode);
				String nickName = resultMap.get("gp_name");
				String msg = resultMap.get("msg");
				if (msg.isEmpty()) {
					msg = "0";
				}
				String googlePlayMessage = resultCode+"____"+msg+"____"+nickName;
				PluginCallback.Sendunity3dHwGooglePlayBind(googlePlayMessage);
			}
		});
	}

	void GooglePlayUnBind()
	{
		Logger.d("------------ atlasGameSDKApi GooglePlayUnBind");
		// Same three-field reply as the Facebook unbind, ending with the isLogout value.
		atlasGameSDKApi.sqSDKUnbindPlatform(this,UserType.GOOGLE_TYPE,new SDKCallback() {
			@Override
			public void onResult(int resultCode, Map<String, String> resultMap) {
				String msg = resultMap.get("msg");
				if (msg.isEmpty()) {
					msg = "0";
				}
				String googlePlayMessage = resultCode + "____" + msg+"____"+resultMap.get("isLogout");
				PluginCallback.Sendunity3dHwGooglePlayUnBind(googlePlayMessage);
			}
		});
	}

	void GooglePlayLogin()
	{
		Logger.d("------------ atlasGameSDKApi GooglePlayLogin");
		// Same success and failure routing as FacebookLogin.
		atlasGameSDKApi.sqSDKGoogleLogin(this, new SDKCallback() {
			@Override
			public void onResult(int resultCode, Map<String, String> resultMap) {
				if (1 == resultCode) {
					loginSuccess(resultMap);
				}
				else {
					loginFail(resultCode, resultMap.get("msg"));
				}
			}
		});
	}

	private void loginFail(int resultCode, String msg) {
		// Example: code 0 and msg "cancel" give "0____cancel"; a null msg appears as the text
		// null.
		String LoginFailMessage = resultCode + "____" + msg;
		PluginCallback.Sendunity3dOnReceiveHwLoginFailureData(LoginFailMessage);
	}

	//============================
	void SDKSetLocalLanguage(int language) {
		// The language code is passed through unchecked; InitSDK sets code 2 after init.
		atlasGameSDKApi.sqSDKSetLocalLanguage(this, language);
	}


	//===========================
	//接MGame相关代码
	//=============================
	ConnectListener wifiReceiver = new ConnectListener();
	/**
	 * Assigned in onCreate and switched on and off through Tel in onResume and onPause.
	 */
	GsmSignalStrListener signalListener;
	BatteryReceiver batteryReceiver = new BatteryReceiver();

	void RegistBattery()
	{
		IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
		// A dynamic receiver for the sticky battery broadcast; onPause unregisters it, and
		// onCreate and onResume both call this method.
		registerReceiver(batteryReceiver, intentFilter);
	}


	void RegisterWifi()
	{
		IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		// The connectivity receiver is registered only from onResume and unregistered in onPause.
		registerReceiver(wifiReceiver, intentFilter);
	}

	/**
	 * Set in onCreate and used only to toggle the signal listener.
	 */
	TelephonyManager Tel;
	private PowerManager powerManager = null;  
    private WakeLock wakeLock = null;  
 
	//====================
	public static final int EXTERNAL_STORAGE_REQ_CODE = 10 ;

	public  static boolean IsRunInUnity()
	{
		// True once onCreate has copied a non-null player into the static field; because the field
		// is static, the answer carries over to any caller without an activity reference.
		return  null!=unityPlayer;
	}
}
