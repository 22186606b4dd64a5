package com.unity3d.player;

import android.content.res.Configuration;
import android.util.Log;

/** Stand-in for Unity's player: no engine; a message sent to the game is logged with tag "Unity". */
public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String text) {
		Log.d("Unity", gameObject + "." + method + "(" + text + ")");
	}

	public void onWindowFocusChanged(boolean focus) {
	}

	public void configurationChanged(Configuration configuration) {
	}
}
