package com.jiguang.mgame.plugin;

import android.os.Handler;

/** Unity posts its requests here as Messages: what is the request code, obj the payload. */
public class UnityPlugin {
	public static Handler sdkHandler;
}
