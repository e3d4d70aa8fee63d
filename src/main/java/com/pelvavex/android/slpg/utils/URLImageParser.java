package com.pelvavex.android.slpg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Html的图片加载器: an &lt;img&gt; whose picture is not here yet gets an empty placeholder and is
 * fetched over HTTP in the background; when it arrives the OnLoadOkListener is told, and the caller
 * sets the same HTML again so this getter now returns the picture, scaled to the given width.
 */
public class URLImageParser implements Html.ImageGetter {

	private View container;
	private Context c;
	private int width;
	private OnLoadOkListener onLoadOkListener;
	/** 已下载的图片 */
	private HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	/** 下载过的地址（不论成败，只下载一次） */
	private HashSet<String> started = new HashSet<String>();

	public URLImageParser(View container, Context c, int width) {
		this.container = container;
		this.c = c;
		this.width = width;
	}

	public void setOnLoadOkListener(OnLoadOkListener onLoadOkListener) {
		this.onLoadOkListener = onLoadOkListener;
	}

	@Override
	public Drawable getDrawable(String source) {
		Bitmap bitmap = bitmaps.get(source);
		if (bitmap != null) {
			// 按内容区宽度等比缩放
			BitmapDrawable d = new BitmapDrawable(c.getResources(), bitmap);
			d.setBounds(0, 0, width, width * bitmap.getHeight() / bitmap.getWidth());
			return d;
		}
		if (started.add(source)) {
			new ImageGetterAsyncTask().execute(source);
		}
		Drawable empty = new ColorDrawable(Color.TRANSPARENT);
		empty.setBounds(0, 0, 0, 0);
		return empty;
	}

	class ImageGetterAsyncTask extends AsyncTask<String, Void, Bitmap> {
		private String source;

		@Override
		protected Bitmap doInBackground(String... params) {
			source = params[0];
			try {
				InputStream in = new URL(source).openStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null && result.getWidth() > 0) {
				bitmaps.put(source, result);
				container.invalidate();
				if (onLoadOkListener != null) {
					onLoadOkListener.invalidate();
				}
			}
		}
	}

	/** 图片下载完成的回调 */
	public interface OnLoadOkListener {
		public void invalidate();
	}
}
