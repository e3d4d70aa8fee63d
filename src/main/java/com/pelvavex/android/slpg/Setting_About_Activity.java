/*
 * Shows a header whose back button finishes the screen, and a text with the installed versionName
 * read from the package manager.
 */
package com.pelvavex.android.slpg;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 关于: shows the app's version (the manifest's versionName).
 */
public class Setting_About_Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.setting_about);

		LinearLayout head = (LinearLayout) findViewById(R.id.s_a_head);
		((TextView) head.findViewById(R.id.head_title)).setText("关于我们");
		head.findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView version = (TextView) findViewById(R.id.setting_about_version_text);
		// If the lookup throws NameNotFoundException, the trace is printed and the version text
		// keeps whatever the layout set.
		try {
			version.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
