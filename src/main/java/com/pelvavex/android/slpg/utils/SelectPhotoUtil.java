package com.pelvavex.android.slpg.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.pelvavex.android.slpg.adapter.DoInAnswer_ViewPager_Apapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照: the camera writes its picture to photo_path (set by Pop_Viewpager_item_pz when it starts
 * the camera); doPhoto hands that file to the answer page.
 */
public class SelectPhotoUtil {

	public static String photo_path;

	public static void doPhoto(int requestCode, Intent data, DoInAnswer_ViewPager_Apapter adapter, Activity activity) {
		String path = photo_path;
		if (data != null && data.getData() != null) {
			path = FileUtils.getPath(activity, data.getData());
		} else if (path != null && !new File(path).exists() && data != null && data.getExtras() != null
				&& data.getExtras().get("data") instanceof Bitmap) {
			// 相机只返回了缩略图
			try {
				FileOutputStream out = new FileOutputStream(path);
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (path != null && new File(path).exists()) {
			adapter.setImageViewByTask(path);
		}
	}
}
