/*
 * Student-centre page for the logged-out state: the back arrow closes it, and the logon text opens
 * the login screen and finishes this page, so backing out of the login screen does not return
 * here.
 */
package com.pelvavex.android.slpg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 学员中心 未登录状态
 *
 */
public class User_NOLogon_Activity extends BaseActivity {

	private TextView title,logon_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApplication.getInstance().addActivity(this);

		setContentView(R.layout.user_nologon);
		
		ImageView back = (ImageView) findViewById(R.id.head_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		title =(TextView) findViewById(R.id.head_title);
		title.setText("学员中心");
		logon_tv = (TextView) findViewById(R.id.user_nologon_logon);
		
		logon_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(User_NOLogon_Activity.this, User_Logon_Activity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
