/*
 * Home menu screen. onCreate registers the activity with MyApplication, reads the login state held
 * by the application object and inflates the layout. init then routes nine clickable views to
 * onClick, and an update-check task is started with an update popup. onClick picks a target
 * activity by view id, and the account entry depends on the login flag. The back key goes through
 * exitBy2Click, which uses a static flag and a Timer, so only a second press within three seconds
 * closes the app.
 */
package com.pelvavex.android.slpg;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelvavex.android.slpg.utils.CheckUpdataUtils;
import com.pelvavex.android.slpg.view.Pop_Setting_AppUpdate;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @category 功能主页
 */
public class Index_Activity extends BaseActivity implements View.OnClickListener {
	private ImageView footer_qb, footer_xy, footer_setting;
	private RelativeLayout body_rd, body_sl, body_sx, body_pg, body_qj,
			body_ggl;
	/**
	 * Shared application object; onClick reads its login flag to choose between the account screen
	 * and the not-logged-in screen.
	 */
	private MySLPG_Date_Application myslpg; // 应用全局变量
	private Pop_Setting_AppUpdate appupdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MyApplication.getInstance().addActivity(this);

		// The cast only succeeds if the app's Application class is MySLPG_Date_Application.
		myslpg = (MySLPG_Date_Application) getApplication();

		setContentView(R.layout.index);

		// Must run after setContentView, because findViewById returns null until the layout is
		// inflated.
		init();
		
		//初始化更新弹出框
		appupdate=new Pop_Setting_AppUpdate(this);
		//检测软件更新
		new CheckUpdataUtils.GetDATA_Task().execute(appupdate,this);
	}

	/**
	 * @category 初始化
	 */
	private void init() {
		footer_qb = (ImageView) findViewById(R.id.index_fouter_qb);
		footer_xy = (ImageView) findViewById(R.id.index_fouter_xy);
		footer_setting = (ImageView) findViewById(R.id.index_fouter_sz);
		body_rd = (RelativeLayout) findViewById(R.id.body_rd);
		body_sl = (RelativeLayout) findViewById(R.id.body_sl);
		body_sx = (RelativeLayout) findViewById(R.id.body_sx);
		body_pg = (RelativeLayout) findViewById(R.id.body_pg);
		body_qj = (RelativeLayout) findViewById(R.id.body_qj);
		body_ggl = (RelativeLayout) findViewById(R.id.body_ggl);

		footer_qb.setOnClickListener(this);
		footer_xy.setOnClickListener(this);
		footer_setting.setOnClickListener(this);
		body_rd.setOnClickListener(this);
		body_sl.setOnClickListener(this);
		body_sx.setOnClickListener(this);
		body_pg.setOnClickListener(this);
		body_qj.setOnClickListener(this);
		body_ggl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every branch; an id that matches no case starts nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.index_fouter_qb:
			intent.setClass(this, MyWallet_Activity.class);
			startActivity(intent);
			break;
		case R.id.index_fouter_xy:
			// Logged-in users go to their account, others go to the not-logged-in screen, and both
			// use the same footer button.
			if (myslpg.getIslogon()) {
				intent.setClass(this, MyAccount_Activity.class);
				startActivity(intent);
			} else {
				intent.setClass(this, User_NOLogon_Activity.class);
				startActivity(intent);
			}
			break;
		case R.id.index_fouter_sz:
			intent.setClass(this, Setting_Index_Activity.class);
			// Request code 100 is returned to onActivityResult, which only passes it to super, so
			// the settings result is unused here.
			startActivityForResult(intent, 100);
			break;
		case R.id.body_rd:
			intent.setClass(this, LearningHotspots_List_Activity.class);
			startActivity(intent);
			break;
		case R.id.body_sl:
			intent.setClass(this, DoQuestion_Recommendation_Activity.class);
			startActivity(intent);
			break;
		case R.id.body_sx:
			intent.setClass(this, MyQuestionList_Activity.class);
			startActivity(intent);
			break;
		case R.id.body_pg:
			intent.setClass(this, MyPapers_Activity.class);
			startActivity(intent);
			break;
		case R.id.body_qj:
			intent.setClass(this, Exam_Point_Activity.class);
			startActivity(intent);
			break;
		case R.id.body_ggl:
			intent.setClass(this, BulletinActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 监听返回--是否退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is never called, so the activity's default key handling is skipped for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
		}
		return false;
	}
	
	/**
	 * 双击退出函数
	 */
	private static boolean isExit = false;

	/**
	 * Example: a press at 0 s sets isExit and shows the toast, and a press at 2 s finishes and
	 * exits. A press at 4 s finds the flag already cleared by the 3 s timer, so it counts as a
	 * first press again.
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		if (!isExit) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's own thread, not the UI thread.
					isExit = false; // 取消退出
				}
			}, 3000); // 3秒后取消退出状态
		} else {
			finish();
			// Ends the whole process after closing this screen.
			System.exit(0);
		}
	}
	
}
