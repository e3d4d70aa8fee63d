/*
 * Shows the logged-in user's wallet screen and its current balance. onCreate checks the
 * application-wide login flag: if it is set, it lays out the wallet view and calls init; if not,
 * it opens the not-logged-in screen and closes. init sets the header, links the two rows to the
 * recharge and course-selection screens, and then starts a background task. That task requests the
 * balance using the session id and writes the reply's "money" field into the balance text.
 */
package com.pelvavex.android.slpg;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavex.android.slpg.utils.HttpUtil;

import java.io.IOException;
import java.net.ConnectException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包主页
 * */
public class MyWallet_Activity extends BaseActivity {
	
	private MySLPG_Date_Application myslpg;		//全局变量
	
	private ImageView back;						//返回按钮
	private TextView title;						//主页标题
	private TextView overage;					//账户余额
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//添加Activity到容器中
		MyApplication.getInstance().addActivity(this);
		
		myslpg = (MySLPG_Date_Application) getApplication();
		
		// When the user is not logged in, the wallet layout is never set and init is skipped, so
		// no view lookups run on an empty content view.
		if (myslpg.getIslogon()) {
			setContentView(R.layout.my_wallet_main);
			init();
		}else {
			Intent intent = new Intent(this, User_NOLogon_Activity.class);
			startActivity(intent);
			finish();
		}
		
	}
	
	/**
	 * 初始化控件,设置控件的动作
	 * */
	private void init(){
		title = (TextView) findViewById(R.id.head_title);
		title.setText("我的钱包");
		
		back = (ImageView) findViewById(R.id.head_back);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		RelativeLayout wycz = (RelativeLayout)findViewById(R.id.wycz);
		
		wycz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyWallet_Activity.this, Recharge_Activity.class);
				startActivity(intent);
			}
		});
		
		RelativeLayout wyxk = (RelativeLayout)findViewById(R.id.wyxk);
		
		wyxk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				Intent intent = new Intent(MyWallet_Activity.this, CourseSelection_Activity.class);
				startActivity(intent);
			}
		});
		
		new Get_MyWallet_Yue_Task().execute();
	}
	
	/**
	 * The balance request runs in doInBackground off the main thread, and the view is touched only
	 * in onPostExecute on the UI thread.
	 */
	class Get_MyWallet_Yue_Task extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			
			String url = myslpg.getUrl_host() + "port&a=myAccountBalance&sid=" + myslpg.getSessionid();
			
			try {
				// Network errors are only printed and leave result null, which onPostExecute
				// treats as nothing to show, so the balance keeps its layout text.
				result = HttpUtil.getData(MyWallet_Activity.this, url, null, HttpUtil.METHOD_GET);
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if (result != null) {
				try {
					JSONObject obj = new JSONObject(result);
					
					// getString throws JSONException if "money" is missing; that is caught below,
					// leaving the text unchanged. A reply of {"money":"12.50"} is shown as
					// "12.50元".
					String money = obj.getString("money");
					
					overage = (TextView) findViewById(R.id.overage);
					
					overage.setText(money + "元");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
