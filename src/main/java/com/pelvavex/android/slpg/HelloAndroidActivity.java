/*
 * Launch screen that decides between a short splash and a first-run guide, using the
 * "isNavigation" flag in the "slpg" preferences. When the flag is set, it waits 2000 ms, opens
 * Index_Activity and finishes. Otherwise it shows a three-page image guide. Once the last page has
 * been selected, releasing a touch on the pager opens Index_Activity and stores the flag, so later
 * launches take the splash path. On both paths it restores a stored login into the application
 * object and creates the app's directories.
 */
package com.pelvavex.android.slpg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelvavex.android.slpg.adapter.WelcomePagerAdapter;
import com.pelvavex.android.slpg.utils.File_Tool;

import java.util.ArrayList;
import java.util.List;

public class HelloAndroidActivity extends BaseActivity {

	private List<ImageView> lists;
	private ViewPager vp_ViewPager;
	private WelcomePagerAdapter adapter;
	private boolean auto_type = true;
	private boolean isNavigation = false;
	private SharedPreferences pref;

	private MySLPG_Date_Application myslpg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MyApplication.getInstance().addActivity(this);
		myslpg = (MySLPG_Date_Application) getApplication();

		pref = getSharedPreferences("slpg", Context.MODE_PRIVATE);
		isNavigation = pref.getBoolean("isNavigation", false);

		if (isNavigation) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(
							HelloAndroidActivity.this, Index_Activity.class);
					HelloAndroidActivity.this.startActivity(intent);
					HelloAndroidActivity.this.finish();
				}
			}, 2000);
		} else {
			// Replaces the activity_main layout set earlier; only the guide path uses
			// welcome_main.
			setContentView(R.layout.welcome_main);
			vp_ViewPager = (ViewPager) findViewById(R.id.vp_ViewPager);
			lists = new ArrayList<ImageView>();
			initIcon();
			adapter = new WelcomePagerAdapter(lists);
			vp_ViewPager.setAdapter(adapter);
			vp_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					final SharedPreferences.Editor editor = pref.edit();
					// With the three images from initIcon, this is position 2.
					if (position == lists.size() -1) {
						vp_ViewPager.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_UP:
									Intent intent = new Intent(
											HelloAndroidActivity.this,
											Index_Activity.class);
									startActivity(intent);
									finish();
									// The flag is written after finish(), which is still fine
									// because the commit runs within this same handler call.
									editor.putBoolean("isNavigation", true);
									editor.commit();
									break;

								default:
									break;
								}
								// Returning true consumes every touch event, so once this listener
								// is attached the pager itself no longer receives them.
								return true;
							}
						});
						
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}

			});
		}
		// Runs on both paths before the delayed navigation fires, so Index_Activity sees the
		// restored session id and user name.
		if (pref.getBoolean("ISLOGON", false)) {
			myslpg.setSessionid(pref.getString("SID", ""));
			myslpg.setUser_name(pref.getString("USER_NAME", ""));
			myslpg.setIslogon(true);
		}

		// 创建根目录
		File_Tool.createDIRFrom("");
		// Called parent first: the root, then "slpg", then "slpg/image".
		File_Tool.createDIRFrom("slpg");
		File_Tool.createDIRFrom("slpg/image");
	}

	private void initIcon() {
		ImageView iv2 = new ImageView(this);
		iv2.setBackgroundResource(R.drawable.guide1);
		lists.add(iv2);

		ImageView iv3 = new ImageView(this);
		iv3.setBackgroundResource(R.drawable.guide2);
		lists.add(iv3);

		ImageView iv4 = new ImageView(this);
		iv4.setBackgroundResource(R.drawable.guide3);
		lists.add(iv4);

	}

}
