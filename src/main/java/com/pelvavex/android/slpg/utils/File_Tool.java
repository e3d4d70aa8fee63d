package com.pelvavex.android.slpg.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地文件: the app's folder on the external storage, where downloaded images are cached under
 * "Image/".
 */
public class File_Tool {

	public static final String SDPATH = Environment.getExternalStorageDirectory() + "/slpg/";

	/** Creates SDPATH plus the given relative folder, with its parents. */
	public static void createDIRFrom(String dir) {
		new File(SDPATH + dir).mkdirs();
	}

	/** The file name at the end of a URL, e.g. "a.png" for "http://host/x/a.png". */
	public static String getUrlImageName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** Whether SDPATH plus the relative name exists. */
	public boolean checkFileExists(String name) {
		return new File(SDPATH + name).exists();
	}

	/** The cached image "Image/" + name, or null when it is missing or unreadable. */
	public Bitmap getDiskBitmap(String name) {
		File file = new File(SDPATH + "Image/" + name);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/** Saves the stream as the cached image "Image/" + filename. */
	public void saveInputStreamImage(InputStream inputStream, String filename) {
		File file = new File(SDPATH + "Image/" + filename);
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
