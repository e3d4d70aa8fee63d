/*
 * Recommendation screen for logged-in users: if the application reports no login, it opens
 * User_NOLogon_Activity and finishes without building any views. Otherwise it shows a progress
 * dialog, fetches recent recommendations in the background and hands them to the adapter. It also
 * wires three buttons that each open DoQuestion_Main_Activity with a different type and persist a
 * press count. initShared runs before init, so the preferences editor exists before any button can
 * call sharedCommit.
 */
package com.pelvavex.android.slpg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.android.slpg.adapter.DoQuestion_Recommendation_Adapter;
import com.pelvavex.android.slpg.entity.DoQuestion_Recommendation_Entity;
import com.pelvavex.android.slpg.utils.HttpUtil;

import java.net.ConnectException;
import java.util.ArrayList;

public class DoQuestion_Recommendation_Activity extends BaseActivity {

	/**
	 * Starts null and is given to the adapter as null; the task replaces it later. If the request
	 * or parsing throws, it stays null and null is passed to setExams.
	 */
	private ArrayList<DoQuestion_Recommendation_Entity> recommendation_list;
	private ProgressDialog progressDialog;
	private DoQuestion_Recommendation_Adapter adapter;
	private ListView listview;
	private MySLPG_Date_Application myslpg;
	private TextView title, zx, tj, xz;
	private ImageView back;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor edit = null;
	/**
	 * Press counts for the three buttons, loaded from preferences and incremented on each press.
	 */
	private int zxNum, tjNum, xzNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		initShared();
		myslpg = (MySLPG_Date_Application) getApplication();
		// No views are created and no request is made unless the user is logged in.
		if (myslpg.getIslogon()) {
			setContentView(R.layout.do_question_recommendation);
			init();
		} else {
			Intent intent = new Intent(this, User_NOLogon_Activity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Creates the "slpg" preferences and their editor only once. sharedCommit depends on edit
	 * being set here. The press counters carry on from the stored counts.
	 */
	private void initShared() {
		if (sp == null)
			sp = getSharedPreferences("slpg", Context.MODE_PRIVATE);
		if (edit == null)
			edit = sp.edit();
		zxNum = sp.getInt("zxOneIn", 0);
		tjNum = sp.getInt("tjOneIn", 0);
		xzNum = sp.getInt("xzOneIn", 0);
	}

	private void init() {
		title = (TextView) findViewById(R.id.head_title);
		title.setText("作答申论");
		back = (ImageView) findViewById(R.id.head_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Shown before the request starts and dismissed only in onPostExecute, so it stays up
		// until the request finishes, whether it succeeded or failed.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载，请稍后...");
		progressDialog.show();
		listview = (ListView) findViewById(R.id.listview);
		adapter = new DoQuestion_Recommendation_Adapter(this,
				recommendation_list);
		listview.setAdapter(adapter);
		zx = (TextView) findViewById(R.id.d_q_r_zx);
		zx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The counters start from the stored count, so the stored value is the press count
				// over all visits, e.g. 1 after the first press ever.
				sharedCommit("zxOneIn", ++zxNum);

				Intent intent = new Intent(DoQuestion_Recommendation_Activity.this, DoQuestion_Main_Activity.class);
				// The three buttons map to type 0 (zx), 1 (tj) and 2 (xz).
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});
		tj = (TextView) findViewById(R.id.d_q_r_tj);
		tj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sharedCommit("tjOneIn", ++tjNum);
				Intent intent = new Intent(DoQuestion_Recommendation_Activity.this, DoQuestion_Main_Activity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
		xz = (TextView) findViewById(R.id.d_q_r_xz);
		xz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sharedCommit("xzOneIn", ++xzNum);
				Intent intent = new Intent(DoQuestion_Recommendation_Activity.this, DoQuestion_Main_Activity.class);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});
		new Get_Recommendation_Task().execute();
	}

	private void sharedCommit(String tag, int num) {
		edit.putInt(tag, num);
		// commit writes the preferences synchronously before returning, so each press is saved at
		// once.
		edit.commit();
	}

	class Get_Recommendation_Task extends
			AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// Built from the host plus "port&a=getRecentRecommend&sid=" and the current
				// session id.
				String result = HttpUtil.getData(DoQuestion_Recommendation_Activity.this,
						 myslpg.getUrl_host() + "port&a=getRecentRecommend&sid=" + myslpg.getSessionid(), null, HttpUtil.METHOD_GET);
				Gson gson = new Gson();
				recommendation_list = gson.fromJson(result,
						new TypeToken<ArrayList<DoQuestion_Recommendation_Entity>>() {
						}.getType());
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Always returns null; the data reaches onPostExecute through the recommendation_list
			// field instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			adapter.setExams(recommendation_list);
			adapter.notifyDataSetChanged();
			progressDialog.dismiss();
			super.onPostExecute(result);
		}

	}

}
