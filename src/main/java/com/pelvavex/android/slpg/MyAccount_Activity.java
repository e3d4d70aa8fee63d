/*
 * Account menu for a logged-in user. init_View wires the back arrow and seven clickable views.
 * onClick sends six of them to other screens and uses the logout text to clear login data and
 * close. A password change started with request code 1001 that returns RESULT_OK also clears login
 * data and closes. clearUser_info resets the login fields both in the shared application object
 * and in the "slpg" preferences.
 */
package com.pelvavex.android.slpg;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * @category 我的账户
 */
public class MyAccount_Activity extends BaseActivity implements
		View.OnClickListener {
	private ImageView back;
	private TextView user_tcdl, title;
	private RelativeLayout user_wdpg, user_wdsxx, user_xgmm, user_wsgrxx,
			user_bkzl, user_tcsyqk;
	private MySLPG_Date_Application myslpg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);

		// The same application object whose login flag the home screen checks.
		myslpg = (MySLPG_Date_Application) getApplication();

		setContentView(R.layout.myaccount);

		init_View();
	}

	private void init_View() {
		back = (ImageView) findViewById(R.id.head_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.head_title);
		title.setText("我的账户");

		user_tcsyqk = (RelativeLayout) findViewById(R.id.user_tcsyqk);
		user_tcsyqk.setOnClickListener(this);
		user_wdpg = (RelativeLayout) findViewById(R.id.user_wdpg);
		user_wdpg.setOnClickListener(this);
		user_bkzl = (RelativeLayout) findViewById(R.id.user_bkzl);
		user_bkzl.setOnClickListener(this);
		user_wdsxx = (RelativeLayout) findViewById(R.id.user_wdsxx);
		user_wdsxx.setOnClickListener(this);
		user_wsgrxx = (RelativeLayout) findViewById(R.id.user_wsgrxx);
		user_wsgrxx.setOnClickListener(this);
		user_xgmm = (RelativeLayout) findViewById(R.id.user_xgmm);
		user_xgmm.setOnClickListener(this);
		user_tcdl = (TextView) findViewById(R.id.user_tcdl);
		user_tcdl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.user_tcsyqk:
			intent.setClass(this, StudentsCenter_Activity.class);
			startActivity(intent);
			break;
		case R.id.user_wdpg:
			intent.setClass(this, MyPapers_Activity.class);
			startActivity(intent);
			break;
		case R.id.user_bkzl:
			intent.setClass(this, DataCenter_Activity.class);
			startActivity(intent);
			break;
		case R.id.user_wdsxx:
			intent.setClass(this, MyQuestionList_Activity.class);
			startActivity(intent);
			break;
		case R.id.user_wsgrxx:
			intent.setClass(this, UserInfo_Activity.class);
			startActivity(intent);
			break;
		case R.id.user_xgmm:
			intent.setClass(this, User_UpdatePwd_Activity.class);
			// The request code 1001 must match the case in onActivityResult that logs the user
			// out.
			startActivityForResult(intent, 1001);
			break;
		case R.id.user_tcdl:
			clearUser_info();
			// Login data is cleared before the screen closes, so the next screen sees the user as
			// logged out.
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK logs out; a cancelled password change keeps the session.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1001:
				// After a successful password change the stored session is dropped, and the user
				// must log in again.
				clearUser_info();
				finish();
				break;
			}
		}
	}

	/**
	 * @category 清除用户登录信息
	 */
	private void clearUser_info() {
		// The in-memory fields and the saved keys are cleared together so the two stay in
		// agreement.
		myslpg.setUser_name("");
		myslpg.setSessionid("");
		myslpg.setIslogon(false);
		SharedPreferences sp = getSharedPreferences("slpg", Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("SID", "");
		editor.putString("USER_NAME", "");
		editor.putBoolean("ISLOGON", false);
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		editor.commit();
	}

}
