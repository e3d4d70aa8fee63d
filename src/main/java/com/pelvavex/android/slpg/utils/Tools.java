package com.pelvavex.android.slpg.utils;

import android.content.Context;

public class Tools {

	/** True for null, empty or blank text. */
	public static boolean isNull(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** The "night" flag of the "online" preferences, as BaseActivity reads it. */
	public static boolean isNightModeOpen(Context context) {
		return context.getSharedPreferences(Consts.PREF_NAME, Context.MODE_PRIVATE)
				.getBoolean(Consts.PREF_KEY_NIGHT_MODE, false);
	}
}
