/*
 * Static information screen: it joins MyApplication's list so that quitting the app closes it too,
 * shows its layout under a header whose title is set here, and its back button just finishes it.
 */
package com.pelvavex.android.slpg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 新手入门--什么是申论批改
 */
public class newusers_slpg_Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.newuser_slpg);
		TextView head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("什么是申论批改");
		ImageView back = (ImageView) findViewById(R.id.head_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
