package com.pelvavex.android.slpg;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.LinkedList;
import java.util.List;

/**
 * The app-wide list of open screens, so that quitting can close them all.
 */
public class MyApplication {

	private static MyApplication instance;
	private final List<Activity> activityList = new LinkedList<Activity>();

	private MyApplication() {
	}

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	/** Adds a screen once; finished screens are dropped on the way. */
	public void addActivity(Activity activity) {
		for (int i = activityList.size() - 1; i >= 0; i--) {
			if (activityList.get(i).isFinishing()) {
				activityList.remove(i);
			}
		}
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/** 退出程序: finishes every open screen, then ends the process. */
	public void AppExit(Context context) {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
		Process.killProcess(Process.myPid());
	}
}
