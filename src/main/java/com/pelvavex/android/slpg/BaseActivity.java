/*
 * Base for the app's screens. In onCreate it reads the "night" flag from the "online" preferences
 * to pick a theme, and it sets up the inflater and preferences that the other methods rely on.
 * Every setContentView overload inflates base_layout, puts the caller's view inside its rl_main
 * container and keeps a reference to the iv_cover image. onStart then shows or hides that cover to
 * match the flag. Resume and pause are also reported to Baidu StatService. Subclasses must call
 * super.onCreate before setContentView, or inflater is still null.
 */
package com.pelvavex.android.slpg;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;

/**
 * Applies the day/night theme and wraps every content view in the base layout
 * with a night cover.
 */
public class BaseActivity extends Activity {

	public boolean isRun = false;
	public boolean isDown = false;
	public int startNum = 0;
	private LayoutInflater inflater;
	private View main_view;
	private ImageView ivCover;
	private SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyApplication.getInstance().addActivity(this);
		inflater = getLayoutInflater();
		pref = getSharedPreferences("online", Context.MODE_PRIVATE);

		// The theme is set before super.onCreate and before any layout is inflated, so views
		// created later pick up its style.
		boolean isNightOpen = pref.getBoolean("night", false);
		if (isNightOpen) {
			setTheme(R.style.BrowserThemeNight);
		} else {
			setTheme(R.style.BrowserThemeDefault);
		}

		super.onCreate(savedInstanceState);

	}

	private RelativeLayout rlmain;

	@Override
	protected void onStart() {
		super.onStart();
		setCover();
	}

	/**
	 * Re-reads the flag and applies the matching theme. Per Android's setTheme behaviour, only
	 * views inflated after this call are affected.
	 */
	public void setupTheme() {
		boolean isNightOpen = pref.getBoolean("night", false);
		if (isNightOpen) {
			setTheme(R.style.BrowserThemeNight);
		} else {
			setTheme(R.style.BrowserThemeDefault);
		}
	}

	/**
	 * change the day/night model
	 */
	public void setCover() {

		// ivCover is null until one of the setContentView overloads has run, so a screen without
		// content gets no cover and no error.
		if (ivCover != null) {
			boolean isNightOpen = pref.getBoolean("night", false);

			if (isNightOpen) {
				ivCover.setVisibility(View.VISIBLE);
			} else {
				ivCover.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setContentView(int layoutResID) {

		// The child layout is inflated with no parent, which discards its root layout params.
		// These MATCH_PARENT params make it fill rl_main instead.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		main_view = inflater.inflate(R.layout.base_layout, null);
		ivCover = (ImageView) main_view.findViewById(R.id.iv_cover);
		rlmain = (RelativeLayout) main_view.findViewById(R.id.rl_main);
		View child_view = inflater.inflate(layoutResID, null);
		rlmain.addView(child_view, params);
		super.setContentView(main_view);
	}

	@Override
	public void setContentView(View view) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// 载入基本的Layout
		main_view = inflater.inflate(R.layout.base_layout, null);
		ivCover = (ImageView) main_view.findViewById(R.id.iv_cover);
		rlmain = (RelativeLayout) main_view.findViewById(R.id.rl_main);
		// 添加子Layout
		rlmain.addView(view, params);
		super.setContentView(main_view);
	}

	/**
	 * Unlike the other two overloads, this one keeps the params the caller supplied.
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {

		// 载入基本的Layout
		main_view = inflater.inflate(R.layout.base_layout, null);
		ivCover = (ImageView) main_view.findViewById(R.id.iv_cover);
		rlmain = (RelativeLayout) main_view.findViewById(R.id.rl_main);
		// 添加子Layout
		rlmain.addView(view, params);
		super.setContentView(main_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Baidu analytics needs a resume/pause pair for each screen. The matching pause call is
		// made in onPause.
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
