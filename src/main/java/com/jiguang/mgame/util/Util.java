/*
 * Looks up resource ids by name in the app's own package. getIdentifier returns 0 when no resource
 * of that type has the name.
 */
package com.jiguang.mgame.util;

import android.content.Context;

public class Util {
	public static int GetLayoutIdByName(String name, Context context) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int GetIdByName(String name, Context context) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
