/*
 * Lets the user view and edit profile details: real name, QQ, mobile, exam type and region.
 * Creation shows a loading dialog and starts one background task that fetches the exam-type list,
 * the region list and the current profile in turn, storing each result in fields. When that task
 * finishes on the UI thread, a non-empty region list fills both spinners, preselects the saved
 * values, prefills the text fields and enables submit. The spinner listeners keep xm_id and dq_id
 * current, and submission checks the fields and the phone number before posting them together with
 * those ids.
 */
package com.pelvavex.android.slpg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.android.slpg.utils.HttpUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo_Activity extends BaseActivity {

	private MySLPG_Date_Application myslpg;
	private TextView title, userinfo_name, user_submit;
	private ImageView back;
	private Toast toast;
	private EditText edit_zsxm, edit_qq, edit_sj;
	private ProgressDialog progressDialog;
	private Spinner Spinner_bkxm, Spinner_bkdq;
	/**
	 * These ids are sent on submit and derived from spinner positions: the type id is position
	 * plus one, and the region id is the position itself. The defaults equal what position 0
	 * gives.
	 */
	private int xm_id = 1, dq_id = 0;
	/**
	 * Filled one entry at a time by the background task, then handed to the spinner adapter.
	 */
	private ArrayList<String> xm_list = new ArrayList<String>();
	private ArrayList<String> dq_list = new ArrayList<String>();
	/**
	 * Profile values from the server. The background task sets them and setView_Spinner copies
	 * them into the views; they stay null if that request fails.
	 */
	private String realname, qq, mobile, exam_prov, exam_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		myslpg = (MySLPG_Date_Application) getApplication();
		setContentView(R.layout.userinfo);
		init_View();
	}

	private void init_View() {
		progressDialog = new ProgressDialog(UserInfo_Activity.this);
		progressDialog.setMessage("正在加载，请稍后...");
		progressDialog.show();
		// Started before the views below are looked up. Its completion callback runs later on the
		// UI thread, so it cannot run before init_View returns.
		new Get_SpinnerValues_Task().execute();
		toast = Toast.makeText(UserInfo_Activity.this, "", Toast.LENGTH_SHORT);
		back = (ImageView) findViewById(R.id.head_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.head_title);
		title.setText("个人信息");
		userinfo_name = (TextView) findViewById(R.id.userinfo_name);
		userinfo_name.setText("用户名 : " + myslpg.getUser_name() + "  ( 请认真填写以下信息 )");
		edit_zsxm = (EditText) findViewById(R.id.edit_zsxm);
		edit_qq = (EditText) findViewById(R.id.edit_qq);
		edit_sj = (EditText) findViewById(R.id.edit_sj);
		user_submit = (TextView) findViewById(R.id.user_submit);
		user_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty-field checks run first, each with its own toast, and the phone pattern is
				// checked after them. The button is disabled before posting so that repeated taps
				// send only one request; the post task re-enables it on failure.
				if (submit()) {
					if (checkPhone(edit_sj.getText().toString())) {
						user_submit.setClickable(false);
						new Put_UserInfo_Task().execute();
					} else {
						toast.setText("手机号码不正确,请重新填写");
						toast.show();
					}
				}
			}
		});
		// Stays unclickable until the spinner data has loaded, because the submitted ids come from
		// the spinners.
		user_submit.setClickable(false);
	}

	/**
	 * Checks name, QQ and mobile in that order and toasts only the first empty one; returns true
	 * only when all three have text.
	 */
	private boolean submit() {
		boolean allFilled = false;
		if (edit_zsxm.getText().toString() != null && !"".equals(edit_zsxm.getText().toString())) {
			if (edit_qq.getText().toString() != null && !"".equals(edit_qq.getText().toString())) {
				if (edit_sj.getText().toString() != null && !"".equals(edit_sj.getText().toString())) {
					allFilled = true;
				} else {
					toast.setText("请填写手机.");
					toast.show();
				}
			} else {
				toast.setText("请填QQ.");
				toast.show();
			}
		} else {
			toast.setText("请填写真实姓名.");
			toast.show();
		}
		return allFilled;
	}

	class Get_SpinnerValues_Task extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			// The three requests run one after another, each in its own try block, so a failure in
			// one does not stop the others.
			String xm_url = myslpg.getUrl_host() + "port&a=getExamtype&sid=" + myslpg.getSessionid();
			try {
				result = HttpUtil.getData(UserInfo_Activity.this, xm_url, null, HttpUtil.METHOD_GET);
				// The response must be a JSON array. Entries are read as strings and appended, so
				// a failure partway keeps the entries already added.
				JSONArray xm_array = new JSONArray(result);
				int i = xm_array.length();
				for (int j = 0; j < i; j++) {
					xm_list.add(xm_array.getString(j));
				}
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			String dq_url = myslpg.getUrl_host() + "port&a=getRegional2&sid=" + myslpg.getSessionid();
			try {
				result = HttpUtil.getData(UserInfo_Activity.this, dq_url, null, HttpUtil.METHOD_GET);
				Gson gson = new Gson();
				// Replaces the region list field. A request that throws leaves the initial empty
				// list, which onPostExecute reports as an error.
				dq_list = gson.fromJson(result, new TypeToken<ArrayList<String>>() {
				}.getType());
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			String result_userinfo = null;
			String url_userinfo = myslpg.getUrl_host() + "port&a=getpersonal&sid=" + myslpg.getSessionid();
			try {
				result_userinfo = HttpUtil.getData(UserInfo_Activity.this, url_userinfo, null, HttpUtil.METHOD_GET);
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// getString throws at the first missing key, which leaves that field and every later
			// one unassigned.
			if (result_userinfo != null && !"".equals(result_userinfo)) {
				try {
					JSONObject jo = new JSONObject(result_userinfo);
					realname = jo.getString("realname");
					qq = jo.getString("qq");
					mobile = jo.getString("mobile");
					exam_type = jo.getString("exam_type");
					exam_prov = jo.getString("exam_prov");
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Returns the region response, which onPostExecute ignores; it decides by dq_list
			// alone.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only the region list gates the form: when it is missing or empty, neither spinner is
			// filled and submit stays disabled.
			if (dq_list != null && dq_list.size() != 0) {
				setView_Spinner();
				user_submit.setClickable(true);
			} else {
				toast.setText("获取数据错误.");
				toast.show();
			}
			progressDialog.dismiss();
		}

	}

	private void setView_Spinner() {
		Spinner_bkxm = (Spinner) findViewById(R.id.Spinner_bkxm);
		Spinner_bkxm.setPrompt("备考项目");
		ArrayAdapter<String> bkxm = new ArrayAdapter<String>(UserInfo_Activity.this, android.R.layout.simple_spinner_item, xm_list);
		bkxm.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner_bkxm.setAdapter(bkxm);
		Spinner_bkxm.setOnItemSelectedListener(new SpinnerSelectedListenerBykm());
		// The server's exam_type is one-based relative to the spinner, matching the listener's
		// position + 1 rule: "3" selects position 2, and "0" is clamped to position 0.
		if (!TextUtils.isEmpty(exam_type) && TextUtils.isDigitsOnly(exam_type)) {
			int exam = Integer.parseInt(exam_type);
			Spinner_bkxm.setSelection((exam == 0 ? exam : exam - 1), true);
		}

		Spinner_bkdq = (Spinner) findViewById(R.id.Spinner_bkdq);
		Spinner_bkdq.setPrompt("备考地区");
		ArrayAdapter<String> bkdq = new ArrayAdapter<String>(UserInfo_Activity.this, android.R.layout.simple_spinner_item, dq_list);
		bkdq.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner_bkdq.setAdapter(bkdq);
		Spinner_bkdq.setOnItemSelectedListener(new SpinnerSelectedListenerBydq());
		if (!TextUtils.isEmpty(exam_prov) && TextUtils.isDigitsOnly(exam_prov)) {
			int prov = Integer.parseInt(exam_prov);
			// Region ids are zero-based, so exam_prov is used directly as the position.
			Spinner_bkdq.setSelection(prov, true);
		}
		edit_zsxm.setText(realname);
		edit_qq.setText(qq);
		edit_sj.setText(mobile);

	}
	/**
	 * 科目下拉调取事件
	 */
	class SpinnerSelectedListenerBykm implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Position 0 maps to type id 1.
			xm_id = arg2 + 1;
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * 地区下拉调取事件
	 */
	class SpinnerSelectedListenerBydq implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			dq_id = arg2;
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	class Put_UserInfo_Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			// Posts the text fields as typed and the two ids as decimal strings. A network failure
			// returns null, which onPostExecute treats as a failed save.
			String url = myslpg.getUrl_host() + "port&a=personal&sid=" + myslpg.getSessionid();
			ArrayList<NameValuePair> val_list = new ArrayList<NameValuePair>();
			try {
				val_list.add(new BasicNameValuePair("real_name", edit_zsxm.getText().toString()));
				val_list.add(new BasicNameValuePair("mobile", edit_sj.getText().toString()));
				val_list.add(new BasicNameValuePair("qq", edit_qq.getText().toString()));
				val_list.add(new BasicNameValuePair("exam_type", "" + xm_id));
				val_list.add(new BasicNameValuePair("province", "" + dq_id));
				result = HttpUtil.getData(UserInfo_Activity.this, url, val_list, HttpUtil.METHOD_POST);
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
			// Only the exact body "1" counts as success. The activity then opens
			// MyPapers_Activity, unless it was started with isFromMyPager set to true, and closes
			// itself.
			if ("1".equals(result)) {
				toast.setText("信息修改成功.");
				if (!getIntent().getBooleanExtra("isFromMyPager", false)) {
					Intent intent = new Intent();
					intent.setClass(UserInfo_Activity.this, MyPapers_Activity.class);
					startActivity(intent);
				}
				finish();
			} else {
				toast.setText("信息修改失败.");
				// Re-enabled so the user can retry after a failed save.
				user_submit.setClickable(true);
			}
			toast.show();
		}

	}

	/**
	 * Accepts an optional +86 or 86 prefix followed by exactly 11 digits and nothing else. Eleven
	 * digits alone pass, while ten digits or any spaces fail.
	 */
	public boolean checkPhone(String phone) {
		String check = "^((\\+86)|(86))?(\\d){11}$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(phone);
		return matcher.matches();
	}
}
