package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the analytics SDK, which no package registry serves: it only counts the page
 * visits the app reports and sends nothing.
 */
public class StatService {

	private static int resumed;

	public static synchronized void onResume(Context context) {
		resumed++;
	}

	public static synchronized void onPause(Context context) {
		resumed = Math.max(0, resumed - 1);
	}
}
