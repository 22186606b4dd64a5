package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's UnityPlayerActivity: a plain Activity. There is no engine here, so
 * mUnityPlayer stays null and the activity shows its own test screen.
 */
public class UnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;
}
