package com.pelvavex.android.slpg.utils;

import android.content.Context;
import android.os.Environment;

public class BitmapCachePathUtils {

	public static com.lidroid.xutils.BitmapUtils getBitMapUtils(Context context) {
		com.lidroid.xutils.BitmapUtils ru=new com.lidroid.xutils.BitmapUtils(context,
				Environment.getExternalStorageDirectory() + "/SampleEdu/Image/");
		return ru;
	}

}
