/*
 * Holds the logged-in user's session id, user name and logged-on flag for the whole process, and
 * in onCreate sets up the shared ImageLoader and the banner display options before screens use
 * them. Screens reach it by casting getApplication(), as UploadImage_Activity does to build its
 * upload URL from getUrl_host() plus the session id.
 */
package com.pelvavex.android.slpg;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用全局变量: the session of the logged-in user and the server's base address.
 */
public class MySLPG_Date_Application extends Application {

	/** Display options of the banner images (MyLoopViewPagerAdapterForActivity). */
	public static DisplayImageOptions options;

	/**
	 * Starts as an empty string, so a URL built before login ends with an empty sid value.
	 */
	private String sessionid = "";
	private String user_name = "";
	private boolean islogon = false;

	@Override
	public void onCreate() {
		super.onCreate();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ad)
				.showImageOnFail(R.drawable.ad).cacheInMemory().cacheOnDisc().build();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** 服务器接口地址; callers append "session&a=…", "port&a=…" or "paywap&a=…". */
	public String getUrl_host() {
		return "http://sl.sample-edu.example/admin?g=admin&m=";
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public boolean getIslogon() {
		return islogon;
	}

	public void setIslogon(boolean islogon) {
		this.islogon = islogon;
	}
}
