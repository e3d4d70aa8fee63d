/*
 * Shows the signed-in user's purchased packages and account balance. On creation it shows a
 * loading dialog, wires the back and recharge controls, and starts two background requests built
 * from the application's host and session id. The package request parses its JSON into the shared
 * list field. Its completion handler then reads that field on the UI thread, inflates one row per
 * entry and dismisses the dialog. The balance request either fills a separate text view or shows
 * an error toast.
 */
package com.pelvavex.android.slpg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.android.slpg.entity.StudentsCenter_Entity;
import com.pelvavex.android.slpg.utils.HttpUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentsCenter_Activity extends BaseActivity {
	private MySLPG_Date_Application myslpg;
	/**
	 * Written by the package task's background step and read by its completion handler; it stays
	 * null if the request or parsing fails, and then no rows are added.
	 */
	private ArrayList<StudentsCenter_Entity> list;
	/**
	 * A single toast instance is reused, and its text is replaced before each show.
	 */
	private Toast toast;
	private ProgressDialog progressDialog;
	private LinearLayout studentscenter_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		myslpg = (MySLPG_Date_Application) getApplication();
		setContentView(R.layout.studentscenter);
		init_View();
	}

	private void init_View() {
		toast = Toast.makeText(StudentsCenter_Activity.this, "", Toast.LENGTH_SHORT);
		progressDialog = new ProgressDialog(StudentsCenter_Activity.this);
		progressDialog.setMessage("正在加载，请稍后...");
		// Shown before the requests start and dismissed only by the package task, whether or not
		// that task got data; the balance task never touches it.
		progressDialog.show();
		ImageView back = (ImageView) findViewById(R.id.head_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.head_title);
		title.setText("学员中心");
		TextView cz_tv = (TextView) findViewById(R.id.cz_tv);
		cz_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StudentsCenter_Activity.this, Recharge_Activity.class);
				startActivity(intent);
			}
		});
		studentscenter_list = (LinearLayout) findViewById(R.id.studentscenter_list);
		// The two tasks write different parts of the screen, so their completion order does not
		// matter.
		new Get_StudentsCenterList_Task().execute();
		new Get_MyWallet_Yue_Task().execute();
	}

	class Get_StudentsCenterList_Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// The session id goes in the query string. A failure at any step leaves list
			// unchanged, and this method returns null in every case, so onPostExecute relies on
			// the field rather than on its argument.
			String url = myslpg.getUrl_host() + "port&a=taocanList&sid=" + myslpg.getSessionid();
			String result;
			try {
				result = HttpUtil.getData(StudentsCenter_Activity.this, url, null, HttpUtil.METHOD_GET);
				Gson gson = new Gson();
				list = gson.fromJson(result, new TypeToken<ArrayList<StudentsCenter_Entity>>() {
				}.getType());
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A missing or empty list leaves the container empty and shows no message.
			if (list != null && list.size() != 0) {
				add_View();
			}
			progressDialog.dismiss();
		}

	}

	/**
	 * Runs on the UI thread after the package request and appends one inflated row per entry, in
	 * list order, to the container; calling it twice would add the rows twice.
	 */
	private void add_View() {
		for (StudentsCenter_Entity item : list) {
			RelativeLayout item_view = (RelativeLayout) getLayoutInflater().inflate(R.layout.studentscenter_item, null);
			TextView jine = (TextView) item_view.findViewById(R.id.jine);
			// is_end is compared as a string: "2" and "1" each show a fixed red label, and any
			// other value shows answered and remaining counts from count and exc. equals is called
			// on the value itself, so it must not be null.
			if (item.getIs_end().equals("2")) {
				jine.setText(Html.fromHtml("金额 : " + item.getPaymoney() + "元 &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp 套餐余量 : <font color='red'>临时套餐</font>"));
			} else if (item.getIs_end().equals("1")) {
				jine.setText(Html.fromHtml("金额 : " + item.getPaymoney() + "元 &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp 套餐余量 : <font color='red'>已结束</font>"));
			} else {
				jine.setText(Html.fromHtml("金额 : " + item.getPaymoney() + "元 &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp 套餐余量 : <font color='red'>已作答" + item.getCount() + "篇,还有" + item.getExc() + "篇</font>"));
			}
			TextView tcfl = (TextView) item_view.findViewById(R.id.tcfl);
			tcfl.setText("套餐分类 : " + item.getTc_name() + " ( " + item.getSj_jc_jq() + " ) ");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// time is read as whole seconds from an int string; multiplying by 1000L promotes to
			// long before the product, so 1,500,000,000 seconds becomes 1,500,000,000,000 ms
			// without int overflow. A non-numeric value throws NumberFormatException here.
			String date = sdf.format(new Date(Integer.parseInt(item.getTime()) * 1000L));
			TextView time = (TextView) item_view.findViewById(R.id.time);
			time.setText("选购时间 : " + date);
			studentscenter_list.addView(item_view);
		}
	}

	class Get_MyWallet_Yue_Task extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			String url = myslpg.getUrl_host() + "port&a=myAccountBalance&sid=" + myslpg.getSessionid();
			try {
				result = HttpUtil.getData(StudentsCenter_Activity.this, url, null, HttpUtil.METHOD_GET);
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
			// null means the request threw. A body that is not JSON, or that lacks a numeric money
			// field, is only logged, and the balance text is left unchanged.
			if (result != null) {
				try {
					JSONObject jo = new JSONObject(result);
					// money is read as a string and parsed to a Double, so "10" is shown through
					// Double's string form as 10.0.
					Double yue = Double.parseDouble(jo.getString("money"));
					TextView zhye = (TextView) findViewById(R.id.zhye);
					zhye.setText(Html.fromHtml("账户余额为 :  <font color='red'>" + yue + "元</font>"));
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			} else {
				toast.setText("数据错误,请稍后再试.");
				toast.show();
			}
		}

	}
}
