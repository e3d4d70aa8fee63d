package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for the image utility of the xUtils library, which no package registry serves: it
 * hands each call on to Universal Image Loader, caching in memory and on disk.
 */
public class BitmapUtils {

	
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory().cacheOnDisc().build();

	public BitmapUtils(Context context, String diskCachePath) {
		
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
	}

	/** Loads the image at uri into the view. */
	public void display(ImageView container, String uri) {
		ImageLoader.getInstance().displayImage(uri, container, options);
	}
}
