/*
 * Forwards results from the Java side to the Unity scene. Every public method hands a fixed method
 * name and its text to send, which passes both to UnityPlayer.UnitySendMessage for the one target
 * object, so Unity receives each result as a string.
 */
package com.jiguang.mgame.plugin;

import com.unity3d.player.UnityPlayer;

/** Answers Unity: each method calls the method of its own name, less "Sendunity3d", on one game object. */
public class PluginCallback {
	/**
	 * The Unity scene must contain an object with exactly this name, or the messages reach
	 * nothing.
	 */
	static final String GAME_OBJECT = "SDKManager";

	static void send(String method, String text) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, method, text);
	}

	public static void Sendunity3dHwLoginData(String data) { send("HwLoginData", data); }

	public static void Sendunity3dOnReceiveHwLoginFailureData(String data) { send("OnReceiveHwLoginFailureData", data); }

	public static void Sendunity3dHwChangeAccount(String data) { send("HwChangeAccount", data); }

	/**
	 * A cancelled login carries no data, so an empty string goes as its text, and Unity sees
	 * "CancelLogin()".
	 */
	public static void Sendunity3dCancelLogin() { send("CancelLogin", ""); }

	public static void Sendunity3dHwFacebookBind(String data) { send("HwFacebookBind", data); }

	public static void Sendunity3dHwFacebookUnBind(String data) { send("HwFacebookUnBind", data); }

	public static void Sendunity3dHwGooglePlayBind(String data) { send("HwGooglePlayBind", data); }

	public static void Sendunity3dHwGooglePlayUnBind(String data) { send("HwGooglePlayUnBind", data); }

	public static void Sendunity3dHwProductsDetails(String data) { send("HwProductsDetails", data); }
}
