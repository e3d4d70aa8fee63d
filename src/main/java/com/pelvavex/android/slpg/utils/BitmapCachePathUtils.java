/*
 * Builds a new xUtils BitmapUtils on each call, caching images under SampleEdu/Image on external
 * storage.
 */
package com.pelvavex.android.slpg.utils;

import android.content.Context;
import android.os.Environment;

import com.lidroid.xutils.BitmapUtils;

public class BitmapCachePathUtils {

	public static BitmapUtils getBitMapUtils(Context context) {
		return new BitmapUtils(context,
				Environment.getExternalStorageDirectory() + "/SampleEdu/Image/");
	}

}
